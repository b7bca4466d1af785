/*
 * Holds a status title, empty by default, and its category number, as filled from a database row
 * by MainDatabaseHelper.getStatusDetails.
 */
package app.quickreply.model;

public class StatusDetail {

    public String title = "";
    public int category;


    public int getCategory(){
        return category;
    }

    public String getTitle(){
        return title;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public void setId(int id) {
    }

    public void setPriority(int priority) {
    }

    public void setTitle(String text) {
        this.title = text;
    }
}
