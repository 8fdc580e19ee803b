/*
 * Holds the reply to a card removal as six strings: an auth code, token id and auth description,
 * plus a status, code and message. Each setter stores its value as given, so the getters may
 * return null.
 */
package app.model;

/**
 * Result of removing a saved card.
 */
public class RemovedCard {

    private String authCode;
    private String tokenId;
    private String authDescription;
    /**
     * status and code are separate fields; neither setter updates the other.
     */
    private String status;
    private String code;
    private String message;

    public void setAuthCode(String authCode) {
        this.authCode = authCode;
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

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
