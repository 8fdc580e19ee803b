/*
 * Holds one phone number of a person as a mutable serializable value, filled and read through
 * plain accessors. The int type field carries the code for the kind of number, and action carries
 * the per-row action that goes back with an update.
 */
package app.model;

import java.io.Serializable;

/**
 * One phone number of a person (type 0 work, 2 home, 3 mobile) with the row action
 * sent back on update.
 */
public class AccountInfo2 implements Serializable {

    /**
     * Kept fixed so serialized instances stay readable across builds as long as the field layout
     * stays compatible.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Numeric kind code, following the mapping in the class comment: 0 for work, 2 for home, 3 for
     * mobile.
     */
    private int type;
    private String internationalPrefix;
    private String number;
    private String action;
    /**
     * Plain ints, so version and sequence read 0 until set.
     */
    private int version;
    private int sequence;
    private String extension;
    private String mask;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getInternationalPrefix() {
        return internationalPrefix;
    }

    public void setInternationalPrefix(String internationalPrefix) {
        this.internationalPrefix = internationalPrefix;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public int getSequence() {
        return sequence;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    /**
     * Extension and mask have setters only; nothing in this class reads them back, but they are
     * serialized with the other fields.
     */
    public void setExtension(String extension) {
        this.extension = extension;
    }

    public void setMask(String mask) {
        this.mask = mask;
    }
}
