/*
 * Carries four strings of a reply: a changed-property marker, a status code, a status word and a
 * message, each set and read independently with no checks.
 */
package app.model;

/**
 * Status reply of a refund or move-out request.
 */
public class PaymentStatus {

    private String propertyChanged;
    private String statusCode;
    private String message;
    private String status;

    public void setPropertyChanged(String propertyChanged) {
        this.propertyChanged = propertyChanged;
    }

    /**
     * statusCode and status are separate values; neither is derived from the other.
     */
    public String getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(String statusCode) {
        this.statusCode = statusCode;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
