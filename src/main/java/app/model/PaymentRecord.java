/*
 * Describes one past payment: account number, paid amount, date and transaction, alongside a reply
 * code, token id and description. Every value is a string stored as given, so amounts and dates
 * are neither parsed nor checked here.
 */
package app.model;

/**
 * One payment of the payment history; responseCode is the auth code.
 */
public class PaymentRecord {

    private String responseCode;
    private String tokenId;
    private String description;
    private String accNumber;
    /**
     * A string, so a caller turning it into a number, as with new BigDecimal("150.50"), must
     * handle null or malformed text.
     */
    private String paidAmount;
    /**
     * Kept in whatever format it arrives in; no date parsing happens here.
     */
    private String date;
    private String transaction;

    public String getResponseCode() {
        return responseCode;
    }

    public void setResponseCode(String responseCode) {
        this.responseCode = responseCode;
    }

    public void setTokenId(String tokenId) {
        this.tokenId = tokenId;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getAccNumber() {
        return accNumber;
    }

    public void setAccNumber(String accNumber) {
        this.accNumber = accNumber;
    }

    public String getPaidAmount() {
        return paidAmount;
    }

    public void setPaidAmount(String paidAmount) {
        this.paidAmount = paidAmount;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getTransaction() {
        return transaction;
    }

    public void setTransaction(String transaction) {
        this.transaction = transaction;
    }
}
