/*
 * Holds the size, path and name of one media entry. Each setter stores its argument unchanged and
 * the matching getter returns it, and the fields are visible to the same package.
 */
package app.model;

public class MediaItem {

    long size;

    public long getSize() {
        return size;
    }

    String path;

    public String getPath() {
        return path;
    }

    String name;

    public String getName() {
        return name;
    }

    public void setHidden(boolean b) {
    }

    public void setSize(long length) {
        this.size = length;
    }

    public void setPath(String absolutePath) {
        this.path = absolutePath;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPinned(boolean b) {
    }
}
