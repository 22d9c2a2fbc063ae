/*
 * Wraps one outline entry and forwards its title reads and writes, destination, and open flag;
 * getRootBookmarks builds one per bookmark.
 */
package app.pdf.outline;

import cn.norvavio.moffice.pdf.core.outline.PDFDestination;
import cn.norvavio.moffice.pdf.core.outline.PDFOutline;

/** Lightweight wrapper around a bookmark entry (title + destination). */
public final class OutlineItem {

    private final PDFOutline outline;

    public OutlineItem(PDFOutline outline) {
        this.outline = outline;
    }

    public String getTitle() {
        return outline.getTitle();
    }

    public PDFDestination getDestination() {
        return outline.getDestination();
    }

    public boolean setTitle(String title) {
        return outline.setTitle(title);
    }

    /**
     * Reports the entry's open flag, not whether it has children.
     */
    public boolean isExpandable() {
        return outline.isOpen();
    }
}
