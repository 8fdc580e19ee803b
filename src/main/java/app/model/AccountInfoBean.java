/*
 * Carries the token id, code and description returned when a user is created; each value is set
 * through its setter and read back unchanged, and stays null until set.
 */
package app.model;

/**
 * Token result of creating a user: token id, code and description.
 */
public class AccountInfoBean {

    private String tokenId;
    private String code;
    private String description;

    public void setTokenId(String tokenId) {
        this.tokenId = tokenId;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getTokenId() {
        return tokenId;
    }

    public String getCode() {
        return code;
    }

    public String getDescription() {
        return description;
    }
}
