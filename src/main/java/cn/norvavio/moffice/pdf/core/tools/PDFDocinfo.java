package cn.norvavio.moffice.pdf.core.tools;

/**
 * The document information dictionary (title and the like) of an open document.
 */
public class PDFDocinfo {
    private long handle;

    public PDFDocinfo(long handle) {
        this.handle = handle;
    }

    public long getHandle() {
        return handle;
    }

    /** Detaches from the native info; getTitle gives null afterwards. */
    public void dispose() {
        handle = 0;
    }

    public String getTitle() {
        return handle == 0 ? null : native_getTitle(handle);
    }

    private static native String native_getTitle(long handle);
}
