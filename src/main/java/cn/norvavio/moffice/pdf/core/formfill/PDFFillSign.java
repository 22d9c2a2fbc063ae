package cn.norvavio.moffice.pdf.core.formfill;

import android.graphics.RectF;

import cn.norvavio.moffice.pdf.core.std.PDFPage;

/**
 * Signature items placed on a page, over the document's fill-sign handle. Points are in page
 * space; pageNum is 1-based; an item is named by the index that addItem returned.
 */
public class PDFFillSign {
    private final PDFPage page;
    private final long handle;

    public PDFFillSign(PDFPage page, long handle) {
        this.page = page;
        this.handle = handle;
    }

    /** Returns the new item's index, or -1. */
    public int addItem(float x, float y, float scale, int pageNum, int id) {
        int index = native_addItem(handle, x, y, scale, pageNum, id);
        if (index >= 0) {
            page.markModified(true);
        }
        return index;
    }

    public void deleteItem(int pageNum, int index) {
        native_deleteItem(handle, pageNum, index);
        page.markModified(true);
    }

    public void moveItem(float x, float y, int pageNum, int index) {
        native_moveItem(handle, x, y, pageNum, index);
        page.markModified(true);
    }

    public void scaleItem(int pageNum, int index, float scale) {
        native_scaleItem(handle, pageNum, index, scale);
        page.markModified(true);
    }

    /** One step larger when grow is true, one smaller otherwise. */
    public void stepItemSize(boolean grow, int pageNum, int index) {
        native_stepItemSize(handle, grow, pageNum, index);
        page.markModified(true);
    }

    public RectF getItemRect(int pageNum, int index) {
        RectF rect = new RectF();
        float[] box = native_getItemRect(handle, pageNum, index);
        if (box != null && box.length >= 4) {
            rect.set(box[0], box[1], box[2], box[3]);
        }
        return rect;
    }

    /** The kind of signature item (signature, initials, text...) the engine stored for it. */
    public int getItemType(int pageNum, int index) {
        return native_getItemType(handle, pageNum, index);
    }

    public float getItemScale(int pageNum, int index) {
        return native_getItemScale(handle, pageNum, index);
    }

    /** The index of the item under the point, or -1. */
    public int findItemIndex(float x, float y, int pageNum) {
        return native_findItemIndex(handle, x, y, pageNum);
    }

    public boolean containsPoint(float x, float y, int pageNum) {
        return findItemIndex(x, y, pageNum) >= 0;
    }

    private static native int native_addItem(long handle, float x, float y, float scale, int pageNum, int id);

    private static native void native_deleteItem(long handle, int pageNum, int index);

    private static native void native_moveItem(long handle, float x, float y, int pageNum, int index);

    private static native void native_scaleItem(long handle, int pageNum, int index, float scale);

    private static native void native_stepItemSize(long handle, boolean grow, int pageNum, int index);

    private static native float[] native_getItemRect(long handle, int pageNum, int index);

    private static native int native_getItemType(long handle, int pageNum, int index);

    private static native float native_getItemScale(long handle, int pageNum, int index);

    private static native int native_findItemIndex(long handle, float x, float y, int pageNum);
}
