/*
 * Describes one move-out or refund case of an account. The case fields accountId, moveOutStatus
 * and refundCaseStatus can be both set and read. The contact fields (first name, email, mobile,
 * website, notes) can only be read. The remaining case details, from clearance id to document, can
 * only be set.
 */
package app.model;

/**
 * A move-out or refund case of an account.
 */
public class AddressRecord {

    /**
     * Only accountId, moveOutStatus and refundCaseStatus have both a getter and a setter.
     */
    private String accountId;
    private String moveOutStatus;
    private String refundCaseStatus;
    /**
     * No setter or constructor in this class assigns these five contact fields, so they stay null
     * unless filled by other means such as reflection.
     */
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
    /**
     * Municipal service agreement dates are kept as strings in whatever format the caller
     * supplies.
     */
    private String municipalSAStartDate;
    private String municipalSAEndDate;
    /**
     * Holds a document as Base64 text; it can only be set, never read back through this class.
     */
    private String documentBase64;

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public String getMoveOutStatus() {
        return moveOutStatus;
    }

    public void setMoveOutStatus(String moveOutStatus) {
        this.moveOutStatus = moveOutStatus;
    }

    public String getRefundCaseStatus() {
        return refundCaseStatus;
    }

    public void setRefundCaseStatus(String refundCaseStatus) {
        this.refundCaseStatus = refundCaseStatus;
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

    /**
     * Every accessor from here to the end is a setter with no matching getter.
     */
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
