package app.model;

/**
 * A move-out or refund case of an account, under the names its readers use: alias is
 * the account id, lastName the move-out status, fax the refund case status.
 */
public class AddressRecord {

    private String alias;
    private String lastName;
    private String fax;
    private String firstName;
    private String email;
    private String mobile;
    private String website;
    private String notes;
    private String clearanceCaseId;
    private String nickName;
    private String personId;
    private String propertyChanged;
    private String refundChannel;
    private String refundCaseId;
    private String municipalSAStartDate;
    private String municipalSAEndDate;
    private String documentBase64;

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getFax() {
        return fax;
    }

    public void setFax(String fax) {
        this.fax = fax;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getEmail() {
        return email;
    }

    public String getMobile() {
        return mobile;
    }

    public String getWebsite() {
        return website;
    }

    public String getNotes() {
        return notes;
    }

    public void setClearanceCaseId(String clearanceCaseId) {
        this.clearanceCaseId = clearanceCaseId;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setPersonId(String personId) {
        this.personId = personId;
    }

    public void setPropertyChanged(String propertyChanged) {
        this.propertyChanged = propertyChanged;
    }

    public void setRefundChannel(String refundChannel) {
        this.refundChannel = refundChannel;
    }

    public void setRefundCaseId(String refundCaseId) {
        this.refundCaseId = refundCaseId;
    }

    public void setMunicipalSAStartDate(String municipalSAStartDate) {
        this.municipalSAStartDate = municipalSAStartDate;
    }

    public void setMunicipalSAEndDate(String municipalSAEndDate) {
        this.municipalSAEndDate = municipalSAEndDate;
    }

    public void setDocumentBase64(String documentBase64) {
        this.documentBase64 = documentBase64;
    }
}
