/*
 * Pairs an enquiry type's id with two display names, one English and one localized, each a plain
 * string set and read without checks.
 */
package app.model;

/**
 * An enquiry type with its English and localized (Arabic) names.
 */
public class EnquiryType {

    private String id;
    private String englishName;
    private String localizedName;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getEnglishName() {
        return englishName;
    }

    public void setEnglishName(String englishName) {
        this.englishName = englishName;
    }

    /**
     * Returned as stored, with no fallback to englishName when it is null.
     */
    public String getLocalizedName() {
        return localizedName;
    }

    public void setLocalizedName(String localizedName) {
        this.localizedName = localizedName;
    }
}
