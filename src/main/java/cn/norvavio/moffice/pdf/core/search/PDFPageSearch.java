package cn.norvavio.moffice.pdf.core.search;

import android.graphics.RectF;

/**
 * Text search on one page. search sets the query; findNext and findPrevious step through the
 * matches, and getResultRects gives the rectangles of the current one.
 */
public class PDFPageSearch {
    private long handle;

    /** pageNum is the 1-based page the search runs on; the handle is already bound to it. */
    public PDFPageSearch(long handle, int pageNum) {
        this.handle = handle;
    }

    /** direction 0 searches forward, -1 backward. */
    public boolean search(String query, int flags, int startIndex, int direction) {
        return handle != 0 && native_search(handle, query, flags, startIndex, direction);
    }

    public boolean findNext() {
        return handle != 0 && native_findNext(handle);
    }

    public boolean findPrevious() {
        return handle != 0 && native_findPrev(handle);
    }

    public RectF[] getResultRects() {
        if (handle == 0) {
            return new RectF[0];
        }
        float[] boxes = native_getResultRects(handle);
        int count = boxes == null ? 0 : boxes.length / 4;
        RectF[] rects = new RectF[count];
        for (int i = 0; i < count; i++) {
            rects[i] = new RectF(boxes[i * 4], boxes[i * 4 + 1], boxes[i * 4 + 2], boxes[i * 4 + 3]);
        }
        return rects;
    }

    public void dispose() {
        if (handle != 0) {
            native_dispose(handle);
            handle = 0;
        }
    }

    private static native boolean native_search(long handle, String query, int flags, int startIndex, int direction);

    private static native boolean native_findNext(long handle);

    private static native boolean native_findPrev(long handle);

    private static native float[] native_getResultRects(long handle);

    private static native void native_dispose(long handle);
}
