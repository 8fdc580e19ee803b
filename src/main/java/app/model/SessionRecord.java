package app.model;

/**
 * Status reply to a notification: label holds the e-mail id and path the status word.
 */
public class SessionRecord {

    private String label;
    private String statusCode;
    private String path;
    private String message;

    public void setLabel(String label) {
        this.label = label;
    }

    public String getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(String statusCode) {
        this.statusCode = statusCode;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
