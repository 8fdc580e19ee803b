package app.model;

/**
 * Reply to a notification request (code 3), read as a SessionRecord.
 */
public class NotificationRecord extends SessionRecord {
}
