package app.client.core.model;

/**
 * A contact of a person, as LoginActivity reads it: the first one's number is the mobile number.
 */
public interface ContactDetail {

    String getNumber();
}
