/*
 * Gathers a premise's account data: account number, billing cycle and preference, premise id and
 * type, tariff, and a postal address in lines and parts, plus a status code and token. All values
 * are strings except emirate, an int, and every accessor stores or returns its value unchanged, so
 * nulls pass straight through. Serializable lets the whole record travel by Java serialization.
 */
package app.model;

import java.io.Serializable;

/**
 * Account details of a premise as returned for code 26; statusCode is the auth code.
 */
public class OrderRecord implements Serializable {

    /**
     * Kept as a string, so leading zeros, as in "0012345", survive instead of being lost as they
     * would be in a number.
     */
    private String accountNumber;
    private String billCycle;
    /**
     * premiseId and accountNumber are independent fields; setting one never fills the other.
     */
    private String premiseId;
    private String premiseType;
    private String billPreference;
    private String tariffType;
    private String country;
    private String areaCode;
    /**
     * The address comes as three free lines; nothing here trims, joins or checks them.
     */
    private String address1;
    private String address2;
    private String address3;
    private String poBox;
    private String area;
    private String city;
    /**
     * An int, so an unset emirate reads as 0 rather than null, and a caller cannot tell a 0 set on
     * purpose from no value.
     */
    private int emirate;
    /**
     * Left null when never set, so a status check should handle null before comparing it with any
     * expected code.
     */
    private String statusCode;
    /**
     * Stored unchanged; the record does not check that it is non-empty.
     */
    private String token;
    private String authDescription;

    public String getAccountNumber() {
        return accountNumber;
    }

    public void setAccountNumber(String accountNumber) {
        this.accountNumber = accountNumber;
    }

    public String getBillCycle() {
        return billCycle;
    }

    public void setBillCycle(String billCycle) {
        this.billCycle = billCycle;
    }

    public String getPremiseId() {
        return premiseId;
    }

    public void setPremiseId(String premiseId) {
        this.premiseId = premiseId;
    }

    public String getPremiseType() {
        return premiseType;
    }

    public void setPremiseType(String premiseType) {
        this.premiseType = premiseType;
    }

    public String getBillPreference() {
        return billPreference;
    }

    public void setBillPreference(String billPreference) {
        this.billPreference = billPreference;
    }

    public String getTariffType() {
        return tariffType;
    }

    public void setTariffType(String tariffType) {
        this.tariffType = tariffType;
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

    public void setPoBox(String poBox) {
        this.poBox = poBox;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setEmirate(int emirate) {
        this.emirate = emirate;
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

    public void setAuthDescription(String authDescription) {
        this.authDescription = authDescription;
    }
}
