/*
 * Wraps one native outline node handle. Navigation methods turn each native handle into a new
 * PDFOutline sharing the same document, and a handle of 0 becomes null. Edits through setTitle,
 * setDestination and insertChild count as done only when the native call returns 0, and only then
 * is the document marked modified.
 */
package cn.norvavio.moffice.pdf.core.outline;

import cn.norvavio.moffice.pdf.core.NativeHandle;
import cn.norvavio.moffice.pdf.core.std.PDFDocument;

/**
 * One entry of the document outline (bookmark tree). Navigation returns null at the ends.
 */
public class PDFOutline {
    private final long handle;
    private final PDFDocument document;

    public PDFOutline(long handle, PDFDocument document) {
        this.handle = handle;
        this.document = document;
    }

    public String getTitle() {
        return native_getTitle(handle);
    }

    public boolean setTitle(String title) {
        // A native status of 0 means success; any other value leaves the document's modified flag
        // as it was.
        boolean done = native_setTitle(handle, title) == 0;
        if (done) {
            document.setModified(true);
        }
        return done;
    }

    public PDFDestination getDestination() {
        long dest = native_getDest(handle);
        // 0 means the entry has no destination. The PDFDestination copies its values at once.
        return dest == 0 ? null : new PDFDestination(dest, document);
    }

    /**
     * pageIndex is 1-based; type and params as in PDFDestination.
     */
    public boolean setDestination(int pageIndex, int type, float[] params) {
        boolean done = native_setDest(handle, pageIndex, type, params) == 0;
        if (done) {
            document.setModified(true);
        }
        return done;
    }

    public boolean hasChildren() {
        return native_hasChildren(handle);
    }

    public boolean isOpen() {
        return native_isOpen(handle);
    }

    public PDFOutline getFirstChild() {
        return wrap(native_getFirstChild(handle));
    }

    public PDFOutline getLastChild() {
        return wrap(native_getLastChild(handle));
    }

    public PDFOutline getNext() {
        return wrap(native_getNext(handle));
    }

    public PDFOutline getPrev() {
        return wrap(native_getPrev(handle));
    }

    /**
     * Inserts a new child at index; -1 appends it after the last child.
     */
    public PDFOutline insertChild(int index) {
        // Out-parameter that the native insert fills with the new child's handle.
        NativeHandle child = new NativeHandle();
        // On a nonzero status nothing is wrapped and the document is not marked modified.
        if (native_insertChild(handle, index, child) != 0) {
            return null;
        }
        document.setModified(true);
        // Success with a handle left at 0 still yields null through wrap.
        return wrap(child.value());
    }

    /**
     * Shared by all navigation and insert paths, so 0 is the only end-of-tree marker.
     */
    private PDFOutline wrap(long h) {
        return h == 0 ? null : new PDFOutline(h, document);
    }

    private native String native_getTitle(long handle);

    private native int native_setTitle(long handle, String title);

    private native long native_getDest(long handle);

    private native int native_setDest(long handle, int pageIndex, int type, float[] params);

    private native boolean native_hasChildren(long handle);

    private native boolean native_isOpen(long handle);

    private native long native_getFirstChild(long handle);

    private native long native_getLastChild(long handle);

    private native long native_getNext(long handle);

    private native long native_getPrev(long handle);

    private native int native_insertChild(long handle, int index, NativeHandle child);
}
