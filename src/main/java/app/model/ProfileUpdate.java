/*
 * Carries profile values: e-mail, customer id, account number and name, username and a language
 * number. It is Serializable, so the whole object can be written out and rebuilt by Java
 * serialization.
 */
package app.model;

import java.io.Serializable;

/**
 * The profile values handed from MyProfileUpdateActivity to MyprofileUpdateOptionsActivity.
 */
public class ProfileUpdate implements Serializable {

    private String email;
    private String customerId;
    private String accountNumber;
    private String accountName;
    private String username;
    /**
     * An int, so an unset language reads as 0; what each number means is decided by the code that
     * reads it.
     */
    private int language;

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public void setAccountNumber(String accountNumber) {
        this.accountNumber = accountNumber;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public int getLanguage() {
        return language;
    }

    public void setLanguage(int language) {
        this.language = language;
    }
}
