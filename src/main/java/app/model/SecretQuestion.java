/*
 * Holds a secret question's id, value and its Arabic and English wording as strings set one by
 * one; no method chooses a wording by language, so the caller picks the getter.
 */
package app.model;

/**
 * A secret question with its master-data id and value.
 */
public class SecretQuestion {

    private String questionArabic;
    private String questionEnglish;
    private String id;
    /**
     * Stored apart from id; nothing here ties the two together.
     */
    private String value;

    public void setQuestionArabic(String questionArabic) {
        this.questionArabic = questionArabic;
    }

    public void setQuestionEnglish(String questionEnglish) {
        this.questionEnglish = questionEnglish;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getQuestionArabic() {
        return questionArabic;
    }

    public String getQuestionEnglish() {
        return questionEnglish;
    }

    public String getId() {
        return id;
    }
}
