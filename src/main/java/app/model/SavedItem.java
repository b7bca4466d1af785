package app.model;

/**
 * One status video: its file name, full path and last-modified time.
 */
public class SavedItem {

    /**
     * Fields are package-private with no defaults, so an unset name or path stays null and
     * timestamp stays 0.
     */
    String name;
    String path;
    long timestamp;

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
