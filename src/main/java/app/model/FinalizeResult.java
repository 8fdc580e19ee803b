/*
 * Collects the outcome of finalizing a payment as plain strings: a transaction id, two status
 * fields, a description, a second code and a token id. Values are stored exactly as given, so any
 * of them may be null until its setter runs.
 */
package app.model;

/**
 * Result of finalizing a payment: statusCode is the auth code, paymentStatus the payment's code.
 */
public class FinalizeResult {

    private String transactionId;
    private String status;
    private String paymentStatus;
    private String description;
    private String statusCode;
    private String tokenId;
    private String authDescription;

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * paymentStatus and statusCode are separate fields, and reading one says nothing about the
     * other, so callers check each.
     */
    public String getPaymentStatus() {
        return paymentStatus;
    }

    public void setPaymentStatus(String paymentStatus) {
        this.paymentStatus = paymentStatus;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(String statusCode) {
        this.statusCode = statusCode;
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
}
