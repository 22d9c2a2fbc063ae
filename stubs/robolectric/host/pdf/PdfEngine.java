// Stands in for the maker's native PDF engine, which is not rebuilt: the handles that the engine
// hands to the Java core, and the work behind them done with Apache PDFBox.
package host.pdf;

import android.graphics.Bitmap;
import android.graphics.RectF;

import org.apache.pdfbox.cos.COSArray;
import org.apache.pdfbox.cos.COSBase;
import org.apache.pdfbox.cos.COSDictionary;
import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.PDResources;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.encryption.InvalidPasswordException;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotation;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationWidget;
import org.apache.pdfbox.rendering.PDFRenderer;
import org.apache.pdfbox.text.PDFTextStripper;
import org.apache.pdfbox.text.TextPosition;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public final class PdfEngine {
    private static final Map<Long, Object> HANDLES = new ConcurrentHashMap<>();
    private static final AtomicLong NEXT = new AtomicLong(0x1000);

    private PdfEngine() {
    }

    public static long put(Object o) {
        long h = NEXT.incrementAndGet();
        HANDLES.put(h, o);
        return h;
    }

    /** Makes h name o too, as when the Java side gives an object the id of an earlier one. */
    public static void putAt(long h, Object o) {
        HANDLES.put(h, o);
    }

    public static <T> T get(long h, Class<T> type) {
        Object o = HANDLES.get(h);
        return type.isInstance(o) ? type.cast(o) : null;
    }

    public static void remove(long h) {
        HANDLES.remove(h);
    }

    /** An open (or password-locked) document. */
    public static final class Doc {
        File file;
        String password = "";
        PDDocument pd;
        int editStatus;
        int insertStatus;
        /** The form-fill callback (PDFFormFillCallback) the document registered, or null. */
        cn.norvavio.moffice.pdf.core.formfill.IPDFFormFillBack formCallback;
        final Map<COSDictionary, Long> pageHandles = new IdentityHashMap<>();

        boolean isOpen() {
            return pd != null;
        }

        /** Loads file with password; 0, -3 for a wrong or missing password, -2 for a bad file. */
        synchronized int load(File f, String pw) {
            try {
                PDDocument loaded = PDDocument.load(f, pw == null ? "" : pw);
                List<Page> pages = new ArrayList<>();
                List<Integer> indices = new ArrayList<>();
                List<List<PDAnnotation>> annotations = new ArrayList<>();
                if (pd != null) {
                    for (Map.Entry<COSDictionary, Long> e : pageHandles.entrySet()) {
                        Page p = get(e.getValue(), Page.class);
                        if (p != null) {
                            pages.add(p);
                            indices.add(pd.getPages().indexOf(p.pd));
                            annotations.add(p.pd.getAnnotations());
                        }
                    }
                    pd.close();
                }
                pd = loaded;
                file = f;
                password = pw == null ? "" : pw;
                pageHandles.clear();
                for (int i = 0; i < pages.size(); i++) {
                    Page p = pages.get(i);
                    int index = indices.get(i);
                    if (index >= 0 && index < pd.getNumberOfPages()) {
                        p.pd = pd.getPage(index);
                        p.text = null;
                        pageHandles.put(p.pd.getCOSObject(), p.handle);
                        // The annotations that the Java side holds handles of move to the new copy.
                        List<PDAnnotation> before = annotations.get(i), after = p.pd.getAnnotations();
                        for (int k = 0; k < before.size() && k < after.size(); k++) {
                            ShadowPDFAnnotation.moved(before.get(k), after.get(k));
                        }
                    }
                }
                ShadowPDFPageEditor.reloaded(this);
                return 0;
            } catch (InvalidPasswordException e) {
                return -3;
            } catch (IOException e) {
                return -2;
            }
        }

        synchronized void close() {
            if (pd != null) {
                try {
                    pd.close();
                } catch (IOException ignored) {
                }
                pd = null;
            }
        }

        /** The page handle for a page, the same one each time it is asked for. */
        synchronized long pageHandle(PDPage page) {
            Long h = pageHandles.get(page.getCOSObject());
            if (h == null) {
                Page p = new Page(this, page);
                h = put(p);
                p.handle = h;
                pageHandles.put(page.getCOSObject(), h);
            }
            return h;
        }

        int indexOf(Page p) {
            return pd == null ? -1 : pd.getPages().indexOf(p.pd);
        }
    }

    public static final class Page {
        final Doc doc;
        PDPage pd;
        long handle;
        int loadState;
        TextLayer text;
        /** The picked pictures (PageImages.Obj handles) by the name of their graphics state. */
        final Map<String, Long> images = new ConcurrentHashMap<>();

        Page(Doc doc, PDPage pd) {
            this.doc = doc;
            this.pd = pd;
        }

        boolean isValid() {
            return doc.isOpen() && doc.indexOf(this) >= 0;
        }

        int rotation() {
            return ((pd.getRotation() % 360) + 360) % 360;
        }

        /** Width and height as shown, after the page's rotation. */
        float[] displaySize() {
            PDRectangle box = pd.getCropBox();
            boolean turned = rotation() == 90 || rotation() == 270;
            return turned ? new float[]{box.getHeight(), box.getWidth()} : new float[]{box.getWidth(), box.getHeight()};
        }

        /**
         * Android matrix values (scaleX, skewX, transX, skewY, scaleY, transY, 0, 0, 1) that map page
         * space (PDF user space, y up) onto bounds, with the page's rotation.
         */
        float[] displayMatrix(RectF bounds) {
            PDRectangle box = pd.getCropBox();
            float x0 = box.getLowerLeftX(), y0 = box.getLowerLeftY(), cw = box.getWidth(), ch = box.getHeight();
            float bw = bounds.width(), bh = bounds.height(), bl = bounds.left, bt = bounds.top;
            float[] m = new float[9];
            m[8] = 1;
            switch (rotation()) {
                case 90:
                    m[1] = bw / ch;
                    m[2] = bl - y0 * bw / ch;
                    m[3] = bh / cw;
                    m[5] = bt - x0 * bh / cw;
                    break;
                case 180:
                    m[0] = -bw / cw;
                    m[2] = bl + (x0 + cw) * bw / cw;
                    m[4] = bh / ch;
                    m[5] = bt - y0 * bh / ch;
                    break;
                case 270:
                    m[1] = -bw / ch;
                    m[2] = bl + (y0 + ch) * bw / ch;
                    m[3] = -bh / cw;
                    m[5] = bt + (x0 + cw) * bh / cw;
                    break;
                default:
                    m[0] = bw / cw;
                    m[2] = bl - x0 * bw / cw;
                    m[4] = -bh / ch;
                    m[5] = bt + (y0 + ch) * bh / ch;
                    break;
            }
            return m;
        }

        TextLayer text() throws IOException {
            synchronized (doc) {
                if (text == null) {
                    text = TextLayer.read(doc.pd, doc.indexOf(this), pd.getCropBox());
                }
                return text;
            }
        }
    }

    /**
     * Writes pd (d's document or a copy of it) into f, protected again with d's passwords and
     * permissions when d's file is protected; without the owner password that cannot be done.
     */
    static void save(Doc d, PDDocument pd, File f) throws IOException {
        org.apache.pdfbox.pdmodel.encryption.PDEncryption enc = pd.getEncryption();
        if (enc != null && !pd.isAllSecurityToBeRemoved()) {
            if (!pd.getCurrentAccessPermission().isOwnerPermission()) {
                throw new IOException("a protected file is written again only with its owner password");
            }
            org.apache.pdfbox.pdmodel.encryption.StandardProtectionPolicy policy = new org.apache.pdfbox.pdmodel.encryption.StandardProtectionPolicy(
                    d.password, ShadowPDFDocument.userPassword(d, pd), new org.apache.pdfbox.pdmodel.encryption.AccessPermission(enc.getPermissions()));
            policy.setEncryptionKeyLength(enc.getLength() == 40 ? 40 : 128);
            pd.protect(policy);
        }
        pd.save(f);
    }

    /**
     * The text of a page, one box (page space: left, bottom, right, top) per character, each box as tall as the glyph,
     * and per character the font's size (the text rendering matrix's).
     */
    public static final class TextLayer {
        final StringBuilder chars = new StringBuilder();
        final List<float[]> boxes = new ArrayList<>();
        final List<Float> sizes = new ArrayList<>();

        static TextLayer read(PDDocument pd, int index, PDRectangle crop) throws IOException {
            TextLayer layer = new TextLayer();
            PDFTextStripper stripper = new PDFTextStripper() {
                @Override
                protected void writeString(String text, List<TextPosition> positions) {
                    for (TextPosition tp : positions) {
                        String u = tp.getUnicode();
                        float x = tp.getTextMatrix().getTranslateX() + crop.getLowerLeftX();
                        float y = tp.getTextMatrix().getTranslateY() + crop.getLowerLeftY();
                        float w = tp.getWidthDirAdj();
                        float h = tp.getHeightDir();
                        float size = tp.getTextMatrix().getScalingFactorY();
                        for (int i = 0; i < u.length(); i++) {
                            float cw = w / u.length();
                            layer.chars.append(u.charAt(i));
                            layer.boxes.add(new float[]{x + cw * i, y - h * 0.25f, x + cw * (i + 1), y + h});
                            layer.sizes.add(size);
                        }
                    }
                }

                @Override
                protected void writeWordSeparator() {
                    layer.separator(' ');
                }

                @Override
                protected void writeLineSeparator() {
                    layer.separator('\n');
                }
            };
            stripper.setSortByPosition(true);
            stripper.setStartPage(index + 1);
            stripper.setEndPage(index + 1);
            // The stripper reads a turned page's lines across; the boxes are in page space anyway,
            // so the text is read with the page upright.
            COSDictionary page = pd.getPage(index).getCOSObject();
            COSBase rotate = page.getItem(COSName.ROTATE);
            page.setInt(COSName.ROTATE, 0);
            try {
                stripper.writeText(pd, new StringWriter());
            } finally {
                page.setItem(COSName.ROTATE, rotate);
            }
            return layer;
        }

        private void separator(char c) {
            chars.append(c);
            boxes.add(null);
            sizes.add(null);
        }

        /** One rect per line of the range [start, end): left, bottom, right, top in page space. */
        float[] rects(int start, int end) {
            List<float[]> lines = new ArrayList<>();
            float[] cur = null;
            for (int i = start; i < end && i < boxes.size(); i++) {
                float[] b = boxes.get(i);
                if (b == null) {
                    if (chars.charAt(i) == '\n') {
                        cur = null;
                    }
                    continue;
                }
                if (cur == null) {
                    cur = b.clone();
                    lines.add(cur);
                } else {
                    cur[0] = Math.min(cur[0], b[0]);
                    cur[1] = Math.min(cur[1], b[1]);
                    cur[2] = Math.max(cur[2], b[2]);
                    cur[3] = Math.max(cur[3], b[3]);
                }
            }
            float[] out = new float[lines.size() * 4];
            for (int i = 0; i < lines.size(); i++) {
                System.arraycopy(lines.get(i), 0, out, i * 4, 4);
            }
            return out;
        }
    }

    /**
     * Draws the page into bitmap: the whole page is laid on pageRect (bitmap pixels), and only the
     * part inside clip is drawn, with the text boxes held in the editor until their save (withHeld). Widgets
     * (form fields) are drawn with the page when widgets is set; other annotations are drawn by drawAnnotations.
     */
    static void render(Page page, Bitmap bitmap, RectF pageRect, RectF clip, boolean widgets) throws IOException {
        int l = Math.max(0, (int) Math.floor(clip.left));
        int t = Math.max(0, (int) Math.floor(clip.top));
        int r = Math.min(bitmap.getWidth(), (int) Math.ceil(clip.right));
        int b = Math.min(bitmap.getHeight(), (int) Math.ceil(clip.bottom));
        if (r <= l || b <= t || pageRect.width() <= 0 || pageRect.height() <= 0) {
            return;
        }
        BufferedImage img = new BufferedImage(r - l, b - t, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = img.createGraphics();
        g.setBackground(Color.WHITE);
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, r - l, b - t);
        g.translate(pageRect.left - l, pageRect.top - t);
        synchronized (page.doc) {
            float[] size = page.displaySize();
            List<ShadowPDFPageEditor.Box> held = ShadowPDFPageEditor.held(page);
            PDDocument shown = held.isEmpty() ? page.doc.pd : withHeld(page, held);
            try {
                PDFRenderer renderer = new PDFRenderer(shown);
                renderer.setAnnotationsFilter(a -> widgets && a instanceof PDAnnotationWidget);
                renderer.renderPageToGraphics(held.isEmpty() ? page.doc.indexOf(page) : 0, g, pageRect.width() / size[0], pageRect.height() / size[1]);
            } finally {
                if (shown != page.doc.pd) {
                    shown.close();
                }
            }
        }
        g.dispose();
        int w = r - l, h = b - t;
        bitmap.setPixels(img.getRGB(0, 0, w, h, null, 0, w), 0, w, l, t, w, h);
    }

    /**
     * A throwaway document holding a copy of the page (its own contents list and fonts) with the text boxes that the
     * editor holds until their save written over it as save writes them, the old line each one edits blanked; the
     * page itself stays as it is until the save.
     */
    private static PDDocument withHeld(Page page, List<ShadowPDFPageEditor.Box> held) throws IOException {
        PDPage bare = detached(page);
        COSArray contents = new COSArray();
        COSBase old = page.pd.getCOSObject().getDictionaryObject(COSName.CONTENTS);
        if (old instanceof COSArray) {
            contents.addAll((COSArray) old);
        } else if (old != null) {
            contents.add(old);
        }
        bare.getCOSObject().setItem(COSName.CONTENTS, contents);
        COSDictionary res = page.pd.getResources() == null ? new COSDictionary() : new COSDictionary(page.pd.getResources().getCOSObject());
        if (res.getCOSDictionary(COSName.FONT) != null) {
            res.setItem(COSName.FONT, new COSDictionary(res.getCOSDictionary(COSName.FONT)));
        }
        bare.setResources(new PDResources(res));
        PDDocument tmp = new PDDocument();
        tmp.addPage(bare);
        try (PDPageContentStream cs = new PDPageContentStream(tmp, bare, PDPageContentStream.AppendMode.APPEND, true, true)) {
            cs.setNonStrokingColor(Color.WHITE);
            for (ShadowPDFPageEditor.Box b : held) {
                if (b.cover != null) {
                    // The old glyphs' ascenders and descenders reach past their boxes: a quarter of the box more each way.
                    float pad = (b.cover[3] - b.cover[1]) / 4;
                    cs.addRect(b.cover[0], b.cover[1] - pad, b.cover[2] - b.cover[0], b.cover[3] - b.cover[1] + 2 * pad);
                    cs.fill();
                }
            }
        }
        ShadowPDFPageEditor.write(tmp, bare, held);
        return tmp;
    }

    /** A copy of the page's dictionary outside its page tree, with what it inherits there (resources, boxes, rotation). */
    private static PDPage detached(Page page) {
        COSDictionary copy = new COSDictionary(page.pd.getCOSObject());
        copy.removeItem(COSName.PARENT);
        PDPage bare = new PDPage(copy);
        bare.setResources(page.pd.getResources());
        bare.setMediaBox(page.pd.getMediaBox());
        bare.setCropBox(page.pd.getCropBox());
        bare.setRotation(page.pd.getRotation());
        return bare;
    }

    /**
     * The night style of the reader (ReadMode 16): white paper becomes the night background and black ink the
     * night text grey, each colour channel mapped between the two, inside clip.
     */
    static void toNight(Bitmap bitmap, RectF clip) {
        int l = Math.max(0, (int) Math.floor(clip.left));
        int t = Math.max(0, (int) Math.floor(clip.top));
        int r = Math.min(bitmap.getWidth(), (int) Math.ceil(clip.right));
        int b = Math.min(bitmap.getHeight(), (int) Math.ceil(clip.bottom));
        if (r <= l || b <= t) {
            return;
        }
        int w = r - l, h = b - t;
        int[] px = new int[w * h];
        bitmap.getPixels(px, 0, w, l, t, w, h);
        for (int i = 0; i < px.length; i++) {
            int out = px[i] & 0xff000000;
            for (int s = 0; s < 24; s += 8) {
                int c = (px[i] >> s) & 0xff;
                out |= (0xb4 + (0x27 - 0xb4) * c / 255) << s;
            }
            px[i] = out;
        }
        bitmap.setPixels(px, 0, w, l, t, w, h);
    }

    /** Draws the page's annotations other than widgets over what the bitmap holds in pageRect. */
    static void drawAnnotations(Page page, Bitmap bitmap, RectF pageRect) throws IOException {
        synchronized (page.doc) {
            drawAnnotationsLocked(page, bitmap, pageRect);
        }
    }

    private static void drawAnnotationsLocked(Page page, Bitmap bitmap, RectF pageRect) throws IOException {
        if (page.pd.getAnnotations(a -> !(a instanceof PDAnnotationWidget)).isEmpty()) {
            return;
        }
        int l = Math.max(0, (int) Math.floor(pageRect.left));
        int t = Math.max(0, (int) Math.floor(pageRect.top));
        int r = Math.min(bitmap.getWidth(), (int) Math.ceil(pageRect.right));
        int b = Math.min(bitmap.getHeight(), (int) Math.ceil(pageRect.bottom));
        if (r <= l || b <= t) {
            return;
        }
        // A copy of the page without its content, so only the annotations are drawn.
        PDPage bare = detached(page);
        bare.getCOSObject().removeItem(COSName.CONTENTS);
        int w = r - l, h = b - t;
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = img.createGraphics();
        g.translate(pageRect.left - l, pageRect.top - t);
        float[] size = page.displaySize();
        // The copy shares the annotations: a missing appearance is built in the page's own document, not in tmp, which is closed.
        for (PDAnnotation a : page.pd.getAnnotations(a -> a.getAppearance() == null || a.getAppearance().getNormalAppearance() == null)) {
            a.constructAppearances(page.doc.pd);
        }
        try (PDDocument tmp = new PDDocument()) {
            tmp.addPage(bare);
            PDFRenderer renderer = new PDFRenderer(tmp);
            renderer.setAnnotationsFilter(a -> !(a instanceof PDAnnotationWidget));
            g.setBackground(new Color(0, 0, 0, 0));
            renderer.renderPageToGraphics(0, g, pageRect.width() / size[0], pageRect.height() / size[1]);
        }
        g.dispose();
        int[] over = img.getRGB(0, 0, w, h, null, 0, w);
        int[] under = new int[w * h];
        bitmap.getPixels(under, 0, w, l, t, w, h);
        for (int i = 0; i < under.length; i++) {
            int a = over[i] >>> 24;
            if (a == 255) {
                under[i] = over[i];
            } else if (a != 0) {
                int res = 0xff000000;
                for (int s = 0; s < 24; s += 8) {
                    int top = (over[i] >> s) & 0xff, bottom = (under[i] >> s) & 0xff;
                    res |= ((top * a + bottom * (255 - a)) / 255) << s;
                }
                under[i] = res;
            }
        }
        bitmap.setPixels(under, 0, w, l, t, w, h);
    }
}
