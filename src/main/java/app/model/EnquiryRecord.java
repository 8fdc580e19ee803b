/*
 * Holds the outcome of one request as plain strings: two separate codes, a token id, a message and
 * a reference number. Each value is set and read through its own accessor with no checks, so any
 * field may be null or empty and the reader decides what each code means.
 */
package app.model;

/**
 * Result of an enquiry, suggestion or update request: responseCode is the auth code, statusCode
 * the request's own code.
 */
public class EnquiryRecord {

    private String responseCode;
    /**
     * Stored exactly as given; no format or length is enforced.
     */
    private String tokenId;
    private String authDescription;
    private String statusCode;
    private String status;
    private String message;
    private String referenceNumber;

    public String getResponseCode() {
        return responseCode;
    }

    public void setResponseCode(String responseCode) {
        this.responseCode = responseCode;
    }

    public String getTokenId() {
        return tokenId;
    }

    public void setTokenId(String tokenId) {
        this.tokenId = tokenId;
    }

    public void setAuthDescription(String authDescription) {
        this.authDescription = authDescription;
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

    public String getReferenceNumber() {
        return referenceNumber;
    }

    public void setReferenceNumber(String referenceNumber) {
        this.referenceNumber = referenceNumber;
    }
}
