package app.model;

/**
 * One scheduled bill-smoothing payment: its date and amount.
 */
public class BillSmoothingMonth {

    private String date;
    private String amount;

    public BillSmoothingMonth(String date, String amount) {
        this.date = date;
        this.amount = amount;
    }

    public String getDate() {
        return date;
    }

    public String getAmount() {
        return amount;
    }
}
