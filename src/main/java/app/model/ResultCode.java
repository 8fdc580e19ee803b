package app.model;

/**
 * Result of saving the move-in documents.
 */
public class ResultCode {

    private String resultCode;
    private String resultMessage;
    private String status;

    public String getResultCode() {
        return resultCode;
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }

    public String getResultMessage() {
        return resultMessage;
    }

    public void setResultMessage(String resultMessage) {
        this.resultMessage = resultMessage;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * The values arrive already parsed from ResponseParser, so nothing is left to convert.
     */
    public void parse() {
    }
}
