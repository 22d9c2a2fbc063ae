/*
 * Reads and writes the quad-point rectangles of a text markup annotation. Callers work in device
 * coordinates, while native code receives and returns page coordinates, so each direction is
 * mapped with the page's matrices. Reads and writes do nothing for an invalid annotation;
 * clearQuadPoints has no such check.
 */
package cn.norvavio.moffice.pdf.core.annot;

import android.graphics.Matrix;
import android.graphics.RectF;

import cn.norvavio.moffice.pdf.core.PageRef;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public class TextMarkupAnnotation extends MarkupAnnotation {
    protected TextMarkupAnnotation(PageRef pageRef, long handle, AnnotationType type, int index) {
        super(pageRef, handle, type, index);
    }

    public List<RectF> getQuadRects() {
        if (!this.isValid()) {
            // An invalid annotation yields an empty, modifiable list.
            return new ArrayList();
        } else {
            // The native rects are mapped in place from page to device space, and the returned
            // list is a fixed-size view backed by that same array.
            RectF[] quads = this.native_getQuadPoints(this.getHandle());
            Matrix matrix = this.page.getPage().getPageToDeviceMatrix();
            RectF[] items = quads;
            int count = quads.length;

            for(int i = 0; i < count; ++i) {
                RectF rect = items[i];
                matrix.mapRect(rect);
            }

            return Arrays.asList(quads);
        }
    }

    public void setQuadRects(List<RectF> rects) {
        if (this.isValid()) {
            RectF bounds = new RectF();
            RectF mapped = new RectF();
            Matrix matrix = this.page.getPage().getDeviceToPageMatrix();
            // Quads are appended, not replaced, so existing quads stay unless clearQuadPoints ran
            // first; mapped is reused for each native call.
            Iterator iterator = rects.iterator();

            while(iterator.hasNext()) {
                RectF rect = (RectF)iterator.next();
                // bounds starts empty, and union with an empty rect takes the other rect's edges,
                // so bounds becomes the device-space union of all quads: (10,10,20,20) and
                // (30,5,40,15) give (10,5,40,20).
                bounds.union(rect);
                matrix.mapRect(mapped, rect);
                this.native_addQuadPoints(this.getHandle(), mapped);
            }

            // An empty list leaves bounds at all zeros, which is still passed to setRect.
            this.setRect(bounds);
        }
    }

    public void clearQuadPoints() {
        this.native_removeAllQuadPoints(this.getHandle());
    }

    protected native void native_addQuadPoints(long handle, RectF rect);

    protected native void native_removeAllQuadPoints(long handle);

    protected native RectF[] native_getQuadPoints(long handle);
}
