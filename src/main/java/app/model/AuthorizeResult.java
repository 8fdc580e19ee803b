/*
 * Carries the result of authorizing a payment. Two pairs of values are kept apart: status holds
 * the auth code, while transactionStatus and message hold the transaction's own code and
 * description. A caller therefore checks status for the auth outcome and transactionStatus for the
 * payment outcome. Every field except authDescription can be read back.
 */
package app.model;

/**
 * Result of authorizing a payment: status is the auth code, transactionStatus and message
 * the transaction's own code and description.
 */
public class AuthorizeResult {

    private String transactionId;
    /**
     * The auth code of the request, not the payment result; transactionStatus holds the payment
     * result.
     */
    private String status;
    private String tokenId;
    private String transactionStatus;
    /**
     * The transaction's own description, paired with transactionStatus.
     */
    private String message;
    private String authDescription;

    public String getTransactionId() {
        return transactionId;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getTokenId() {
        return tokenId;
    }

    public void setTokenId(String tokenId) {
        this.tokenId = tokenId;
    }

    public String getTransactionStatus() {
        return transactionStatus;
    }

    public void setTransactionStatus(String transactionStatus) {
        this.transactionStatus = transactionStatus;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Write-only: authDescription has no getter.
     */
    public void setAuthDescription(String authDescription) {
        this.authDescription = authDescription;
    }
}
