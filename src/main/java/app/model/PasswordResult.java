/*
 * Holds a password-change reply as a code, a token id and a description, each set separately and
 * returned unchanged; any may be null before its setter runs.
 */
package app.model;

/**
 * Result of a password change.
 */
public class PasswordResult {

    private String code;
    private String tokenId;
    private String description;

    public void setCode(String code) {
        this.code = code;
    }

    public void setTokenId(String tokenId) {
        this.tokenId = tokenId;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getCode() {
        return code;
    }

    public String getDescription() {
        return description;
    }
}
