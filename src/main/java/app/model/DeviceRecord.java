package app.model;

/**
 * A status reply read by OnlineActivationFragment: a status code, a person id and a message.
 */
public class DeviceRecord {

    private String statusCode;
    private String personId;
    private String message;

    public String getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(String statusCode) {
        this.statusCode = statusCode;
    }

    public String getPersonId() {
        return personId;
    }

    public void setPersonId(String personId) {
        this.personId = personId;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
