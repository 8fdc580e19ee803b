/*
 * Holds a friend's account to pay as a mutable serializable value. amount holds the outstanding
 * balance or the amount entered to pay, while outstandingAmount is a separate write-only field.
 * The fields differ in access: blocked and accountInfo can only be read, and premises,
 * friendAccountId and outstandingAmount can only be set.
 */
package app.model;

import java.io.Serializable;

/**
 * A friend's account to pay: number, amount (the outstanding balance, or the amount
 * entered to pay) and state.
 */
public class BillSummary implements Serializable {

    private static final long serialVersionUID = 1L;

    private String accountNumber;
    /**
     * Shared by the balance and the entered amount, so setting an entered value overwrites the
     * balance shown here.
     */
    private String amount;
    private boolean active;
    private boolean premises;
    /**
     * Has a getter but no setter, so it reads false unless assigned by other means.
     */
    private boolean blocked;
    /**
     * Readable only; no setter in this class assigns it, so it is null unless filled by other
     * means.
     */
    private String accountInfo;
    /**
     * Both friendAccountId and outstandingAmount are set-only through this class.
     */
    private String friendAccountId;
    private String outstandingAmount;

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

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public void setPremises(boolean premises) {
        this.premises = premises;
    }

    public boolean isBlocked() {
        return blocked;
    }

    public String getAccountInfo() {
        return accountInfo;
    }

    public void setFriendAccountId(String friendAccountId) {
        this.friendAccountId = friendAccountId;
    }

    public void setOutstandingAmount(String outstandingAmount) {
        this.outstandingAmount = outstandingAmount;
    }
}
