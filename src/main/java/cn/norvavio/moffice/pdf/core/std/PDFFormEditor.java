/*
 * Converts device-space input to page space where needed and forwards form operations to native
 * code using a page handle plus, for type queries, the stored handle.
 */
package cn.norvavio.moffice.pdf.core.std;

import android.graphics.RectF;

public class PDFFormEditor {
    private long nativePtr;

    public PDFFormEditor(long nativePtr) {
        this.nativePtr = nativePtr;
    }

    private native int native_addCheckBox(String filedName, long page, RectF rect, int fontsize, int align, boolean checked);

    private native int native_getType(long handle, long page, float px, float py);

    public boolean addCheckBox(String filedName, PDFPage page, RectF rect, int fontsize, int align, boolean checked) {
        RectF pageRect = new RectF();
        page.getDeviceToPageMatrix().mapRect(pageRect, rect);
        // The caller's rect stays unchanged; native code signals success with 1, and any other int
        // becomes false.
        return native_addCheckBox(filedName, page.getHandle(), pageRect, fontsize, align, checked) == 1;
    }

    public int getType(PDFPage page, float px, float py) {
        return native_getType(nativePtr, page.getHandle(), px, py);
    }
}
