/*
 * Holds a country's name and code and orders countries by name, ignoring letter case.
 */
package app.model;

/**
 * A country of the countries list, sorted by name.
 */
public class Country implements Comparable<Country> {

    private String name;
    private String code;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    @Override
    public int compareTo(Country other) {
        // A null name compares as the text "null" through String.valueOf, so it sorts after
        // "Norway" and before "Oman"; other itself must not be null.
        return String.valueOf(name).compareToIgnoreCase(String.valueOf(other.name));
    }
}
