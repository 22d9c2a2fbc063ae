/*
 * Handles a free-text annotation, which the native layer locates with both the page handle and the
 * annotation handle. Its bounds and display rectangle come from a dedicated native call instead of
 * the base rectangle query. Content changes and deletes mark the page as modified and ask it to
 * repaint the affected device-space area.
 */
package cn.norvavio.moffice.pdf.core.annot;

import android.graphics.RectF;

import cn.norvavio.moffice.pdf.core.PageRef;
import cn.norvavio.moffice.pdf.core.std.PDFPage;

public class FreeTextAnnotation extends PDFAnnotation {

    /**
     * The itType is always 0 here; fromHandle calls this for TypeWriter and drops the value it
     * read.
     */
    protected FreeTextAnnotation(PageRef page, long handle, AnnotationType antType) {
        super(page, handle, antType, 0);
    }

    @Override
    protected RectF getBounds() {
        RectF rect = new RectF();
        if (this.page.isValid() && isValid()) {
            native_getFreeTextRect(this.page.getPageHandle(), getHandle(), rect);
        }
        return rect;
    }

    @Override
    public synchronized RectF getDisplayRect() {
        RectF rect = new RectF();
        if (this.page.isValid()) {
            if (!isValid()) {
                return rect;
            }
            native_getFreeTextRect(this.page.getPageHandle(), getHandle(), rect);
            this.page.getPage().getPageToDeviceMatrix().mapRect(rect);
        }
        return rect;
    }

    @Override
    protected void updatePageRect(boolean isContentChanged) {
        super.updatePageRect(isContentChanged);
        if (this.page.isValid()) {
            this.page.getPage().markModified(false);
        }
    }

    /**
     * Maps boundingRect into device space in place, so the caller's rectangle is changed. Nothing
     * happens while the annotation is suspended.
     */
    protected void applyRectToPage(PDFPage page, RectF boundingRect) {
        if (this.suspended) {
            return;
        }
        page.getPageToDeviceMatrix().mapRect(boundingRect);
        page.markModified(false);
        page.notifyContentChanged(boundingRect, true);
    }

    public void handleTouch() {
        // The boolean returned by the native call is ignored.
        if (this.page.isValid() && isValid()) {
            native_onTouchOnAnnotation(this.page.getPageHandle(), getHandle());
        }
    }

    @Override
    public synchronized void delete() {
        if (!this.page.isValid()) {
            return;
        }

        PDFPage page = this.page.getPage();
        RectF rect = getBounds();
        page.deleteAnnot(this);
        applyRectToPage(page, rect);
    }

    @Override
    public void generateAppearance() {
        updatePageRect(false);
    }

    private native void native_getFreeTextRect(long pageHandle, long handle, RectF rect);

    private native boolean native_onTouchOnAnnotation(long pageHandle, long handle);
}
