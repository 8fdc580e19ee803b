package app.model;

/**
 * A direct-debit account row: the own accounts carry premise id and address
 * (accountName, serviceAddress), the other accounts the alias (ownerName).
 */
public class AccountInfo {

    private String accountNumber;
    private String status;
    private String billSmoothingStatus;
    private String ownerName;
    private String accountName;
    private String serviceAddress;
    private boolean selected;
    private String bankName;
    private String ibanNumber;
    private String startDate;

    public AccountInfo(String accountNumber, String status, String billSmoothingStatus, String ownerName, boolean selected, String bankName, String ibanNumber, String startDate) {
        this.accountNumber = accountNumber;
        this.status = status;
        this.billSmoothingStatus = billSmoothingStatus;
        this.ownerName = ownerName;
        this.selected = selected;
        this.bankName = bankName;
        this.ibanNumber = ibanNumber;
        this.startDate = startDate;
    }

    public AccountInfo(String accountNumber, String status, String billSmoothingStatus, String accountName, String serviceAddress, boolean selected, String bankName, String ibanNumber, String startDate) {
        this.accountNumber = accountNumber;
        this.status = status;
        this.billSmoothingStatus = billSmoothingStatus;
        this.accountName = accountName;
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

    public String getOwnerName() {
        return ownerName;
    }

    public String getAccountName() {
        return accountName;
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
