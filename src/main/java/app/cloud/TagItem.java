/*
 * Tag entry in a list, always of type code 8; it keeps an enabled flag and an item type set once,
 * and a name that stays null until set.
 */
package app.cloud;

import app.model.Typed;

public class TagItem implements Typed {
    private boolean enabled;
    private String name;
    private int itemType;

    @Override
    public int type() {
        return 8;
    }

    public TagItem(boolean enabled, int itemType) {
        this.enabled = enabled;
        this.itemType = itemType;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
