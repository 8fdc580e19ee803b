/*
 * Holds the signed-in person's city name, PO box and emirate index together with the auth values
 * of the response. Every field except authDescription can be both set and read.
 */
package app.model;

/**
 * Address of the signed-in person (city, PO box, emirate index) with the auth values.
 */
public class AddressInfo {

    private String cityName;
    private String postBoxNumber;
    /**
     * An int, so it reads 0 when never set; nothing here checks that the index is within range.
     */
    private int cityIndex;
    /**
     * Auth status code and token returned with the address, readable alongside the address fields.
     */
    private String statusCode;
    private String token;
    private String authDescription;

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getPostBoxNumber() {
        return postBoxNumber;
    }

    public void setPostBoxNumber(String postBoxNumber) {
        this.postBoxNumber = postBoxNumber;
    }

    public int getCityIndex() {
        return cityIndex;
    }

    public void setCityIndex(int cityIndex) {
        this.cityIndex = cityIndex;
    }

    public String getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(String statusCode) {
        this.statusCode = statusCode;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    /**
     * Write-only: authDescription has no getter in this class.
     */
    public void setAuthDescription(String authDescription) {
        this.authDescription = authDescription;
    }
}
