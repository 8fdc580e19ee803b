/*
 * Holds a person id, an auth response and a name, each a plain string returned as stored, so any
 * may be null.
 */
package app.model;

/**
 * A person id returned by a person lookup.
 */
public class PersonRecord {

    private String personId;
    private String authResponse;
    private String name;

    public String getPersonId() {
        return personId;
    }

    public void setPersonId(String personId) {
        this.personId = personId;
    }

    public void setAuthResponse(String authResponse) {
        this.authResponse = authResponse;
    }

    public String getName() {
        return name;
    }
}
