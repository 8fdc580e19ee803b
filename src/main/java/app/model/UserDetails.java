/*
 * Holds one user's full profile: identity (ids, names, passport, nationality, birth date, gender),
 * contact and newsletter choices, secret question and answer, postal address, emirate, bill
 * delivery mode, language, a migration flag and reply fields. Strings stay null and int or boolean
 * fields stay 0 or false until set, so readers cannot tell an unset number from a zero. The two
 * lists are stored and returned as the same ArrayList objects, so a change made through a getter's
 * result shows up inside this object. Serializable lets the whole profile be written out by Java
 * serialization, which works only if the list elements are serializable too.
 */
package app.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A user's profile as read by the login, profile and activation screens. responseCode is the auth
 * code; contacts holds the phone entries.
 */
public class UserDetails implements Serializable {

    private String personId;
    private String personName;
    private String arabicName;
    private String email;
    private String passportNumber;
    private String nationality;
    /**
     * Kept as text in whatever format it was set in; nothing here parses or checks it.
     */
    private String dateOfBirth;
    /**
     * An int code that defaults to 0 when unset; its meaning lies with the code that reads it.
     */
    private int contactPreference;
    private boolean subscribedToNewsletters;
    private String customerId;
    private String secretQuestionEnglish;
    private String secretQuestionArabic;
    /**
     * The question is kept as its id plus English and Arabic wording, three separate fields that
     * the setters never keep in step, so a caller updating one should set the others.
     */
    private String secretQuestionId;
    /**
     * Stored as given in plain text, and the getter returns it unchanged.
     */
    private String secretAnswer;
    /**
     * Null until setContacts runs; the setter keeps the caller's list itself, so later edits to
     * that list change this profile too.
     */
    private ArrayList<AccountInfo2> contacts;
    private String poBox;
    private String area;
    /**
     * Held apart from area; neither setter fills the other.
     */
    private String areaCode;
    private String city;
    private String username;
    private String primaryName;
    /**
     * Like contacts, the list passed to setNames is kept by reference and returned as is, and it
     * may be null.
     */
    private ArrayList<Account> names;
    private String emiratesId;
    /**
     * An int, so 0 means either unset or a real value of 0, and the class cannot tell them apart.
     */
    private int emirate;
    /**
     * Defaults to 0, like the other int fields, when no mode has been set.
     */
    private int billDeliveryMode;
    /**
     * Defaults to 0 when unset; the mapping of numbers to languages is not defined here.
     */
    private int language;
    private int gender;
    private String country;
    /**
     * Three free-form lines, each stored separately with no trimming or joining.
     */
    private String addressLine1;
    private String addressLine2;
    private String addressLine3;
    /**
     * Defaults to false, so isMigrated reports a profile that was never given this flag as not
     * migrated.
     */
    private boolean migrated;
    /**
     * Stored unchanged and may be null; compare with a constant first, as in
     * CODE.equals(getResponseCode()), to avoid a NullPointerException.
     */
    private String responseCode;
    private String tokenId;
    private String authDescription;
    /**
     * phoneNumber, homePhoneNumber, accountNumber and accountName are assigned nowhere in this
     * class, so each getter returns null unless the field is filled by reflection or
     * deserialization.
     */
    private String phoneNumber;
    private String homePhoneNumber;
    private String accountNumber;
    private String accountName;

    public String getPersonId() {
        return personId;
    }

    public void setPersonId(String personId) {
        this.personId = personId;
    }

    public String getPersonName() {
        return personName;
    }

    public void setPersonName(String personName) {
        this.personName = personName;
    }

    public String getArabicName() {
        return arabicName;
    }

    public void setArabicName(String arabicName) {
        this.arabicName = arabicName;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPassportNumber() {
        return passportNumber;
    }

    public void setPassportNumber(String passportNumber) {
        this.passportNumber = passportNumber;
    }

    public String getNationality() {
        return nationality;
    }

    public void setNationality(String nationality) {
        this.nationality = nationality;
    }

    public String getDateOfBirth() {
        return dateOfBirth;
    }

    public void setDateOfBirth(String dateOfBirth) {
        this.dateOfBirth = dateOfBirth;
    }

    public int getContactPreference() {
        return contactPreference;
    }

    public void setContactPreference(int contactPreference) {
        this.contactPreference = contactPreference;
    }

    public void setSubscribedToNewsletters(boolean subscribedToNewsletters) {
        this.subscribedToNewsletters = subscribedToNewsletters;
    }

    public String getCustomerId() {
        return customerId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public void setSecretQuestionEnglish(String secretQuestionEnglish) {
        this.secretQuestionEnglish = secretQuestionEnglish;
    }

    public String getSecretQuestionEnglish() {
        return secretQuestionEnglish;
    }

    public void setSecretQuestionArabic(String secretQuestionArabic) {
        this.secretQuestionArabic = secretQuestionArabic;
    }

    public String getSecretQuestionArabic() {
        return secretQuestionArabic;
    }

    public void setSecretQuestionId(String secretQuestionId) {
        this.secretQuestionId = secretQuestionId;
    }

    public String getSecretQuestionId() {
        return secretQuestionId;
    }

    public void setSecretAnswer(String secretAnswer) {
        this.secretAnswer = secretAnswer;
    }

    public String getSecretAnswer() {
        return secretAnswer;
    }

    public ArrayList<AccountInfo2> getContacts() {
        return contacts;
    }

    public void setContacts(ArrayList<AccountInfo2> contacts) {
        this.contacts = contacts;
    }

    public String getPoBox() {
        return poBox;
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

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public String getAreaCode() {
        return areaCode;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setPrimaryName(String primaryName) {
        this.primaryName = primaryName;
    }

    public void setNames(ArrayList<Account> names) {
        this.names = names;
    }

    public ArrayList<Account> getNames() {
        return names;
    }

    public String getEmiratesId() {
        return emiratesId;
    }

    public void setEmiratesId(String emiratesId) {
        this.emiratesId = emiratesId;
    }

    public int getEmirate() {
        return emirate;
    }

    public void setEmirate(int emirate) {
        this.emirate = emirate;
    }

    public int getBillDeliveryMode() {
        return billDeliveryMode;
    }

    public void setBillDeliveryMode(int billDeliveryMode) {
        this.billDeliveryMode = billDeliveryMode;
    }

    public int getLanguage() {
        return language;
    }

    public void setLanguage(int language) {
        this.language = language;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getCountry() {
        return country;
    }

    public String getAddressLine1() {
        return addressLine1;
    }

    public void setAddressLine1(String addressLine1) {
        this.addressLine1 = addressLine1;
    }

    public String getAddressLine2() {
        return addressLine2;
    }

    public void setAddressLine2(String addressLine2) {
        this.addressLine2 = addressLine2;
    }

    public String getAddressLine3() {
        return addressLine3;
    }

    public void setAddressLine3(String addressLine3) {
        this.addressLine3 = addressLine3;
    }

    public void setMigrated(boolean migrated) {
        this.migrated = migrated;
    }

    public boolean isMigrated() {
        return migrated;
    }

    public String getResponseCode() {
        return responseCode;
    }

    public void setResponseCode(String responseCode) {
        this.responseCode = responseCode;
    }

    public String getTokenId() {
        return tokenId;
    }

    public void setTokenId(String tokenId) {
        this.tokenId = tokenId;
    }

    public void setAuthDescription(String authDescription) {
        this.authDescription = authDescription;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getHomePhoneNumber() {
        return homePhoneNumber;
    }

    public String getAccountNumber() {
        return accountNumber;
    }

    public String getAccountName() {
        return accountName;
    }
}
