/*
 * Carries the result of either a move-in lookup or a move-in submission. A lookup fills the status
 * code, status, description and the premise address fields. A submission fills applicationId.
 * Fields that the given call does not fill stay null. fullName, email and postalCode have getters
 * but no setters here.
 */
package app.model;

/**
 * Result of a move-in lookup (status code, status, description and the premise address) or of a
 * move-in submission (applicationId).
 */
public class ContactRecord {

    /**
     * Set for a submission result; null on a lookup result unless the caller also sets it.
     */
    private String applicationId;
    /**
     * statusCode and status are separate values kept side by side; neither is derived from the
     * other.
     */
    private String statusCode;
    private String status;
    private String description;
    /**
     * The premise address is spread over PO box, three lines, area, city, emirate, country and
     * area code, each stored as given.
     */
    private String poBox;
    private String address1;
    private String address2;
    private String address3;
    private String area;
    private String city;
    private String emirate;
    private String country;
    private String areaCode;
    /**
     * No setter or constructor in this class assigns fullName, email or postalCode, so they stay
     * null unless filled by other means such as reflection.
     */
    private String fullName;
    private String email;
    private String postalCode;

    public String getApplicationId() {
        return applicationId;
    }

    public void setApplicationId(String applicationId) {
        this.applicationId = applicationId;
    }

    public String getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(String statusCode) {
        this.statusCode = statusCode;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getPoBox() {
        return poBox;
    }

    public void setPoBox(String poBox) {
        this.poBox = poBox;
    }

    public String getAddress1() {
        return address1;
    }

    public void setAddress1(String address1) {
        this.address1 = address1;
    }

    public String getAddress2() {
        return address2;
    }

    public void setAddress2(String address2) {
        this.address2 = address2;
    }

    public String getAddress3() {
        return address3;
    }

    public void setAddress3(String address3) {
        this.address3 = address3;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getEmirate() {
        return emirate;
    }

    public void setEmirate(String emirate) {
        this.emirate = emirate;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getAreaCode() {
        return areaCode;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public String getFullName() {
        return fullName;
    }

    public String getEmail() {
        return email;
    }

    public String getPostalCode() {
        return postalCode;
    }
}
