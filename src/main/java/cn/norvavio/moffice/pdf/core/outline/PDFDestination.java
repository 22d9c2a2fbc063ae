package cn.norvavio.moffice.pdf.core.outline;

import cn.norvavio.moffice.pdf.core.std.PDFDocument;

/**
 * A jump target: a 1-based page, a fit type and the type's parameters. Type -1 is invalid; 1 and
 * 5 fit the page, 2 and 6 the width (params[0] is top), 3 and 7 the height (params[0] is left),
 * 4 a rectangle (left, top, right, bottom).
 * The values are read from the native destination at once, because the engine may reuse it.
 */
public class PDFDestination {
    private final int pageNum;
    private final int type;
    private final float[] params;

    public PDFDestination(long handle, PDFDocument document) {
        if (handle == 0) {
            this.pageNum = 0;
            this.type = -1;
            this.params = new float[0];
        } else {
            this.pageNum = native_getPageNum(handle);
            this.type = native_getType(handle);
            float[] values = native_getParams(handle);
            this.params = values == null ? new float[0] : values;
        }
    }

    public int getPageNum() {
        return pageNum;
    }

    public int getType() {
        return type;
    }

    public float[] getParams() {
        return params.clone();
    }

    @Override
    public String toString() {
        return "page " + pageNum + " type " + type;
    }

    private static native int native_getPageNum(long handle);

    private static native int native_getType(long handle);

    private static native float[] native_getParams(long handle);
}
