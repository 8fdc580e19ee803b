package app.model;

/**
 * Result of a document upload.
 */
public class UploadResponse {

    private String code;
    private String description;
    private String status;
    private String documentUrl;

    public void setCode(String code) {
        this.code = code;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getDocumentUrl() {
        return documentUrl;
    }

    public void setDocumentUrl(String documentUrl) {
        this.documentUrl = documentUrl;
    }

    /**
     * The values arrive already parsed from ResponseParser, so nothing is left to convert.
     */
    public void parse() {
    }
}
