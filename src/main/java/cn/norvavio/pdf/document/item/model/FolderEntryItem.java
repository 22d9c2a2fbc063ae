package cn.norvavio.pdf.document.item.model;

import cn.norvavio.pdf.document.item.DocumentItem;

/**
 * A place to browse (phone, SD card, a cloud drive). The adapter tells them apart by name, so the
 * name is the localized title of that place.
 */
public class FolderEntryItem implements DocumentItem {
    public final String name;

    public FolderEntryItem(String name) {
        this.name = name;
    }

    @Override
    public int type() {
        return 1;
    }
}
