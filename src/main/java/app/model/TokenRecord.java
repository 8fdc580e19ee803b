/*
 * Holds four strings of a move-out case reply, each stored exactly as given with no checks.
 */
package app.model;

/**
 * Move-out case reply: account id, clearance case id, move-out status and nick name.
 */
public class TokenRecord {

    private String accountId;
    private String clearanceCaseId;
    private String moveOutStatus;
    private String nickName;

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    /**
     * Returns null when setClearanceCaseId was never called, so a caller should check before using
     * it as an id.
     */
    public String getClearanceCaseId() {
        return clearanceCaseId;
    }

    public void setClearanceCaseId(String clearanceCaseId) {
        this.clearanceCaseId = clearanceCaseId;
    }

    public String getMoveOutStatus() {
        return moveOutStatus;
    }

    public void setMoveOutStatus(String moveOutStatus) {
        this.moveOutStatus = moveOutStatus;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }
}
