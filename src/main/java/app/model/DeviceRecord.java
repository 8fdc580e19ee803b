package app.model;

/**
 * A status reply read by OnlineActivationFragment: city holds the status code, zip the person id
 * and region the message.
 */
public class DeviceRecord {

    private String city;
    private String zip;
    private String region;

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getZip() {
        return zip;
    }

    public void setZip(String zip) {
        this.zip = zip;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }
}
