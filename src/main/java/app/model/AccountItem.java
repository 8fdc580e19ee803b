package app.model;

import java.io.Serializable;

/**
 * An account of the signed-in user with its amount (the outstanding balance, or the
 * amount entered to pay) and the auth outcome of the request that fetched it.
 */
public class AccountItem implements Serializable {

    private static final long serialVersionUID = 1L;

    private String accountNumber;
    private String amount;
    private String propertyName;
    private String statusCode;
    private String tokenId;
    private String authDescription;
    private boolean selected;

    public String getAccountNumber() {
        return accountNumber;
    }

    public void setAccountNumber(String accountNumber) {
        this.accountNumber = accountNumber;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getPropertyName() {
        return propertyName;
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

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
