package app.pay.model;

import android.graphics.drawable.Drawable;

/**
 * No constructor or setters here, so name and icon are only read.
 */
public class IconItem {
    private String name;
    private Drawable icon;

    public Drawable getIcon() {
        return icon;
    }

    public String getName() {
        return name;
    }
}
