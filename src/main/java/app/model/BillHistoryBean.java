/*
 * Holds one serializable bill-history entry, with the bill's account, number and dates plus the
 * auth values of the response it came in. Most fields can be both set and read; propertyName and
 * description can only be set.
 */
package app.model;

import java.io.Serializable;

/**
 * One bill of the bill history, with the auth values of the response.
 */
public class BillHistoryBean implements Serializable {

    /**
     * Fixed so serialized entries stay readable while the field layout stays compatible.
     */
    private static final long serialVersionUID = 1L;

    private String accountNumber;
    private String billNumber;
    private String billDate;
    private String payByDate;
    /**
     * Write-only here: propertyName has a setter but no getter, unlike the same field in the other
     * account models.
     */
    private String propertyName;
    /**
     * Auth token id and code of the response, copied onto every entry.
     */
    private String tokenId;
    private String code;
    /**
     * Write-only: description has no getter.
     */
    private String description;

    public String getAccountNumber() {
        return accountNumber;
    }

    public void setAccountNumber(String accountNumber) {
        this.accountNumber = accountNumber;
    }

    public String getBillNumber() {
        return billNumber;
    }

    public void setBillNumber(String billNumber) {
        this.billNumber = billNumber;
    }

    public String getBillDate() {
        return billDate;
    }

    public void setBillDate(String billDate) {
        this.billDate = billDate;
    }

    public String getPayByDate() {
        return payByDate;
    }

    public void setPayByDate(String payByDate) {
        this.payByDate = payByDate;
    }

    public void setPropertyName(String propertyName) {
        this.propertyName = propertyName;
    }

    public String getTokenId() {
        return tokenId;
    }

    public void setTokenId(String tokenId) {
        this.tokenId = tokenId;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
