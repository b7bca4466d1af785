package com.teltezo.app.gbchat.statussaver.Splashexit.model;

/**
 * One drawer row: a drawable resource id and its name.
 */
public class DrawerItem {
    /**
     * A drawable resource id. 0 is never a valid resource.
     */
    public int icon;
    public String name;

    public DrawerItem(int icon, String name) {
        this.icon = icon;
        this.name = name;
    }
}
