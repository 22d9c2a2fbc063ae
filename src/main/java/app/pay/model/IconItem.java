/*
 * Holds the name and icon of one payment method row, with plain getters and setters and no checks.
 */
package app.pay.model;

import android.graphics.drawable.Drawable;

/**
 * A payment method row: its name and icon.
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

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public void setName(String name) {
        this.name = name;
    }
}
