package com.ixvarix.model;

/**
 * A drawer row: a title with an icon resource, or with a remote image (the category rows). image
 * stays null for icon rows, which is how the drawer tells them apart.
 */
public class NavDrawerItem {
    String title;
    int icon;
    String image;
    boolean counterVisibility = false;
    String count = "0";
    /**
     * For category rows, the category id they open.
     */
    String id = "";

    public NavDrawerItem(String title, int icon) {
        this.title = title;
        this.icon = icon;
    }

    public NavDrawerItem(String title, String image, String id) {
        this.title = title;
        this.image = image;
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public int getIcon() {
        return icon;
    }

    public String getImage() {
        return image;
    }

    public boolean getCounterVisibility() {
        return counterVisibility;
    }

    public String getCount() {
        return count;
    }

    public String getId() {
        return id;
    }
}
