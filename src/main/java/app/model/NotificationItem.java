/*
 * Holds one notification's title, description and status as strings; it is Serializable so an
 * instance can be written out whole with Java serialization, and each field may be null until set.
 */
package app.model;

import java.io.Serializable;

/**
 * One entry of the notifications list.
 */
public class NotificationItem implements Serializable {

    private String title;
    private String description;
    private String status;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
