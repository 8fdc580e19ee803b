/*
 * Carries the outcome of activating a portal user: the auth values and the activation status, code
 * and description. All six are set through setters, but only code and description can be read
 * back.
 */
package app.model;

/**
 * Result of activating a portal user: status, code and description, with the auth values.
 */
public class ActivationResult {

    private String authCode;
    private String tokenId;
    private String authDescription;
    private String status;
    private String code;
    private String description;

    public void setAuthCode(String authCode) {
        this.authCode = authCode;
    }

    public void setTokenId(String tokenId) {
        this.tokenId = tokenId;
    }

    public void setAuthDescription(String authDescription) {
        this.authDescription = authDescription;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Only code and description have getters; status and the auth values are write-only here.
     */
    public String getCode() {
        return code;
    }

    public String getDescription() {
        return description;
    }
}
