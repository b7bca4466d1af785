/*
 * Carries the title, description, timestamp and enabled and visible flags of one status entry.
 * Each setter stores its argument as given and the matching getter returns it. Until they are set,
 * the flags read false, the timestamp reads zero and the strings read null.
 */
package app.model;

public class StatusItem {

    public long getTimestamp() {
        return timestamp;
    }

    boolean enabled;
    boolean visible;
    long timestamp;
    String title;
    String description;

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setTimestamp(long lastModified) {
        this.timestamp = lastModified;
    }

    public void setTitle(String name) {
        this.title = name;
    }

    public void setDescription(String entry) {
        this.description = entry;
    }

    public void setEnabled(boolean b) {
        this.enabled = b;
    }

    public void setVisible(boolean b) {
        this.visible = b;
    }
}
