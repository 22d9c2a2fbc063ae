// Stands in for the maker's native PDF engine, which is not rebuilt: the annotation natives of
// PDFAnnotation, reading and changing the page's annotations with Apache PDFBox.
package host.pdf;

import android.graphics.PointF;
import android.graphics.RectF;

import org.apache.pdfbox.cos.COSArray;
import org.apache.pdfbox.cos.COSDictionary;
import org.apache.pdfbox.cos.COSFloat;
import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.graphics.color.PDColor;
import org.apache.pdfbox.pdmodel.graphics.color.PDDeviceRGB;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotation;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationMarkup;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationText;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationTextMarkup;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDBorderStyleDictionary;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

@Implements(className = "cn.norvavio.moffice.pdf.core.annot.PDFAnnotation", isInAndroidSdk = false)
public class ShadowPDFAnnotation {
    private static final Map<COSDictionary, Long> HANDLES = new IdentityHashMap<>();

    static final class Annot {
        final PdfEngine.Page page;
        PDAnnotation pd;
        /** Ink strokes appended since the last commit. */
        final List<float[]> pendingInk = new ArrayList<>();

        Annot(PdfEngine.Page page, PDAnnotation pd) {
            this.page = page;
            this.pd = pd;
        }

        void touched() {
            // PDFBox draws a note's icon at a fixed size; the note keeps the box the app gave it.
            PDRectangle box = pd.getRectangle();
            pd.constructAppearances(page.doc.pd);
            if (pd instanceof PDAnnotationText && box != null) {
                pd.setRectangle(box);
            }
        }
    }

    /** The handle of an annotation, the same one each time. */
    static synchronized long handleOf(PdfEngine.Page page, PDAnnotation a) {
        Long h = HANDLES.get(a.getCOSObject());
        if (h == null || PdfEngine.get(h, Annot.class) == null) {
            h = PdfEngine.put(new Annot(page, a));
            HANDLES.put(a.getCOSObject(), h);
        }
        return h;
    }

    /** A reopened document's copy of an annotation takes over the old one's handle. */
    static synchronized void moved(PDAnnotation before, PDAnnotation after) {
        Long h = HANDLES.remove(before.getCOSObject());
        Annot a = h == null ? null : annot(h);
        if (a != null) {
            a.pd = after;
            HANDLES.put(after.getCOSObject(), h);
        }
    }

    static synchronized void rename(Annot a, long id) {
        PdfEngine.putAt(id, a);
        HANDLES.put(a.pd.getCOSObject(), id);
    }

    static Annot annot(long h) {
        return PdfEngine.get(h, Annot.class);
    }

    /** A new annotation of the type that PDFPage.addAnnot names (an AnnotationType name). */
    static PDAnnotation create(String type) throws java.io.IOException {
        PDAnnotation a;
        switch (type) {
            case "Highlight":
            case "Underline":
            case "Squiggly":
            case "StrikeOut":
                a = new PDAnnotationTextMarkup(type);
                break;
            case "FreeText":
                COSDictionary ft = new COSDictionary();
                ft.setName(COSName.TYPE, "Annot");
                ft.setName(COSName.SUBTYPE, type);
                ft.setName(COSName.IT, "FreeTextTypewriter");
                ft.setString(COSName.DA, "/Helv 12 Tf 0 g");
                a = PDAnnotation.createAnnotation(ft);
                break;
            case "Text":
                a = new PDAnnotationText();
                break;
            case "Ink":
            case "Line":
            case "Square":
            case "Circle":
            case "Polygon":
            case "PolyLine":
            case "Stamp":
            case "Caret":
                COSDictionary dict = new COSDictionary();
                dict.setName(COSName.TYPE, "Annot");
                dict.setName(COSName.SUBTYPE, type);
                a = PDAnnotation.createAnnotation(dict);
                break;
            default:
                return null;
        }
        a.setRectangle(new PDRectangle());
        a.setPrinted(true);
        return a;
    }

    /** The AnnotationType name; a typewriter free text is "FreeTextTypewriter". */
    @Implementation
    protected static String native_getType(long h) {
        Annot a = annot(h);
        if (a == null) {
            return "";
        }
        String subtype = a.pd.getSubtype();
        if ("FreeText".equals(subtype)) {
            return "FreeTextTypewriter";
        }
        return subtype == null ? "" : subtype;
    }

    /** The free text annotation of the page that has the page editor's focus, 0 for none. */
    @Implementation
    protected static long native_getFocusFreeText(long page) {
        return ShadowPDFPageEditor.focusedFreeText(page);
    }

    /** Stores the intent (IT) name; null removes it. */
    @Implementation
    protected static void native_setIT(long h, String it) {
        Annot a = annot(h);
        if (a == null) {
            return;
        }
        if (it == null) {
            a.pd.getCOSObject().removeItem(COSName.IT);
        } else {
            a.pd.getCOSObject().setName(COSName.IT, it);
        }
    }

    @Implementation
    protected static String native_getIT(long h) {
        Annot a = annot(h);
        String it = a == null ? null : a.pd.getCOSObject().getNameAsString(COSName.IT);
        return it == null ? "" : it;
    }

    @Implementation
    protected void native_getRect(long h, RectF rect) {
        Annot a = annot(h);
        PDRectangle r = a == null ? null : a.pd.getRectangle();
        if (r != null) {
            rect.set(r.getLowerLeftX(), r.getLowerLeftY(), r.getUpperRightX(), r.getUpperRightY());
        }
    }

    @Implementation
    protected void native_setRect(long h, RectF rect) {
        Annot a = annot(h);
        if (a != null) {
            float l = Math.min(rect.left, rect.right), b = Math.min(rect.top, rect.bottom);
            a.pd.setRectangle(new PDRectangle(l, b, Math.abs(rect.width()), Math.abs(rect.height())));
            a.touched();
        }
    }

    /** ARGB; the alpha is the annotation's constant opacity. */
    @Implementation
    protected int native_getColor(long h) {
        Annot a = annot(h);
        PDColor c = a == null ? null : a.pd.getColor();
        if (c == null || c.getComponents().length < 3) {
            return 0;
        }
        float[] rgb = c.getComponents();
        float alpha = a.pd instanceof PDAnnotationMarkup ? ((PDAnnotationMarkup) a.pd).getConstantOpacity() : 1f;
        return Math.round(alpha * 255) << 24 | Math.round(rgb[0] * 255) << 16 | Math.round(rgb[1] * 255) << 8 | Math.round(rgb[2] * 255);
    }

    @Implementation
    protected void native_setColor(long h, int color) {
        Annot a = annot(h);
        if (a == null) {
            return;
        }
        a.pd.setColor(new PDColor(new float[]{(color >> 16 & 0xff) / 255f, (color >> 8 & 0xff) / 255f, (color & 0xff) / 255f}, PDDeviceRGB.INSTANCE));
        if (a.pd instanceof PDAnnotationMarkup) {
            ((PDAnnotationMarkup) a.pd).setConstantOpacity((color >>> 24) / 255f);
        }
        a.touched();
    }

    @Implementation
    protected String native_getAuthor(long h) {
        Annot a = annot(h);
        String t = a != null && a.pd instanceof PDAnnotationMarkup ? ((PDAnnotationMarkup) a.pd).getTitlePopup() : null;
        return t == null ? "" : t;
    }

    @Implementation
    protected void native_setAuthor(long h, String author) {
        Annot a = annot(h);
        if (a != null && a.pd instanceof PDAnnotationMarkup) {
            ((PDAnnotationMarkup) a.pd).setTitlePopup(author);
        }
    }

    @Implementation
    protected String native_getContent(long h) {
        Annot a = annot(h);
        String c = a == null ? null : a.pd.getContents();
        return c == null ? "" : c;
    }

    @Implementation
    protected void native_setContent(long page, long h, String content) {
        Annot a = annot(h);
        if (a != null) {
            a.pd.setContents(content);
            a.touched();
        }
    }

    @Implementation
    protected String native_getCreationDate(long h) {
        return ShadowMarkupAnnotation.dateOf(annot(h), COSName.CREATION_DATE);
    }

    @Implementation
    protected void native_setCreationDate(long h, String date) {
        ShadowMarkupAnnotation.setDate(annot(h), COSName.CREATION_DATE, date);
    }

    @Implementation
    protected float native_getBorderWidth(long h) {
        Annot a = annot(h);
        PDBorderStyleDictionary bs = border(a);
        return bs == null ? 0 : bs.getWidth();
    }

    @Implementation
    protected void native_setBorderWidth(long h, float width) {
        Annot a = annot(h);
        if (a == null) {
            return;
        }
        PDBorderStyleDictionary bs = border(a);
        if (bs == null) {
            bs = new PDBorderStyleDictionary();
            a.pd.getCOSObject().setItem(COSName.BS, bs);
        }
        bs.setWidth(width);
        a.touched();
    }

    private static PDBorderStyleDictionary border(Annot a) {
        if (a == null) {
            return null;
        }
        COSDictionary bs = a.pd.getCOSObject().getCOSDictionary(COSName.BS);
        return bs == null ? null : new PDBorderStyleDictionary(bs);
    }

    @Implementation
    protected void native_setFlags(long page, long h, int flags) {
        Annot a = annot(h);
        if (a != null) {
            a.pd.setAnnotationFlags(flags);
        }
    }

    // ---- ink ----

    private static COSArray inkList(Annot a) {
        COSArray list = a.pd.getCOSObject().getCOSArray(COSName.INKLIST);
        if (list == null) {
            list = new COSArray();
            a.pd.getCOSObject().setItem(COSName.INKLIST, list);
        }
        return list;
    }

    /** Adds a stroke (page space); it is written into the annotation on commit. Returns the stroke count. */
    @Implementation
    protected int native_appendInkTrace(long h, PointF[] points) {
        Annot a = annot(h);
        if (a == null || points == null) {
            return -1;
        }
        float[] stroke = new float[points.length * 2];
        for (int i = 0; i < points.length; i++) {
            stroke[i * 2] = points[i].x;
            stroke[i * 2 + 1] = points[i].y;
        }
        a.pendingInk.add(stroke);
        return inkList(a).size() + a.pendingInk.size();
    }

    @Implementation
    protected void native_commitInkTrace(long h) {
        Annot a = annot(h);
        if (a == null || a.pendingInk.isEmpty()) {
            return;
        }
        COSArray list = inkList(a);
        for (float[] stroke : a.pendingInk) {
            COSArray arr = new COSArray();
            for (float v : stroke) {
                arr.add(new COSFloat(v));
            }
            list.add(arr);
        }
        a.pendingInk.clear();
        float l = Float.MAX_VALUE, b = Float.MAX_VALUE, r = -Float.MAX_VALUE, t = -Float.MAX_VALUE;
        for (int s = 0; s < list.size(); s++) {
            float[] v = ((COSArray) list.getObject(s)).toFloatArray();
            for (int i = 0; i + 1 < v.length; i += 2) {
                l = Math.min(l, v[i]);
                r = Math.max(r, v[i]);
                b = Math.min(b, v[i + 1]);
                t = Math.max(t, v[i + 1]);
            }
        }
        if (l <= r) {
            float pad = Math.max(1, native_getBorderWidth(h));
            a.pd.setRectangle(new PDRectangle(l - pad, b - pad, r - l + 2 * pad, t - b + 2 * pad));
        }
        a.touched();
    }

    @Implementation
    protected int native_getInkTraceCount(long h) {
        Annot a = annot(h);
        COSArray list = a == null ? null : a.pd.getCOSObject().getCOSArray(COSName.INKLIST);
        return list == null ? 0 : list.size();
    }

    @Implementation
    protected PointF[] native_getInkTrace(long h, int index) {
        Annot a = annot(h);
        COSArray list = a == null ? null : a.pd.getCOSObject().getCOSArray(COSName.INKLIST);
        if (list == null || index < 0 || index >= list.size()) {
            return new PointF[0];
        }
        float[] v = ((COSArray) list.getObject(index)).toFloatArray();
        PointF[] out = new PointF[v.length / 2];
        for (int i = 0; i < out.length; i++) {
            out[i] = new PointF(v[i * 2], v[i * 2 + 1]);
        }
        return out;
    }

    @Implementation
    protected boolean native_removeAllInkTrace(long h) {
        Annot a = annot(h);
        if (a == null) {
            return false;
        }
        a.pendingInk.clear();
        a.pd.getCOSObject().removeItem(COSName.INKLIST);
        return true;
    }

    @Implementation
    protected String native_getStampName(long h) {
        Annot a = annot(h);
        String name = a == null ? null : a.pd.getCOSObject().getNameAsString(COSName.NAME);
        return name == null ? "" : name;
    }

    /** The line ending styles (start, end) of a line or poly-line. */
    @Implementation
    protected String[] native_getArrowType(long h) {
        Annot a = annot(h);
        COSArray le = a == null ? null : a.pd.getCOSObject().getCOSArray(COSName.LE);
        if (le == null) {
            return new String[]{"None", "None"};
        }
        String[] out = new String[le.size()];
        for (int i = 0; i < out.length; i++) {
            out[i] = le.getName(i, "None");
        }
        return out;
    }

    private static final java.util.regex.Pattern FONT_SIZE = java.util.regex.Pattern.compile("([\\d.]+)\\s+Tf");

    /** The font size in the annotation's default appearance (/DA "... size Tf"). */
    @Implementation
    protected float native_getSelectFontSize(long page, long h) {
        Annot a = annot(h);
        String da = a == null ? null : a.pd.getCOSObject().getString(COSName.DA);
        java.util.regex.Matcher m = da == null ? null : FONT_SIZE.matcher(da);
        return m != null && m.find() ? Float.parseFloat(m.group(1)) : 0;
    }

    @Implementation
    protected void native_setSelectFontSize(long page, long h, float size) {
        Annot a = annot(h);
        if (a == null) {
            return;
        }
        String da = a.pd.getCOSObject().getString(COSName.DA);
        java.util.regex.Matcher m = da == null ? null : FONT_SIZE.matcher(da);
        da = m != null && m.find() ? m.replaceFirst(size + " Tf") : "/Helv " + size + " Tf 0 g";
        a.pd.getCOSObject().setString(COSName.DA, da);
        a.touched();
    }

    @Implementation
    protected void native_generateAPStream(long page, long h) {
        Annot a = annot(h);
        if (a != null) {
            a.touched();
        }
    }
}
