/*
 * Holds one account row as strings: account id, balance, move-out and refund-case states, a
 * sequence and a size, plus style, grade and rating. Each accessor stores or returns its value
 * unchanged, so nothing here validates or converts these values.
 */
package app.model;

/**
 * One account row of the move-out and refund lists.
 */
public class ProductRecord {

    private String accountId;
    /**
     * A string, so a caller must parse it before arithmetic, for example with
     * Double.parseDouble("-20.5"), and handle null or empty text.
     */
    private String balance;
    /**
     * moveOutStatus and refundCaseStatus are independent, so a row can carry any pair of values.
     */
    private String moveOutStatus;
    private String sequence;
    private String refundCaseStatus;
    private String size;
    private String style;
    private String grade;
    private String rating;

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public String getMoveOutStatus() {
        return moveOutStatus;
    }

    public void setMoveOutStatus(String moveOutStatus) {
        this.moveOutStatus = moveOutStatus;
    }

    public void setSequence(String sequence) {
        this.sequence = sequence;
    }

    public String getRefundCaseStatus() {
        return refundCaseStatus;
    }

    public void setRefundCaseStatus(String refundCaseStatus) {
        this.refundCaseStatus = refundCaseStatus;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public void setStyle(String style) {
        this.style = style;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public void setRating(String rating) {
        this.rating = rating;
    }
}
