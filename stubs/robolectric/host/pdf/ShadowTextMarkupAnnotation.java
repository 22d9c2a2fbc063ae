// Stands in for the maker's native PDF engine, which is not rebuilt: the quad points of text
// markup annotations (highlight, underline, strike-out, squiggly), kept with Apache PDFBox.
package host.pdf;

import android.graphics.RectF;

import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationTextMarkup;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(className = "cn.norvavio.moffice.pdf.core.annot.TextMarkupAnnotation", isInAndroidSdk = false)
public class ShadowTextMarkupAnnotation extends ShadowMarkupAnnotation {

    private static PDAnnotationTextMarkup markup(long h) {
        ShadowPDFAnnotation.Annot a = ShadowPDFAnnotation.annot(h);
        return a != null && a.pd instanceof PDAnnotationTextMarkup ? (PDAnnotationTextMarkup) a.pd : null;
    }

    /** Adds one quad (page space) in the PDF order: top-left, top-right, bottom-left, bottom-right. */
    @Implementation
    protected void native_addQuadPoints(long h, RectF rect) {
        PDAnnotationTextMarkup m = markup(h);
        if (m == null) {
            return;
        }
        float l = Math.min(rect.left, rect.right), r = Math.max(rect.left, rect.right);
        float b = Math.min(rect.top, rect.bottom), t = Math.max(rect.top, rect.bottom);
        float[] old = m.getQuadPoints() == null ? new float[0] : m.getQuadPoints();
        float[] q = java.util.Arrays.copyOf(old, old.length + 8);
        float[] add = {l, t, r, t, l, b, r, b};
        System.arraycopy(add, 0, q, old.length, 8);
        m.setQuadPoints(q);
        ShadowPDFAnnotation.annot(h).touched();
    }

    @Implementation
    protected void native_removeAllQuadPoints(long h) {
        PDAnnotationTextMarkup m = markup(h);
        if (m != null) {
            m.setQuadPoints(new float[0]);
        }
    }

    @Implementation
    protected RectF[] native_getQuadPoints(long h) {
        PDAnnotationTextMarkup m = markup(h);
        float[] q = m == null || m.getQuadPoints() == null ? new float[0] : m.getQuadPoints();
        RectF[] out = new RectF[q.length / 8];
        for (int i = 0; i < out.length; i++) {
            float l = Float.MAX_VALUE, b = Float.MAX_VALUE, r = -Float.MAX_VALUE, t = -Float.MAX_VALUE;
            for (int k = 0; k < 8; k += 2) {
                l = Math.min(l, q[i * 8 + k]);
                r = Math.max(r, q[i * 8 + k]);
                b = Math.min(b, q[i * 8 + k + 1]);
                t = Math.max(t, q[i * 8 + k + 1]);
            }
            out[i] = new RectF(l, b, r, t);
        }
        return out;
    }
}
