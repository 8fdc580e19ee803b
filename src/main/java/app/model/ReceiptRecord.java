package app.model;

/**
 * Token reply of a credential check: the token id, the login status (status) and the description.
 */
public class ReceiptRecord {

    private String tokenId;
    private String status;
    private String description;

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

    public void setDescription(String description) {
        this.description = description;
    }
}
