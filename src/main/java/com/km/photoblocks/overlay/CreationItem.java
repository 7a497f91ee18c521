package com.km.photoblocks.overlay;

/**
 * A saved creation in the My Creations list: its date title and its file's absolute path.
 */
public class CreationItem {
    private final String title;
    private final String path;

    public CreationItem(String title, String path) {
        this.title = title;
        this.path = path;
    }

    public String getTitle() {
        return title;
    }

    public String getPath() {
        return path;
    }
}
