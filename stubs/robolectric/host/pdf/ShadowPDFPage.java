// Stands in for the maker's native PDF engine, which is not rebuilt: the page natives of PDFPage
// (size, display matrix, loading, search, annotations, links), doing the work with Apache PDFBox.
package host.pdf;

import android.graphics.Bitmap;
import android.graphics.RectF;

import cn.norvavio.moffice.pdf.core.NativeHandle;

import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.graphics.image.JPEGFactory;
import org.apache.pdfbox.pdmodel.graphics.image.LosslessFactory;
import org.apache.pdfbox.pdmodel.graphics.image.PDImageXObject;
import org.apache.pdfbox.pdmodel.interactive.action.PDAction;
import org.apache.pdfbox.pdmodel.interactive.action.PDActionGoTo;
import org.apache.pdfbox.pdmodel.interactive.action.PDActionURI;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotation;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationLink;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationMarkup;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationPopup;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationWidget;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.destination.PDDestination;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.awt.image.BufferedImage;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

@Implements(className = "cn.norvavio.moffice.pdf.core.std.PDFPage", isInAndroidSdk = false)
public class ShadowPDFPage {
    /** Load states as PDFPage reads them: 0 not loaded, 3 loaded. */
    private static final int LOADED = 3;

    static PdfEngine.Page page(long h) {
        PdfEngine.Page p = PdfEngine.get(h, PdfEngine.Page.class);
        return p != null && p.isValid() ? p : null;
    }

    @Implementation
    protected boolean native_isValid(long h) {
        return page(h) != null;
    }

    @Implementation
    protected int native_getPageIndex(long h) {
        PdfEngine.Page p = page(h);
        return p == null ? -1 : p.doc.indexOf(p);
    }

    @Implementation
    protected void native_getPageSize(long h, RectF size) {
        PdfEngine.Page p = page(h);
        if (p != null) {
            float[] s = p.displaySize();
            size.set(0, 0, s[0], s[1]);
        }
    }

    @Implementation
    protected int native_getDisplayMatirx(long h, float[] mat9, RectF bounds, int rotate) {
        PdfEngine.Page p = page(h);
        if (p == null || bounds == null || bounds.isEmpty()) {
            return -1;
        }
        System.arraycopy(p.displayMatrix(bounds), 0, mat9, 0, 9);
        return 0;
    }

    /** Reads the page's text layer; the page is loaded at once. */
    @Implementation
    protected int native_startLoading(long h) {
        PdfEngine.Page p = page(h);
        if (p == null) {
            return -1;
        }
        try {
            p.text();
        } catch (IOException e) {
            return -1;
        }
        p.loadState = LOADED;
        return LOADED;
    }

    @Implementation
    protected int native_continueLoading(long h, long pause) {
        return native_startLoading(h);
    }

    @Implementation
    protected int native_getLoadState(long h) {
        PdfEngine.Page p = page(h);
        return p == null ? 0 : p.loadState;
    }

    @Implementation
    protected int native_unloadPage2(long h) {
        PdfEngine.Page p = page(h);
        if (p == null) {
            return -1;
        }
        p.loadState = 0;
        p.text = null;
        return 0;
    }

    @Implementation
    protected void native_reloadTextPage(long h) {
        PdfEngine.Page p = page(h);
        if (p != null) {
            p.text = null;
        }
    }

    @Implementation
    protected int native_getPageSearch(long h, NativeHandle handle) {
        PdfEngine.Page p = page(h);
        if (p == null) {
            return -1;
        }
        handle.setValue(PdfEngine.put(new ShadowPDFPageSearch.Search(p)));
        return 0;
    }

    @Implementation
    protected int native_displayAnnot(long h, Bitmap bitmap, float l, float t, float r, float b) {
        PdfEngine.Page p = page(h);
        if (p == null || bitmap == null) {
            return -1;
        }
        try {
            PdfEngine.drawAnnotations(p, bitmap, new RectF(l, t, r, b));
            return 0;
        } catch (IOException e) {
            return -1;
        }
    }

    // ---- annotations ----

    static List<PDAnnotation> annotations(PdfEngine.Page p) {
        try {
            return p.pd.getAnnotations();
        } catch (IOException e) {
            return new ArrayList<>();
        }
    }

    @Implementation
    protected long[] native_getRootAnnotations(long h) {
        PdfEngine.Page p = page(h);
        if (p == null) {
            return new long[0];
        }
        List<Long> out = new ArrayList<>();
        for (PDAnnotation a : annotations(p)) {
            if (!(a instanceof PDAnnotationPopup) && !(a instanceof PDAnnotationWidget) && !(a instanceof PDAnnotationLink)
                    && !isReply(a) && !ShadowPDFFillSign.isItem(a)) {
                out.add(ShadowPDFAnnotation.handleOf(p, a));
            }
        }
        return toArray(out);
    }

    /** The markup annotations that carry a popup note. */
    @Implementation
    protected long[] native_getPopupRoot(long h) {
        PdfEngine.Page p = page(h);
        if (p == null) {
            return new long[0];
        }
        List<Long> out = new ArrayList<>();
        for (PDAnnotation a : annotations(p)) {
            if (a instanceof PDAnnotationMarkup && !isReply(a) && ((PDAnnotationMarkup) a).getPopup() != null) {
                out.add(ShadowPDFAnnotation.handleOf(p, a));
            }
        }
        return toArray(out);
    }

    private static boolean isReply(PDAnnotation a) {
        return a instanceof PDAnnotationMarkup && a.getCOSObject().getCOSDictionary(COSName.getPDFName("IRT")) != null;
    }

    private static long[] toArray(List<Long> list) {
        long[] out = new long[list.size()];
        for (int i = 0; i < out.length; i++) {
            out[i] = list.get(i);
        }
        return out;
    }

    /** The top-most annotation (not a link, popup or widget) under the page-space point. */
    @Implementation
    protected long native_getAnnotAtPoint(long h, float x, float y) {
        PdfEngine.Page p = page(h);
        if (p == null) {
            return 0;
        }
        List<PDAnnotation> list = annotations(p);
        for (int i = list.size() - 1; i >= 0; i--) {
            PDAnnotation a = list.get(i);
            if (a instanceof PDAnnotationLink || a instanceof PDAnnotationPopup || a instanceof PDAnnotationWidget
                    || ShadowPDFFillSign.isItem(a)) {
                continue;
            }
            if (contains(a.getRectangle(), x, y)) {
                return ShadowPDFAnnotation.handleOf(p, a);
            }
        }
        return 0;
    }

    @Implementation
    protected long native_addAnnot(long h, String type) {
        PdfEngine.Page p = page(h);
        if (p == null) {
            return 0;
        }
        PDAnnotation a;
        try {
            a = ShadowPDFAnnotation.create(type);
            if (a == null) {
                return 0;
            }
            List<PDAnnotation> list = p.pd.getAnnotations();
            list.add(a);
            p.pd.setAnnotations(list);
        } catch (IOException e) {
            return 0;
        }
        a.setPage(p.pd);
        return ShadowPDFAnnotation.handleOf(p, a);
    }

    @Implementation
    protected long native_addFreeTextAnnot(long h) {
        return native_addAnnot(h, "FreeText");
    }

    @Implementation
    protected void native_deleteAnnot(long h, long annot) {
        PdfEngine.Page p = page(h);
        ShadowPDFAnnotation.Annot a = PdfEngine.get(annot, ShadowPDFAnnotation.Annot.class);
        if (p == null || a == null) {
            return;
        }
        try {
            List<PDAnnotation> list = new ArrayList<>(p.pd.getAnnotations());
            list.removeIf(x -> x.getCOSObject() == a.pd.getCOSObject()
                    || (x instanceof PDAnnotationPopup && a.pd instanceof PDAnnotationMarkup
                    && ((PDAnnotationMarkup) a.pd).getPopup() != null
                    && x.getCOSObject() == ((PDAnnotationMarkup) a.pd).getPopup().getCOSObject()));
            p.pd.setAnnotations(list);
        } catch (IOException ignored) {
        }
        PdfEngine.remove(annot);
    }

    // ---- pictures ----

    /** Draws bitmap over the page content in the page-space rect; 0 when done, -1 otherwise. */
    @Implementation
    protected int native_addImage(long h, Bitmap bitmap, float l, float t, float r, float b) {
        PdfEngine.Page p = page(h);
        if (p == null || bitmap == null || bitmap.isRecycled()) {
            return -1;
        }
        int w = bitmap.getWidth(), ht = bitmap.getHeight();
        int[] pixels = new int[w * ht];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, ht);
        BufferedImage image = new BufferedImage(w, ht, BufferedImage.TYPE_INT_ARGB);
        image.setRGB(0, 0, w, ht, pixels, 0, w);
        try {
            synchronized (p.doc) {
                drawImage(p, LosslessFactory.createFromImage(p.doc.pd, image), l, t, r, b);
            }
            return 0;
        } catch (IOException e) {
            return -1;
        }
    }

    @Implementation
    protected int native_addJpegImage(long h, String file, float l, float t, float r, float b) {
        PdfEngine.Page p = page(h);
        if (p == null || file == null) {
            return -1;
        }
        try (InputStream in = new FileInputStream(file)) {
            synchronized (p.doc) {
                drawImage(p, JPEGFactory.createFromStream(p.doc.pd, in), l, t, r, b);
            }
            return 0;
        } catch (IOException e) {
            return -1;
        }
    }

    private static void drawImage(PdfEngine.Page p, PDImageXObject image, float l, float t, float r, float b) throws IOException {
        float x = Math.min(l, r), y = Math.min(t, b);
        try (PDPageContentStream cs = new PDPageContentStream(p.doc.pd, p.pd, PDPageContentStream.AppendMode.APPEND, true, true)) {
            cs.drawImage(image, x, y, Math.abs(r - l), Math.abs(b - t));
        }
        p.text = null;
    }

    // ---- picture objects (PageObject) ----

    private static PageImages.Obj image(long h, long obj) {
        PdfEngine.Page p = page(h);
        PageImages.Obj o = PdfEngine.get(obj, PageImages.Obj.class);
        return p != null && o != null && o.page == p ? o : null;
    }

    private static boolean write(PageImages.Obj o, int where) {
        try {
            return o != null && PageImages.write(o, where);
        } catch (IOException e) {
            return false;
        }
    }

    @Implementation
    protected long native_getImageObjectAtPoint(long h, float x, float y) {
        PdfEngine.Page p = page(h);
        try {
            return p == null ? 0 : PageImages.at(p, x, y);
        } catch (IOException e) {
            return 0;
        }
    }

    /** The box of the picture at the point. */
    @Implementation
    protected boolean native_getImage(long h, float x, float y, RectF bounds) {
        long obj = native_getImageObjectAtPoint(h, x, y);
        if (obj == 0) {
            return false;
        }
        native_getImageRect(h, obj, bounds);
        return true;
    }

    @Implementation
    protected void native_getImageRect(long h, long obj, RectF bounds) {
        PageImages.Obj o = image(h, obj);
        if (o != null) {
            float[] r = o.state.rect;
            bounds.set(r[0], r[1], r[2], r[3]);
        }
    }

    @Implementation
    protected int native_resizeImageRect(long h, long obj, RectF rect) {
        PageImages.Obj o = image(h, obj);
        if (o == null || rect.width() <= 0 || rect.height() == 0) {
            return 0;
        }
        o.state.rect = new float[]{rect.left, Math.min(rect.top, rect.bottom), rect.right, Math.max(rect.top, rect.bottom)};
        return write(o, -1) ? 1 : 0;
    }

    @Implementation
    protected int native_getImageDegree(long h, long obj) {
        PageImages.Obj o = image(h, obj);
        return o == null ? 0 : o.state.degree;
    }

    @Implementation
    protected boolean native_setImageDegree(long h, long obj, int degree) {
        PageImages.Obj o = image(h, obj);
        if (o == null) {
            return false;
        }
        o.state.degree = degree;
        return write(o, -1);
    }

    @Implementation
    protected float native_getImageOpacity(long h, long obj) {
        PageImages.Obj o = image(h, obj);
        return o == null ? 0 : o.state.opacity;
    }

    @Implementation
    protected boolean native_setImageOpacity(long h, long obj, float opacity) {
        PageImages.Obj o = image(h, obj);
        if (o == null) {
            return false;
        }
        o.state.opacity = Math.max(0, Math.min(1, opacity));
        return write(o, -1);
    }

    @Implementation
    protected int native_reverseImageHorizontal(long h, long obj) {
        PageImages.Obj o = image(h, obj);
        if (o == null) {
            return 0;
        }
        o.state.flipH = !o.state.flipH;
        return write(o, -1) ? 1 : 0;
    }

    @Implementation
    protected int native_reverseImageVertical(long h, long obj) {
        PageImages.Obj o = image(h, obj);
        if (o == null) {
            return 0;
        }
        o.state.flipV = !o.state.flipV;
        return write(o, -1) ? 1 : 0;
    }

    @Implementation
    protected boolean native_floatImageToTopLayer(long h, long obj) {
        return write(image(h, obj), 1);
    }

    @Implementation
    protected boolean native_sinkImageLayer(long h, long obj) {
        return write(image(h, obj), 0);
    }

    @Implementation
    protected boolean native_removeImageFromPage(long h, long obj) {
        PageImages.Obj o = image(h, obj);
        if (o == null || o.state.removed) {
            return false;
        }
        o.state.removed = true;
        return write(o, -1);
    }

    /** A copy of the picture's state to put back later; info gets the picture's handle. */
    @Implementation
    protected long native_getImageObjectInfo(long h, long obj, NativeHandle info) {
        PageImages.Obj o = image(h, obj);
        if (o == null) {
            return 0;
        }
        info.setValue(obj);
        return PdfEngine.put(o.state.copy());
    }

    @Implementation
    protected boolean native_restoreImageToPage(long h, long obj, long saved, int index) {
        PageImages.Obj o = image(h, obj);
        PageImages.State s = PdfEngine.get(saved, PageImages.State.class);
        if (o == null || s == null) {
            return false;
        }
        o.state = s.copy();
        return write(o, -1);
    }

    @Implementation
    protected long native_replaceImage(long h, Bitmap bitmap, float l, float t, float r, float b, long obj) {
        PageImages.Obj o = image(h, obj);
        if (o == null || bitmap == null || bitmap.isRecycled()) {
            return 0;
        }
        try {
            return PageImages.replace(o, bitmap, new float[]{Math.min(l, r), Math.min(t, b), Math.max(l, r), Math.max(t, b)}) ? obj : 0;
        } catch (IOException e) {
            return 0;
        }
    }

    // ---- links ----

    private final Object[] lastLink = new Object[1];

    /** 1 for a link to a place in the document, 2 for a web address, 0 for none. */
    @Implementation
    protected int native_getLinkAtPoint(long h, float x, float y) {
        PdfEngine.Page p = page(h);
        lastLink[0] = null;
        if (p == null) {
            return 0;
        }
        for (PDAnnotation a : annotations(p)) {
            if (!(a instanceof PDAnnotationLink) || !contains(a.getRectangle(), x, y)) {
                continue;
            }
            PDAnnotationLink link = (PDAnnotationLink) a;
            try {
                PDDestination dest = link.getDestination();
                PDAction action = link.getAction();
                if (dest == null && action instanceof PDActionGoTo) {
                    dest = ((PDActionGoTo) action).getDestination();
                }
                if (dest != null) {
                    lastLink[0] = dest;
                    return 1;
                }
                if (action instanceof PDActionURI) {
                    lastLink[0] = ((PDActionURI) action).getURI();
                    return 2;
                }
            } catch (IOException ignored) {
            }
        }
        return 0;
    }

    @Implementation
    protected long native_getLastLinkDest(long h) {
        PdfEngine.Page p = page(h);
        if (p == null || !(lastLink[0] instanceof PDDestination)) {
            return 0;
        }
        return ShadowPDFOutline.destinationHandle(p.doc, (PDDestination) lastLink[0]);
    }

    @Implementation
    protected String native_getLastLinkURI(long h) {
        return lastLink[0] instanceof String ? (String) lastLink[0] : null;
    }

    static boolean contains(PDRectangle r, float x, float y) {
        return r != null && x >= r.getLowerLeftX() && x <= r.getUpperRightX() && y >= r.getLowerLeftY() && y <= r.getUpperRightY();
    }
}
