// Stands in for the maker's native PDF engine, which is not rebuilt: the fill & sign marks of
// PDFFillSign (1 tick, 2 cross, 3 square, 4 circle, 5 line), kept in the page as ink annotations
// with Apache PDFBox. The fill-sign handle is the document's handle. The app gives and reads points in
// its page space (the page as shown, in points, y down); the marks are kept in PDF user space (y up).
package host.pdf;

import android.graphics.RectF;

import org.apache.pdfbox.cos.COSArray;
import org.apache.pdfbox.cos.COSDictionary;
import org.apache.pdfbox.cos.COSFloat;
import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.graphics.color.PDColor;
import org.apache.pdfbox.pdmodel.graphics.color.PDDeviceRGB;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotation;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDBorderStyleDictionary;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

@Implements(className = "cn.norvavio.moffice.pdf.core.formfill.PDFFillSign", isInAndroidSdk = false)
public class ShadowPDFFillSign {
    static final COSName FILL_SIGN = COSName.getPDFName("FillSign");
    private static final COSName KIND = COSName.getPDFName("FillSignType");
    private static final COSName SCALE = COSName.getPDFName("FillSignScale");
    /** The side of a mark at scale 1, in points; a line is three times as long. */
    private static final float SIZE = 16;
    private static final float STEP = 0.1f, MIN_SCALE = 0.2f;

    static boolean isItem(PDAnnotation a) {
        return FILL_SIGN.equals(a.getCOSObject().getCOSName(COSName.IT));
    }

    private static PdfEngine.Page page(long h, int pageNum) {
        PdfEngine.Doc d = ShadowPDFDocument.doc(h);
        if (d == null || !d.isOpen() || pageNum < 1 || pageNum > d.pd.getNumberOfPages()) {
            return null;
        }
        return PdfEngine.get(d.pageHandle(d.pd.getPage(pageNum - 1)), PdfEngine.Page.class);
    }

    private static List<PDAnnotation> items(PDPage page) {
        List<PDAnnotation> out = new ArrayList<>();
        try {
            for (PDAnnotation a : page.getAnnotations()) {
                if (isItem(a)) {
                    out.add(a);
                }
            }
        } catch (IOException ignored) {
        }
        return out;
    }

    private static PDAnnotation item(long h, int pageNum, int index) {
        PdfEngine.Page p = page(h, pageNum);
        List<PDAnnotation> list = p == null ? null : items(p.pd);
        return list == null || index < 0 || index >= list.size() ? null : list.get(index);
    }

    private static float[] center(PDAnnotation a) {
        PDRectangle r = a.getRectangle();
        return new float[]{(r.getLowerLeftX() + r.getUpperRightX()) / 2, (r.getLowerLeftY() + r.getUpperRightY()) / 2};
    }

    /** The page as shown (y down) to PDF user space (y up), the inverse of the page's display matrix. */
    private static float[] toPdf(PdfEngine.Page p, float x, float y) {
        float[] m = shown(p);
        float det = m[0] * m[4] - m[1] * m[3], dx = x - m[2], dy = y - m[5];
        return new float[]{(m[4] * dx - m[1] * dy) / det, (m[0] * dy - m[3] * dx) / det};
    }

    /** The display matrix onto the page as shown at its own size (a unit a point). */
    private static float[] shown(PdfEngine.Page p) {
        float[] s = p.displaySize();
        return p.displayMatrix(new RectF(0, 0, s[0], s[1]));
    }

    /** Lays the mark out around (x, y) in PDF user space at its scale: box and strokes. */
    private static void layout(PdfEngine.Page p, PDAnnotation a, float x, float y) {
        COSDictionary d = a.getCOSObject();
        int kind = d.getInt(KIND, 1);
        float s = d.getFloat(SCALE, 1);
        float hw = SIZE * s * (kind == 5 ? 3 : 1) / 2, hh = SIZE * s / 2;
        float l = x - hw, r = x + hw, b = y - hh, t = y + hh;
        List<float[]> strokes = new ArrayList<>();
        switch (kind) {
            case 2:
                strokes.add(new float[]{l, b, r, t});
                strokes.add(new float[]{l, t, r, b});
                break;
            case 3:
                strokes.add(new float[]{l, b, r, b, r, t, l, t, l, b});
                break;
            case 4:
                float[] circle = new float[50];
                for (int i = 0; i <= 24; i++) {
                    circle[i * 2] = x + hw * (float) Math.cos(Math.PI * i / 12);
                    circle[i * 2 + 1] = y + hh * (float) Math.sin(Math.PI * i / 12);
                }
                strokes.add(circle);
                break;
            case 5:
                strokes.add(new float[]{l, y, r, y});
                break;
            default:
                strokes.add(new float[]{l, y, l + hw * 0.7f, b, r, t});
                break;
        }
        COSArray ink = new COSArray();
        for (float[] stroke : strokes) {
            COSArray path = new COSArray();
            for (float v : stroke) {
                path.add(new COSFloat(v));
            }
            ink.add(path);
        }
        d.setItem(COSName.INKLIST, ink);
        float w = Math.max(1, 1.5f * s);
        PDBorderStyleDictionary bs = new PDBorderStyleDictionary();
        bs.setWidth(w);
        d.setItem(COSName.BS, bs);
        a.setRectangle(new PDRectangle(l - w, b - w, r - l + 2 * w, t - b + 2 * w));
        a.constructAppearances(p.doc.pd);
        p.text = null;
    }

    @Implementation
    protected static int native_addItem(long h, float x, float y, float scale, int pageNum, int id) {
        PdfEngine.Page p = page(h, pageNum);
        if (p == null) {
            return -1;
        }
        synchronized (p.doc) {
            try {
                PDAnnotation a = ShadowPDFAnnotation.create("Ink");
                a.getCOSObject().setItem(COSName.IT, FILL_SIGN);
                a.getCOSObject().setInt(KIND, id);
                a.getCOSObject().setFloat(SCALE, scale > 0 ? scale : 1);
                a.setColor(new PDColor(new float[]{0, 0, 0}, PDDeviceRGB.INSTANCE));
                float[] at = toPdf(p, x, y);
                layout(p, a, at[0], at[1]);
                int index = items(p.pd).size();
                p.pd.getAnnotations().add(a);
                return index;
            } catch (IOException e) {
                return -1;
            }
        }
    }

    @Implementation
    protected static void native_deleteItem(long h, int pageNum, int index) {
        PdfEngine.Page p = page(h, pageNum);
        PDAnnotation a = item(h, pageNum, index);
        if (a != null) {
            synchronized (p.doc) {
                try {
                    List<PDAnnotation> all = new ArrayList<>(p.pd.getAnnotations());
                    all.remove(a);
                    p.pd.setAnnotations(all);
                } catch (IOException ignored) {
                }
            }
        }
    }

    /** Moves the mark's centre to (x, y). */
    @Implementation
    protected static void native_moveItem(long h, float x, float y, int pageNum, int index) {
        PDAnnotation a = item(h, pageNum, index);
        if (a != null) {
            PdfEngine.Page p = page(h, pageNum);
            float[] at = toPdf(p, x, y);
            layout(p, a, at[0], at[1]);
        }
    }

    @Implementation
    protected static void native_scaleItem(long h, int pageNum, int index, float scale) {
        PDAnnotation a = item(h, pageNum, index);
        if (a != null && scale > 0) {
            a.getCOSObject().setFloat(SCALE, scale);
            float[] c = center(a);
            layout(page(h, pageNum), a, c[0], c[1]);
        }
    }

    @Implementation
    protected static void native_stepItemSize(long h, boolean grow, int pageNum, int index) {
        PDAnnotation a = item(h, pageNum, index);
        if (a != null) {
            float s = a.getCOSObject().getFloat(SCALE, 1);
            native_scaleItem(h, pageNum, index, Math.max(MIN_SCALE, s + (grow ? STEP : -STEP)));
        }
    }

    /** left, top, right, bottom in the page as shown (y down), as PDFFillSign reads them into a RectF. */
    @Implementation
    protected static float[] native_getItemRect(long h, int pageNum, int index) {
        PDAnnotation a = item(h, pageNum, index);
        if (a == null) {
            return null;
        }
        PDRectangle r = a.getRectangle();
        // Opposite corners: the page turns by quarters, so they stay opposite.
        float[] m = shown(page(h, pageNum));
        float x0 = m[0] * r.getLowerLeftX() + m[1] * r.getLowerLeftY() + m[2], y0 = m[3] * r.getLowerLeftX() + m[4] * r.getLowerLeftY() + m[5];
        float x1 = m[0] * r.getUpperRightX() + m[1] * r.getUpperRightY() + m[2], y1 = m[3] * r.getUpperRightX() + m[4] * r.getUpperRightY() + m[5];
        return new float[]{Math.min(x0, x1), Math.min(y0, y1), Math.max(x0, x1), Math.max(y0, y1)};
    }

    @Implementation
    protected static int native_getItemType(long h, int pageNum, int index) {
        PDAnnotation a = item(h, pageNum, index);
        return a == null ? -1 : a.getCOSObject().getInt(KIND, -1);
    }

    @Implementation
    protected static float native_getItemScale(long h, int pageNum, int index) {
        PDAnnotation a = item(h, pageNum, index);
        return a == null ? 0 : a.getCOSObject().getFloat(SCALE, 1);
    }

    /** The top-most mark under the point. */
    @Implementation
    protected static int native_findItemIndex(long h, float x, float y, int pageNum) {
        PdfEngine.Page p = page(h, pageNum);
        if (p == null) {
            return -1;
        }
        List<PDAnnotation> list = items(p.pd);
        float[] at = toPdf(p, x, y);
        for (int i = list.size() - 1; i >= 0; i--) {
            PDRectangle r = list.get(i).getRectangle();
            if (r != null && r.contains(at[0], at[1])) {
                return i;
            }
        }
        return -1;
    }
}
