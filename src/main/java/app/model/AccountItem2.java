/*
 * Describes one row of the direct-debit bank details list. The constructor sets all nine fields in
 * declaration order and no setters follow, so a row never changes after it is built. A list reads
 * viewType to tell a header row (0) from an account row (1), and reads ownerType to tell a "self"
 * account from an "other" one. The three boolean flags are likewise only read back through their
 * getters.
 */
package app.model;

import java.io.Serializable;

/**
 * A row of the direct-debit bank details list: a header (viewType 0) or an account
 * (viewType 1) of the "self" or "other" owner type.
 */
public class AccountItem2 implements Serializable {

    private static final long serialVersionUID = 1L;

    private String accountNumber;
    private String premiseId;
    private String premiseAddress;
    private String aliasName;
    /**
     * 0 marks a header row and 1 an account row, following the class comment; no other value is
     * checked here.
     */
    private int viewType;
    /**
     * Carries "self" or "other" per the class comment, stored as given without validation.
     */
    private String ownerType;
    private boolean borderVisible;
    private boolean startDateToday;
    private boolean billSmoothingActive;

    /**
     * Arguments follow field order; for example, passing viewType 1, ownerType "self" and
     * billSmoothingActive true gives an own account row with bill smoothing on.
     */
    public AccountItem2(String accountNumber, String premiseId, String premiseAddress, String aliasName, int viewType, String ownerType, boolean borderVisible, boolean startDateToday, boolean billSmoothingActive) {
        this.accountNumber = accountNumber;
        this.premiseId = premiseId;
        this.premiseAddress = premiseAddress;
        this.aliasName = aliasName;
        this.viewType = viewType;
        this.ownerType = ownerType;
        this.borderVisible = borderVisible;
        this.startDateToday = startDateToday;
        this.billSmoothingActive = billSmoothingActive;
    }

    public String getAccountNumber() {
        return accountNumber;
    }

    public String getPremiseId() {
        return premiseId;
    }

    public String getPremiseAddress() {
        return premiseAddress;
    }

    public String getAliasName() {
        return aliasName;
    }

    public int getViewType() {
        return viewType;
    }

    public String getOwnerType() {
        return ownerType;
    }

    public boolean isBorderVisible() {
        return borderVisible;
    }

    public boolean isStartDateToday() {
        return startDateToday;
    }

    public boolean isBillSmoothingActive() {
        return billSmoothingActive;
    }
}
