package app.model;

import java.io.Serializable;

/**
 * A row of the direct-debit bank details list: a header (viewType 0) or an account
 * (viewType 1) of the "self" or "other" owner type.
 */
public class AccountItem2 implements Serializable {

    private static final long serialVersionUID = 1L;

    private String accountNumber;
    private String accountName;
    private String premiseAddress;
    private String ownerName;
    private int viewType;
    private String ownerType;
    private boolean borderVisible;
    private boolean startDateToday;
    private boolean billSmoothingActive;

    public AccountItem2(String accountNumber, String accountName, String premiseAddress, String ownerName, int viewType, String ownerType, boolean borderVisible, boolean startDateToday, boolean billSmoothingActive) {
        this.accountNumber = accountNumber;
        this.accountName = accountName;
        this.premiseAddress = premiseAddress;
        this.ownerName = ownerName;
        this.viewType = viewType;
        this.ownerType = ownerType;
        this.borderVisible = borderVisible;
        this.startDateToday = startDateToday;
        this.billSmoothingActive = billSmoothingActive;
    }

    public String getAccountNumber() {
        return accountNumber;
    }

    public String getAccountName() {
        return accountName;
    }

    public String getPremiseAddress() {
        return premiseAddress;
    }

    public String getOwnerName() {
        return ownerName;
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
