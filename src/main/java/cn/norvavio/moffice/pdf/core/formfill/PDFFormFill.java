package cn.norvavio.moffice.pdf.core.formfill;

import cn.norvavio.moffice.pdf.core.std.PDFPage;

/**
 * The form fields of one page, over the document's form-fill handle.
 */
public class PDFFormFill {
    private final PDFPage page;
    private final long formHandle;

    public PDFFormFill(PDFPage page, long formHandle) {
        this.page = page;
        this.formHandle = formHandle;
    }

    /**
     * The type of the form field under the page point, 0 where there is none.
     */
    public int getFieldTypeAt(float x, float y) {
        if (formHandle == 0) {
            return 0;
        }
        return native_getFieldTypeAt(formHandle, page.getHandle(), x, y);
    }

    /** Undoes one entry that the engine recorded through onAddUndo. */
    public static void undo(long undoItem) {
        native_undo(undoItem);
    }

    public static void redo(long undoItem) {
        native_redo(undoItem);
    }

    private static native int native_getFieldTypeAt(long formHandle, long pageHandle, float x, float y);

    private static native void native_undo(long undoItem);

    private static native void native_redo(long undoItem);
}
