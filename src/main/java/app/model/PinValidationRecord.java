/*
 * Holds a PIN validation reply as status, code, description and token id strings, each set
 * separately; the getters return them unchanged, so a caller checks for null before comparing.
 */
package app.model;

/**
 * Reply to a PIN validation (code 17).
 */
public class PinValidationRecord {

    private String status;
    private String code;
    private String description;
    private String tokenId;

    public void setStatus(String status) {
        this.status = status;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setTokenId(String tokenId) {
        this.tokenId = tokenId;
    }

    public String getCode() {
        return code;
    }

    public String getDescription() {
        return description;
    }

    public String getTokenId() {
        return tokenId;
    }
}
