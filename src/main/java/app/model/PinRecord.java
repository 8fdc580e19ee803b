package app.model;

/**
 * Reply to a PIN request (codes 19 and 24), read as a DeviceRecord.
 */
public class PinRecord extends DeviceRecord {
}
