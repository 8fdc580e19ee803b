package app.model;

/**
 * Status reply to a notification: the e-mail id, the status code, the status word and the message.
 */
public class SessionRecord {

    private String emailId;
    private String statusCode;
    private String status;
    private String message;

    public void setEmailId(String emailId) {
        this.emailId = emailId;
    }

    public String getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(String statusCode) {
        this.statusCode = statusCode;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
