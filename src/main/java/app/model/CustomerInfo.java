/*
 * Carries a customer's name in Latin and Arabic forms, identifiers and postal address as plain
 * strings. No setters or constructors are declared, so a field holds a value only if filled by
 * reflection; otherwise every getter returns null, and callers must null-check each value.
 */
package app.model;

/**
 * Customer details as CustomerDetailsActivity reads them.
 */
public class CustomerInfo {

    private String customerName;
    private String customerNameArabic;
    private String customerId;
    private String nationalityCode;
    /**
     * A single address string held apart from address1 to address3; nothing here joins those lines
     * into it or splits it into them.
     */
    private String address;
    private String passportNumber;
    private String city;
    private String poBox;
    private String country;
    private String address1;
    private String address2;
    private String address3;
    /**
     * poBoxValue and cityValue sit beside poBox and city as independent fields, and this class
     * never derives one of a pair from the other.
     */
    private String poBoxValue;
    private String area;
    private String cityValue;
    private String areaCode;

    public String getCustomerName() {
        return customerName;
    }

    public String getCustomerNameArabic() {
        return customerNameArabic;
    }

    public String getCustomerId() {
        return customerId;
    }

    public String getNationalityCode() {
        return nationalityCode;
    }

    public String getAddress() {
        return address;
    }

    public String getPassportNumber() {
        return passportNumber;
    }

    public String getCity() {
        return city;
    }

    public String getPoBox() {
        return poBox;
    }

    public String getCountry() {
        return country;
    }

    public String getAddress1() {
        return address1;
    }

    public String getAddress2() {
        return address2;
    }

    public String getAddress3() {
        return address3;
    }

    public String getPoBoxValue() {
        return poBoxValue;
    }

    public String getArea() {
        return area;
    }

    public String getCityValue() {
        return cityValue;
    }

    public String getAreaCode() {
        return areaCode;
    }
}
