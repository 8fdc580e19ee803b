/*
 * Describes one place as plain strings: its name, opening times and days, phone, address, category
 * and map coordinates. It is Serializable, so an instance can be written out with Java
 * serialization, and all eight String fields go with it.
 */
package app.model;

import java.io.Serializable;

/**
 * One row of the TelnoRex location table.
 */
public class InvoiceRecord implements Serializable {

    private String location;
    private String timings;
    private String phone;
    private String address;
    /**
     * Latitude and longitude are strings, so a caller must parse them, for example with
     * Double.parseDouble("25.2"), and handle null or non-numeric text itself.
     */
    private String latitude;
    private String category;
    private String longitude;
    private String openDays;

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getTimings() {
        return timings;
    }

    public void setTimings(String timings) {
        this.timings = timings;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getOpenDays() {
        return openDays;
    }

    public void setOpenDays(String openDays) {
        this.openDays = openDays;
    }
}
