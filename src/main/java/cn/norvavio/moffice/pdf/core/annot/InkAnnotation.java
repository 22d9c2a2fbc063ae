/*
 * Adds ink-stroke access to a markup annotation. Each stroke comes from native code in page
 * coordinates, and every point is mapped in place to device coordinates before it is returned.
 * Every call is guarded by isValid and returns null, -1 or nothing on an invalid handle.
 */
package cn.norvavio.moffice.pdf.core.annot;

import android.graphics.Matrix;
import android.graphics.PointF;

import cn.norvavio.moffice.pdf.core.PageRef;

public class InkAnnotation extends MarkupAnnotation {

    private Matrix matrix = new Matrix();

    protected InkAnnotation(PageRef page, long itpn, AnnotationType antType, int type) {
        super(page, itpn, antType, type);
    }

    @Override
    public PointF[] getInkTrace(int index) {
        if (!isValid()) {
            return null;
        }

        PointF[] result = native_getInkTrace(getHandle(), index);
        float[] vertices = new float[2];
        for (int i = 0; i < result.length; i++) {
            vertices[0] = result[i].x;
            vertices[1] = result[i].y;
            this.page.getPage().getPageToDeviceMatrix().mapPoints(vertices);
            result[i].set(vertices[0], vertices[1]);
        }
        return result;
    }

    @Override
    public int getInkTraceCount() {
        if (!isValid()) {
            return -1;
        }
        return native_getInkTraceCount(getHandle());
    }

    @Override
    public void commitInkTrace() {
        if (!isValid()) {
            return;
        }
        native_commitInkTrace(getHandle());
    }
}
