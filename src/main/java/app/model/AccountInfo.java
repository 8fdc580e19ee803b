/*
 * Holds one direct-debit account row. One of two constructors fills it, and afterwards only the
 * selected flag can change, through setSelected. Java picks the constructor by argument count. The
 * eight-argument form fills aliasName and leaves premiseId and serviceAddress null. The
 * nine-argument form fills premiseId and serviceAddress and leaves aliasName null. Everything else
 * is read through getters.
 */
package app.model;

/**
 * A direct-debit account row: the own accounts carry premise id and address
 * (premiseId, serviceAddress), the other accounts the alias (aliasName).
 */
public class AccountInfo {

    private String accountNumber;
    private String status;
    private String billSmoothingStatus;
    /**
     * Set only by the eight-argument constructor, so it is null on rows built with premise
     * details.
     */
    private String aliasName;
    /**
     * Set, together with serviceAddress, only by the nine-argument constructor; null on alias
     * rows.
     */
    private String premiseId;
    private String serviceAddress;
    /**
     * The only field with a setter, so a list can toggle a row in place without rebuilding it.
     */
    private boolean selected;
    private String bankName;
    private String ibanNumber;
    private String startDate;

    /**
     * Takes aliasName as the fourth argument; premiseId and serviceAddress keep their default
     * null.
     */
    public AccountInfo(String accountNumber, String status, String billSmoothingStatus, String aliasName, boolean selected, String bankName, String ibanNumber, String startDate) {
        this.accountNumber = accountNumber;
        this.status = status;
        this.billSmoothingStatus = billSmoothingStatus;
        this.aliasName = aliasName;
        this.selected = selected;
        this.bankName = bankName;
        this.ibanNumber = ibanNumber;
        this.startDate = startDate;
    }

    /**
     * Takes premiseId and serviceAddress as the fourth and fifth arguments; aliasName keeps its
     * default null.
     */
    public AccountInfo(String accountNumber, String status, String billSmoothingStatus, String premiseId, String serviceAddress, boolean selected, String bankName, String ibanNumber, String startDate) {
        this.accountNumber = accountNumber;
        this.status = status;
        this.billSmoothingStatus = billSmoothingStatus;
        this.premiseId = premiseId;
        this.serviceAddress = serviceAddress;
        this.selected = selected;
        this.bankName = bankName;
        this.ibanNumber = ibanNumber;
        this.startDate = startDate;
    }

    public String getAccountNumber() {
        return accountNumber;
    }

    public String getStatus() {
        return status;
    }

    public String getBillSmoothingStatus() {
        return billSmoothingStatus;
    }

    public String getAliasName() {
        return aliasName;
    }

    public String getPremiseId() {
        return premiseId;
    }

    public String getServiceAddress() {
        return serviceAddress;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getBankName() {
        return bankName;
    }

    public String getIbanNumber() {
        return ibanNumber;
    }

    public String getStartDate() {
        return startDate;
    }
}
