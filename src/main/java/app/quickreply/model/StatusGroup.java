package app.quickreply.model;

/**
 * One status of a category, as MainDatabaseHelper.getTaggedStatuses reads it from
 * English_newstatus. getName returns the status text stored by setTitle. Subname, description,
 * read and bookmark are not in the table, so they stay empty and false.
 */
public class StatusGroup {
    public String title = "";
    public String subname = "";
    public String desc = "";
    /**
     * getTaggedStatuses sets category from column 3 and id from column 2. The fields are public,
     * so callers can set them without the setters.
     */
    public int category;
    public int id;
    public boolean read;
    public boolean bookmarked;

    public String getName() {
        return title;
    }

    public String getSubname() {
        return subname;
    }

    public String getDesc() {
        return desc;
    }

    public boolean isRead() {
        return read;
    }

    public boolean isBookmarked() {
        return bookmarked;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setTitle(String text) {
        this.title = text;
    }
}
