package app.model;

/**
 * Move-out case reply: key holds the account id, value the clearance case id, scope the
 * move-out status and expiry the nick name.
 */
public class TokenRecord {

    private String key;
    private String value;
    private String scope;
    private String expiry;

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getScope() {
        return scope;
    }

    public void setScope(String scope) {
        this.scope = scope;
    }

    public void setExpiry(String expiry) {
        this.expiry = expiry;
    }
}
