/*
 * Holds one status text with its numeric id and category; MainDatabaseHelper.getStatusItems fills
 * it from the first three columns of each row.
 */
package app.quickreply.model;

public class StatusItem {
    public String text = "";
    public int category;
    public int id;

    public int getCategory(){
        return category;
    }

    public int getId(){
        return id;
    }

    public String getText(){
        return text;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public void setId(int id) {
        this.id = id;
    }
    public void setText(String text) {
        this.text = text;
    }
}
