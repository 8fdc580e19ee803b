package app.model;

import java.io.Serializable;

/**
 * One name entry of a person: its type, the name and whether it is the primary one.
 */
public class Account implements Serializable {

    private static final long serialVersionUID = 1L;

    private String type;
    private String name;
    private boolean isPrimary;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean getIsPrimary() {
        return isPrimary;
    }

    public void setIsPrimary(boolean isPrimary) {
        this.isPrimary = isPrimary;
    }
}
