/*
 * Holds one account as the move-out and refund screens list it, with identity, balance, premise, a
 * multi-line address, meter and agreement values, paging counters and auth results. Every value is
 * a String, including counts, flags and amounts. Only accountId and balance can be read back
 * through getters. The rest are filled through setters only and stay null until set.
 */
package app.model;

/**
 * An account of a person as the move-out and refund screens list it: id, balance,
 * premise, address, meters, paging and auth values.
 */
public class AccountSummary {

    /**
     * Has both a getter and a setter, like balance; every other field below is write-only through
     * this class.
     */
    private String accountId;
    /**
     * Kept as text, so any numeric comparison, such as checking for a positive balance, requires
     * the caller to parse it first.
     */
    private String balance;
    private String nickName;
    private String premiseId;
    private String type;
    private String tariffType;
    private String authDescription;
    private String country;
    private String areaCode;
    /**
     * The address is split across three lines plus PO box, area, city, emirate and country, each
     * stored separately as given.
     */
    private String address1;
    private String address2;
    private String address3;
    private String poBox;
    private String area;
    private String city;
    private String emirate;
    /**
     * Electricity and water meters each have a single value and a separate collection value,
     * stored independently.
     */
    private String electricityMeter;
    private String waterMeter;
    private String serviceAgreement;
    private String billCycle;
    private String billRoute;
    private String electricityMeterCollection;
    private String waterMeterCollection;
    /**
     * Stored as text rather than booleans, so the meaning depends on the string the caller sets.
     */
    private String movedOut;
    private String active;
    /**
     * Paging values (page number, page size, total count) arrive as strings, as does the count of
     * positive-balance accounts.
     */
    private String pageNumber;
    private String pageSize;
    private String totalCount;
    private String positiveBalAccountsCount;
    /**
     * Auth token id, auth code and description of the response, separate from authDescription
     * above.
     */
    private String authTokenId;
    private String authCode;
    private String description;

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    /**
     * From here on every accessor is a setter; none of these values can be read back through this
     * class.
     */
    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setPremiseId(String premiseId) {
        this.premiseId = premiseId;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setTariffType(String tariffType) {
        this.tariffType = tariffType;
    }

    public void setAuthDescription(String authDescription) {
        this.authDescription = authDescription;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public void setAddress1(String address1) {
        this.address1 = address1;
    }

    public void setAddress2(String address2) {
        this.address2 = address2;
    }

    public void setAddress3(String address3) {
        this.address3 = address3;
    }

    public void setPoBox(String poBox) {
        this.poBox = poBox;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setEmirate(String emirate) {
        this.emirate = emirate;
    }

    public void setElectricityMeter(String electricityMeter) {
        this.electricityMeter = electricityMeter;
    }

    public void setWaterMeter(String waterMeter) {
        this.waterMeter = waterMeter;
    }

    public void setServiceAgreement(String serviceAgreement) {
        this.serviceAgreement = serviceAgreement;
    }

    public void setBillCycle(String billCycle) {
        this.billCycle = billCycle;
    }

    public void setBillRoute(String billRoute) {
        this.billRoute = billRoute;
    }

    public void setElectricityMeterCollection(String electricityMeterCollection) {
        this.electricityMeterCollection = electricityMeterCollection;
    }

    public void setWaterMeterCollection(String waterMeterCollection) {
        this.waterMeterCollection = waterMeterCollection;
    }

    public void setMovedOut(String movedOut) {
        this.movedOut = movedOut;
    }

    public void setActive(String active) {
        this.active = active;
    }

    public void setPageNumber(String pageNumber) {
        this.pageNumber = pageNumber;
    }

    public void setPageSize(String pageSize) {
        this.pageSize = pageSize;
    }

    public void setTotalCount(String totalCount) {
        this.totalCount = totalCount;
    }

    public void setPositiveBalAccountsCount(String positiveBalAccountsCount) {
        this.positiveBalAccountsCount = positiveBalAccountsCount;
    }

    public void setAuthTokenId(String authTokenId) {
        this.authTokenId = authTokenId;
    }

    public void setAuthCode(String authCode) {
        this.authCode = authCode;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
