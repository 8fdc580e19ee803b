package app.model;

/**
 * Token reply of a credential check: status holds the login status, paid the description.
 */
public class ReceiptRecord {

    private String tokenId;
    private String status;
    private String paid;

    public String getTokenId() {
        return tokenId;
    }

    public void setTokenId(String tokenId) {
        this.tokenId = tokenId;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setPaid(String paid) {
        this.paid = paid;
    }
}
