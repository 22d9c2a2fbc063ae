// Stands in for the maker's native PDF engine, which is not rebuilt: the text-box natives of
// PDFPageEditor (a box typed at a point of the page or a line of its own text, the lines listed as edit regions, its caret, selection, colour, size and style),
// written into the page content with Apache PDFBox when the text is saved (in the font the box names
// when that font is installed in the app's font folder, else a standard one); in typewriter and
// fill & sign editing a box is a free text annotation instead (among the page's annotations while it has text; a delete without a selection removes it); a tap on a form field
// focuses a text field (typing fills it) or ticks a check box.
package host.pdf;

import android.graphics.RectF;

import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.font.PDFont;
import org.apache.pdfbox.pdmodel.font.PDType0Font;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotation;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationWidget;
import org.apache.pdfbox.pdmodel.interactive.form.PDAcroForm;
import org.apache.pdfbox.pdmodel.interactive.form.PDCheckBox;
import org.apache.pdfbox.pdmodel.interactive.form.PDField;
import org.apache.pdfbox.pdmodel.interactive.form.PDTextField;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.awt.Color;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

@Implements(className = "cn.norvavio.moffice.pdf.core.edit.PDFPageEditor", isInAndroidSdk = false)
public class ShadowPDFPageEditor {
    /** FocusType ordinals. */
    private static final int FOCUS_NONE = 0, FOCUS_TEXT = 1, FOCUS_WIDGET = 4, FOCUS_FREETEXT = 5, FOCUS_TYPEWRITER = 7;
    /** The engine's backspace, the key code its callers send (8); Android's 67 with modifiers is another command (PageMarkupOne). */
    private static final int BACKSPACE = 8;
    private static final String FREE_TEXT = "FreeText";
    /** The insert status of a document in text editing (PDFDocument.setDocStatus(2)). */
    private static final int INSERT_TEXT = 4;
    /** The insert status in typewriter and fill & sign editing (setDocStatus(1) or (3)). */
    private static final int INSERT_TYPEWRITER = 3;
    /**
     * Room between a typewriter's box and its text, in points: more than the 2 that PDFBox's appearance keeps inside
     * the box (its 1 pt border), which else wraps the last word onto a line below the box.
     */
    private static final float PAD = 3;
    private static final java.util.regex.Pattern DA = java.util.regex.Pattern.compile(
            "([\\d.]+)\\s+Tf(?:\\s+([\\d.]+)\\s+([\\d.]+)\\s+([\\d.]+)\\s+rg)?");

    /** A text box not yet written into its page; x, y is its top-left corner in page space. */
    static final class Box {
        final PdfEngine.Page page;
        final float x, y;
        final StringBuilder text = new StringBuilder();
        int caret, selStart, selEnd;
        int color = 0xff000000;
        float size = 12;
        String fontStyle = "";
        boolean bold, italic, underline, strike;
        /** For a line of the page's own text taken up for editing: its box, whose text gives way on save. */
        float[] cover;
        /** For a typewriter: the free text annotation that holds the text instead of the page. */
        ShadowPDFAnnotation.Annot annot;

        Box(PdfEngine.Page page, float x, float y) {
            this.page = page;
            this.x = x;
            this.y = y;
        }

        PDFont font() {
            PDFont installed = installed(page.doc.pd, fontStyle);
            if (installed != null) {
                return installed;
            }
            if (bold) {
                return italic ? PDType1Font.HELVETICA_BOLD_OBLIQUE : PDType1Font.HELVETICA_BOLD;
            }
            return italic ? PDType1Font.HELVETICA_OBLIQUE : PDType1Font.HELVETICA;
        }

        /** The text as the standard font can write it: characters it lacks become '?'. */
        String printable(String s) {
            StringBuilder out = new StringBuilder();
            for (int i = 0; i < s.length(); i++) {
                char c = s.charAt(i);
                try {
                    font().encode(String.valueOf(c));
                    out.append(c);
                } catch (IOException | IllegalArgumentException e) {
                    out.append('?');
                }
            }
            return out.toString();
        }

        float width(int end) {
            try {
                return font().getStringWidth(printable(text.substring(0, end))) / 1000 * size;
            } catch (IOException e) {
                return 0;
            }
        }

        RectF rect() {
            return new RectF(x, y, x + Math.max(width(text.length()), size / 2), y - size * 1.2f);
        }

        boolean contains(float px, float py) {
            RectF r = rect();
            return px >= r.left && px <= r.right && py <= r.top && py >= r.bottom;
        }

        void replaceSelection(String s) {
            int a = Math.min(selStart, selEnd), b = Math.max(selStart, selEnd);
            if (a == b) {
                a = b = caret;
            }
            text.replace(a, b, s);
            caret = selStart = selEnd = a + s.length();
        }
    }

    /** The boxes of one document and the one that has the focus. */
    static final class Editor {
        final List<Box> boxes = new ArrayList<>();
        Box focus;
        /** The free text annotation that has the focus, 0 for none. */
        long freeText;
        /** The form text field that has the focus, and its page. */
        PDTextField field;
        PdfEngine.Page fieldPage;

        void dropField() {
            if (field != null && fieldPage.doc.formCallback != null) {
                fieldPage.doc.formCallback.onFromFillTextFieldFocus(false);
            }
            field = null;
            fieldPage = null;
        }
    }

    private static final Map<PdfEngine.Doc, Editor> EDITORS = new WeakHashMap<>();
    /** The installed fonts loaded into each document, by name without spaces in lower case. */
    private static final Map<PDDocument, Map<String, PDFont>> INSTALLED = new WeakHashMap<>();

    private static String key(String name) {
        return name == null ? "" : name.toLowerCase().replace(" ", "");
    }

    /**
     * The font of the given name (family, full or PostScript name) among those installed into the
     * app's font folder (the fonts downloaded from the font list), loaded into pd; null for none, and
     * the box keeps the standard font.
     */
    static PDFont installed(PDDocument pd, String name) {
        String key = key(name);
        if (key.isEmpty()) {
            return null;
        }
        synchronized (INSTALLED) {
            Map<String, PDFont> fonts = INSTALLED.computeIfAbsent(pd, k -> new java.util.HashMap<>());
            java.io.File dir = new java.io.File(storage3.OfficePathManager.getInstance().getConfig().getFontDir());
            // A name found missing is looked for again only once the folder has changed (a download).
            String missing = key + "@" + dir.lastModified();
            if (fonts.containsKey(key) || fonts.containsKey(missing)) {
                return fonts.get(key);
            }
            fonts.put(missing, null);
            java.io.File[] files = dir.listFiles();
            for (java.io.File f : files == null ? new java.io.File[0] : files) {
                String lower = f.getName().toLowerCase();
                if (!lower.endsWith(".ttf") && !lower.endsWith(".otf")) {
                    continue;
                }
                try (org.apache.fontbox.ttf.TrueTypeFont ttf = new org.apache.fontbox.ttf.TTFParser().parse(f)) {
                    org.apache.fontbox.ttf.NamingTable naming = ttf.getNaming();
                    if (key.equals(key(ttf.getName())) || naming != null && (key.equals(key(naming.getFontFamily()))
                            || key.equals(key(naming.getName(4, 3, 1, 0x409))))) {
                        PDFont font = PDType0Font.load(pd, f);
                        fonts.put(key, font);
                        return font;
                    }
                } catch (IOException e) {
                    // not a font that can be read: look further
                }
            }
            return null;
        }
    }

    /** The text boxes of page p held until their save (the render draws them over the page). */
    static synchronized List<Box> held(PdfEngine.Page p) {
        List<Box> out = new ArrayList<>();
        Editor e = EDITORS.get(p.doc);
        for (Box b : e == null ? new ArrayList<Box>() : e.boxes) {
            if (b.page == p && b.annot == null) {
                out.add(b);
            }
        }
        return out;
    }

    private static synchronized Editor editor(PdfEngine.Doc d) {
        return EDITORS.computeIfAbsent(d, k -> new Editor());
    }

    /** The document was read again from its file: a focused field belongs to the copy that is gone. */
    static synchronized void reloaded(PdfEngine.Doc d) {
        Editor e = EDITORS.get(d);
        if (e != null) {
            e.field = null;
            e.fieldPage = null;
        }
    }

    /** The focused form text field when it lies on page h. */
    private static PDTextField field(long h) {
        PdfEngine.Page p = ShadowPDFPage.page(h);
        Editor e = p == null ? null : editor(p.doc);
        return e != null && e.fieldPage == p ? e.field : null;
    }

    /** The form field whose widget on the page lies under the point. */
    private static PDField fieldAt(PdfEngine.Page p, float x, float y) throws IOException {
        PDAcroForm form = p.doc.pd.getDocumentCatalog().getAcroForm();
        if (form == null) {
            return null;
        }
        java.util.Set<Object> onPage = java.util.Collections.newSetFromMap(new java.util.IdentityHashMap<>());
        for (PDAnnotation a : p.pd.getAnnotations()) {
            onPage.add(a.getCOSObject());
        }
        for (PDField f : form.getFieldTree()) {
            for (PDAnnotationWidget w : f.getWidgets()) {
                if (onPage.contains(w.getCOSObject()) && w.getRectangle() != null && w.getRectangle().contains(x, y)) {
                    return f;
                }
            }
        }
        return null;
    }

    /** The focused box when it lies on page h. */
    private static Box focus(long h) {
        PdfEngine.Page p = ShadowPDFPage.page(h);
        if (p == null) {
            return null;
        }
        Box b = editor(p.doc).focus;
        return b != null && b.page == p ? b : null;
    }

    /** The same edit and insert statuses as PDFDocument.setDocStatus gives. */
    @Implementation
    protected boolean native_setDocStatus(long doc, int status) {
        PdfEngine.Doc d = ShadowPDFDocument.doc(doc);
        if (d == null) {
            return false;
        }
        d.editStatus = status == 1 || status == 3 ? 3 : status == 2 ? 1 : 0;
        d.insertStatus = status == 1 || status == 3 ? 3 : status == 2 ? INSERT_TEXT : 0;
        return true;
    }

    /**
     * Focuses the box under the point, or, in text editing, opens an empty one there; an empty box
     * left behind is dropped.
     */
    @Implementation
    protected boolean native_onTouchDown(long doc, long page, float x, float y, int flags) {
        PdfEngine.Page p = ShadowPDFPage.page(page);
        if (p == null) {
            return false;
        }
        Editor e = editor(p.doc);
        release(e);
        e.dropField();
        PDField f;
        synchronized (p.doc) {
            try {
                f = fieldAt(p, x, y);
            } catch (IOException ex) {
                f = null;
            }
        }
        if (f instanceof PDCheckBox) {
            PDCheckBox box = (PDCheckBox) f;
            ShadowPDFFormFill.change(p, box, box.isChecked() ? "Off" : box.getOnValue());
            return true;
        }
        if (f instanceof PDTextField && !f.isReadOnly()) {
            e.field = (PDTextField) f;
            e.fieldPage = p;
            if (p.doc.formCallback != null) {
                p.doc.formCallback.onFromFillTextFieldFocus(true);
            }
            return true;
        }
        List<PDAnnotation> annots;
        try {
            annots = p.pd.getAnnotations();
        } catch (IOException ex) {
            annots = new ArrayList<>();
        }
        for (int i = annots.size() - 1; i >= 0; i--) {
            PDAnnotation a = annots.get(i);
            PDRectangle r = a.getRectangle();
            if (FREE_TEXT.equals(a.getSubtype()) && r != null && r.contains(x, y)) {
                return touchAnnotation(page, ShadowPDFAnnotation.handleOf(p, a));
            }
        }
        for (Box b : e.boxes) {
            if (b.page == p && b.contains(x, y)) {
                e.focus = b;
                b.caret = b.selStart = b.selEnd = b.text.length();
                return true;
            }
        }
        if (p.doc.insertStatus == INSERT_TYPEWRITER) {
            return newTypewriter(p, x, y);
        }
        if (p.doc.insertStatus != INSERT_TEXT) {
            return false;
        }
        Box line = line(p, x, y);
        if (line != null) {
            e.boxes.add(line);
            e.focus = line;
            return true;
        }
        Box b = new Box(p, x, y);
        e.boxes.add(b);
        e.focus = b;
        return true;
    }

    /** Gives the focus to a free text annotation of the page. */
    static boolean touchAnnotation(long page, long annot) {
        PdfEngine.Page p = ShadowPDFPage.page(page);
        ShadowPDFAnnotation.Annot a = ShadowPDFAnnotation.annot(annot);
        if (p == null || a == null || a.page != p || !FREE_TEXT.equals(a.pd.getSubtype())) {
            return false;
        }
        Editor e = editor(p.doc);
        e.freeText = annot;
        e.focus = typewriter(p, a);
        return true;
    }

    /** A typewriter box over the free text annotation a: its text, size and colour are a's. */
    private static Box typewriter(PdfEngine.Page p, ShadowPDFAnnotation.Annot a) {
        PDRectangle r = a.pd.getRectangle();
        Box b = new Box(p, r.getLowerLeftX() + PAD, r.getUpperRightY() - PAD);
        b.annot = a;
        b.text.append(a.pd.getContents() == null ? "" : a.pd.getContents());
        b.caret = b.selStart = b.selEnd = b.text.length();
        String da = a.pd.getCOSObject().getString(COSName.DA);
        java.util.regex.Matcher m = DA.matcher(da == null ? "" : da);
        if (m.find()) {
            b.size = Float.parseFloat(m.group(1));
            if (m.group(2) != null) {
                b.color = 0xff000000 | Math.round(Float.parseFloat(m.group(2)) * 255) << 16
                        | Math.round(Float.parseFloat(m.group(3)) * 255) << 8 | Math.round(Float.parseFloat(m.group(4)) * 255);
            }
        }
        return b;
    }

    /**
     * A new, empty typewriter free text annotation with its top-left corner at x, y; it goes into the page's
     * annotations with its first letter (changed), so a box left empty never reaches the file.
     */
    private static boolean newTypewriter(PdfEngine.Page p, float x, float y) {
        PDAnnotation a;
        try {
            a = ShadowPDFAnnotation.create(FREE_TEXT);
        } catch (IOException ex) {
            return false;
        }
        long h = ShadowPDFAnnotation.handleOf(p, a);
        Box b = new Box(p, x, y);
        b.annot = ShadowPDFAnnotation.annot(h);
        b.size = 20;
        changed(b);
        Editor e = editor(p.doc);
        e.freeText = h;
        e.focus = b;
        return true;
    }

    /**
     * Writes a typewriter's text, size and colour into its annotation, its box fitted to the text; the annotation
     * is among the page's annotations while it has text.
     */
    private static void changed(Box b) {
        if (b == null || b.annot == null) {
            return;
        }
        PDAnnotation a = b.annot.pd;
        synchronized (b.page.doc) {
            try {
                List<PDAnnotation> list = new ArrayList<>(b.page.pd.getAnnotations());
                boolean listed = list.stream().anyMatch(x -> x.getCOSObject() == a.getCOSObject());
                if (!listed && b.text.length() > 0) {
                    list.add(a);
                    b.page.pd.setAnnotations(list);
                    a.setPage(b.page.pd);
                } else if (listed && b.text.length() == 0) {
                    list.removeIf(x -> x.getCOSObject() == a.getCOSObject());
                    b.page.pd.setAnnotations(list);
                }
            } catch (IOException ignored) {
            }
            a.setContents(b.text.toString());
            a.getCOSObject().setString(COSName.DA, String.format(java.util.Locale.ROOT, "/Helv %.2f Tf %.3f %.3f %.3f rg",
                    b.size, (b.color >> 16 & 0xff) / 255f, (b.color >> 8 & 0xff) / 255f, (b.color & 0xff) / 255f));
            RectF r = b.rect();
            a.setRectangle(new PDRectangle(r.left - PAD, r.bottom - PAD, r.width() + 2 * PAD, r.top - r.bottom + 2 * PAD));
            b.annot.touched();
        }
    }

    /** Lets go of the focus; an empty box or typewriter left behind is dropped. */
    private static void release(Editor e) {
        Box b = e.focus;
        if (b != null && b.annot != null && b.text.length() == 0) {
            synchronized (b.page.doc) {
                try {
                    List<PDAnnotation> list = new ArrayList<>(b.page.pd.getAnnotations());
                    list.removeIf(x -> x.getCOSObject() == b.annot.pd.getCOSObject());
                    b.page.pd.setAnnotations(list);
                } catch (IOException ignored) {
                }
            }
        } else if (b != null && b.text.length() == 0 && b.cover == null) {
            e.boxes.remove(b);
        }
        e.focus = null;
        e.freeText = 0;
    }

    @Implementation
    protected boolean native_onTouchOnAnnotation(long page, long annot) {
        return touchAnnotation(page, annot);
    }

    /** The focused free text annotation when it lies on page h, else 0. */
    static long focusedFreeText(long page) {
        PdfEngine.Page p = ShadowPDFPage.page(page);
        if (p == null) {
            return 0;
        }
        long h = editor(p.doc).freeText;
        ShadowPDFAnnotation.Annot a = ShadowPDFAnnotation.annot(h);
        return a != null && a.page == p ? h : 0;
    }

    /** The line of the page's own text under the point as a box to edit, or null. */
    private static Box line(PdfEngine.Page p, float x, float y) {
        PdfEngine.TextLayer layer;
        try {
            layer = p.text();
        } catch (IOException e) {
            return null;
        }
        int hit = -1;
        for (int i = 0; i < layer.boxes.size() && hit < 0; i++) {
            float[] r = layer.boxes.get(i);
            if (r != null && x >= r[0] && x <= r[2] && y >= r[1] && y <= r[3]) {
                hit = i;
            }
        }
        if (hit < 0) {
            return null;
        }
        int start = hit, end = hit + 1;
        while (start > 0 && layer.chars.charAt(start - 1) != '\n') {
            start--;
        }
        while (end < layer.chars.length() && layer.chars.charAt(end) != '\n') {
            end++;
        }
        float[] r = layer.rects(start, end);
        if (r.length < 4) {
            return null;
        }
        // Character boxes reach a quarter of the glyph height below the baseline.
        float h = (r[3] - r[1]) / 1.25f;
        float baseline = r[1] + h * 0.25f;
        // The line keeps its font's size; the box's top lies that size above the baseline.
        float size = layer.sizes.get(hit);
        Box b = new Box(p, r[0], baseline + size);
        b.size = size;
        b.text.append(layer.chars.substring(start, end).trim());
        b.caret = b.selStart = b.selEnd = b.text.length();
        b.cover = new float[]{r[0], r[1], r[2], r[3]};
        return b;
    }

    @Implementation
    protected boolean native_onTouchUp(long doc, long page, float x, float y) {
        return focus(page) != null || focusedFreeText(page) != 0 || field(page) != null;
    }

    @Implementation
    protected boolean native_onChars(long doc, long page, String chars) {
        PDTextField f = field(page);
        if (f != null && chars != null) {
            ShadowPDFFormFill.change(ShadowPDFPage.page(page), f, f.getValueAsString() + chars);
            return true;
        }
        Box b = focus(page);
        if (b == null || chars == null) {
            return false;
        }
        b.replaceSelection(chars);
        changed(b);
        return true;
    }

    @Implementation
    protected boolean native_onKeyDown(long doc, long page, int keyCode, int modifiers) {
        PDTextField f = field(page);
        if (f != null && keyCode == BACKSPACE) {
            String v = f.getValueAsString();
            if (!v.isEmpty()) {
                ShadowPDFFormFill.change(ShadowPDFPage.page(page), f, v.substring(0, v.length() - 1));
            }
            return true;
        }
        Box b = focus(page);
        if (b == null || keyCode != BACKSPACE) {
            return false;
        }
        if (b.selStart == b.selEnd && b.caret > 0) {
            b.selStart = b.caret - 1;
            b.selEnd = b.caret;
        }
        b.replaceSelection("");
        changed(b);
        return true;
    }

    @Implementation
    protected boolean native_delete(long page) {
        Box b = focus(page);
        if (b != null && b.annot != null && b.selStart == b.selEnd) {
            // A focused typewriter without a selection: the box itself goes, as release drops an empty one.
            b.text.setLength(0);
            release(editor(b.page.doc));
            return true;
        }
        if (b == null || b.selStart == b.selEnd) {
            return false;
        }
        b.replaceSelection("");
        changed(b);
        return true;
    }

    /** Writes the page's boxes into its content; commit also ends their editing. */
    @Implementation
    protected boolean native_saveText(long doc, long page, boolean commit) {
        PdfEngine.Page p = ShadowPDFPage.page(page);
        return p != null && commit(p, commit);
    }

    static boolean commit(PdfEngine.Page p, boolean commit) {
        Editor e = editor(p.doc);
        List<Box> mine = new ArrayList<>();
        for (Box b : e.boxes) {
            if (b.page == p && (b.text.length() > 0 || b.cover != null)) {
                mine.add(b);
            }
        }
        try {
            synchronized (p.doc) {
                for (Box b : mine) {
                    if (b.cover != null) {
                        PageText.erase(p, b.cover);
                    }
                }
                mine.removeIf(b -> b.text.length() == 0);
                if (!mine.isEmpty()) {
                    write(p, mine);
                }
            }
        } catch (IOException ex) {
            return false;
        }
        if (!commit) {
            // Still being edited: what was written now is the text the box gives way to next time.
            for (Box b : mine) {
                RectF r = b.rect();
                b.cover = new float[]{r.left, r.bottom, r.right, r.top};
            }
        }
        e.boxes.removeIf(b -> b.page == p && commit);
        if (e.focus != null && e.focus.annot == null && !e.boxes.contains(e.focus)) {
            e.focus = null;
        }
        return true;
    }

    private static void write(PdfEngine.Page p, List<Box> boxes) throws IOException {
        write(p.doc.pd, p.pd, boxes);
        p.text = null;
    }

    /** Writes the boxes' text at the end of the content of page (of pd); the render writes held boxes into a copy. */
    static void write(PDDocument pd, org.apache.pdfbox.pdmodel.PDPage page, List<Box> boxes) throws IOException {
        try (PDPageContentStream cs = new PDPageContentStream(pd, page, PDPageContentStream.AppendMode.APPEND, true, true)) {
            for (Box b : boxes) {
                Color c = new Color(b.color >> 16 & 0xff, b.color >> 8 & 0xff, b.color & 0xff);
                float baseline = b.y - b.size;
                cs.setNonStrokingColor(c);
                cs.beginText();
                cs.setFont(b.font(), b.size);
                cs.newLineAtOffset(b.x, baseline);
                cs.showText(b.printable(b.text.toString()));
                cs.endText();
                float w = b.width(b.text.length());
                if (b.underline || b.strike) {
                    cs.setStrokingColor(c);
                    cs.setLineWidth(b.size / 16);
                    for (float dy : new float[]{b.underline ? -b.size / 8 : Float.NaN, b.strike ? b.size / 3 : Float.NaN}) {
                        if (!Float.isNaN(dy)) {
                            cs.moveTo(b.x, baseline + dy);
                            cs.lineTo(b.x + w, baseline + dy);
                            cs.stroke();
                        }
                    }
                }
            }
        }
    }

    @Implementation
    protected boolean native_killEditorFocus(long doc) {
        PdfEngine.Doc d = ShadowPDFDocument.doc(doc);
        if (d == null || editor(d).focus == null && editor(d).freeText == 0) {
            return false;
        }
        release(editor(d));
        return true;
    }

    @Implementation
    protected boolean native_killFormFocus(long doc) {
        PdfEngine.Doc d = ShadowPDFDocument.doc(doc);
        if (d == null || editor(d).field == null) {
            return false;
        }
        editor(d).dropField();
        return true;
    }

    @Implementation
    protected int native_getTypeByFocus(long doc, long page) {
        if (field(page) != null) {
            return FOCUS_WIDGET;
        }
        long ft = focusedFreeText(page);
        if (ft != 0) {
            return "FreeTextTypewriter".equals(ShadowPDFAnnotation.annot(ft).pd.getCOSObject().getNameAsString(COSName.IT)) ? FOCUS_TYPEWRITER : FOCUS_FREETEXT;
        }
        return focus(page) != null ? FOCUS_TEXT : FOCUS_NONE;
    }

    /** True over the page's own text or over a box. */
    @Implementation
    protected boolean native_hasText(long page, float x, float y) {
        PdfEngine.Page p = ShadowPDFPage.page(page);
        if (p == null) {
            return false;
        }
        for (Box b : editor(p.doc).boxes) {
            if (b.page == p && b.text.length() > 0 && b.contains(x, y)) {
                return true;
            }
        }
        try {
            for (float[] r : p.text().boxes) {
                if (r != null && x >= r[0] && x <= r[2] && y >= r[1] && y <= r[3]) {
                    return true;
                }
            }
        } catch (IOException ignored) {
        }
        return false;
    }

    @Implementation
    protected boolean native_getFocusRect(long page, RectF rect) {
        PDTextField f = field(page);
        if (f != null) {
            PDRectangle r = f.getWidgets().get(0).getRectangle();
            rect.set(r.getLowerLeftX(), r.getUpperRightY(), r.getUpperRightX(), r.getLowerLeftY());
            return true;
        }
        ShadowPDFAnnotation.Annot a = ShadowPDFAnnotation.annot(focusedFreeText(page));
        if (a != null && a.pd.getRectangle() != null) {
            PDRectangle r = a.pd.getRectangle();
            rect.set(r.getLowerLeftX(), r.getUpperRightY(), r.getUpperRightX(), r.getLowerLeftY());
            return true;
        }
        Box b = focus(page);
        if (b == null) {
            return false;
        }
        rect.set(b.rect());
        return true;
    }

    /** Moves the focused box, or sets the focused free text's box, to rect (page space). */
    @Implementation
    protected boolean native_setFocusWriterRect(long page, RectF rect) {
        float top = Math.max(rect.top, rect.bottom), bottom = Math.min(rect.top, rect.bottom);
        ShadowPDFAnnotation.Annot a = ShadowPDFAnnotation.annot(focusedFreeText(page));
        if (a != null) {
            synchronized (a.page.doc) {
                a.pd.setRectangle(new PDRectangle(rect.left, bottom, rect.width(), top - bottom));
                a.touched();
            }
            editor(a.page.doc).focus = typewriter(a.page, a);
            return true;
        }
        Box b = focus(page);
        if (b == null) {
            return false;
        }
        Box moved = new Box(b.page, rect.left, top);
        moved.text.append(b.text);
        moved.caret = b.caret;
        moved.selStart = b.selStart;
        moved.selEnd = b.selEnd;
        moved.color = b.color;
        moved.size = b.size;
        moved.fontStyle = b.fontStyle;
        moved.bold = b.bold;
        moved.italic = b.italic;
        moved.underline = b.underline;
        moved.strike = b.strike;
        moved.cover = b.cover;
        Editor e = editor(b.page.doc);
        e.boxes.set(e.boxes.indexOf(b), moved);
        e.focus = moved;
        return true;
    }

    /** The box is drawn unturned: the identity. */
    @Implementation
    protected boolean native_getFocusMatrix(long page, float[] matrix) {
        if (focus(page) == null && focusedFreeText(page) == 0) {
            return false;
        }
        java.util.Arrays.fill(matrix, 0);
        matrix[0] = matrix[4] = matrix[8] = 1;
        return true;
    }

    @Implementation
    protected boolean native_getCaretInfo(long page, RectF rect) {
        Box b = focus(page);
        if (b == null) {
            return false;
        }
        float cx = b.x + b.width(b.caret);
        rect.set(cx, b.y, cx, b.y - b.size * 1.2f);
        return true;
    }

    @Implementation
    protected boolean native_setCaretIndex(long page, int index) {
        Box b = focus(page);
        if (b == null) {
            return false;
        }
        b.caret = b.selStart = b.selEnd = Math.max(0, Math.min(index, b.text.length()));
        return true;
    }

    @Implementation
    protected int native_getCharIndexAtPos(long page, float x, float y) {
        Box b = focus(page);
        if (b == null) {
            return 0;
        }
        int i = 0;
        while (i < b.text.length() && b.x + (b.width(i) + b.width(i + 1)) / 2 < x) {
            i++;
        }
        return i;
    }

    @Implementation
    protected int native_getFocusCharCount(long page) {
        PDTextField f = field(page);
        if (f != null) {
            return f.getValueAsString().length();
        }
        Box b = focus(page);
        return b == null ? 0 : b.text.length();
    }

    @Implementation
    protected String native_getTextByRange(long page, int start, int end) {
        Box b = focus(page);
        if (b == null) {
            return "";
        }
        int a = Math.max(0, Math.min(start, b.text.length())), z = Math.max(a, Math.min(end, b.text.length()));
        return b.text.substring(a, z);
    }

    @Implementation
    protected boolean native_setSelection(long page, int start, int end) {
        Box b = focus(page);
        if (b == null) {
            return false;
        }
        b.selStart = Math.max(0, Math.min(start, b.text.length()));
        b.selEnd = end == -1 ? b.text.length() : Math.max(0, Math.min(end, b.text.length()));
        b.caret = b.selEnd;
        return true;
    }

    @Implementation
    protected boolean native_getSelection(long page, int[] selection) {
        Box b = focus(page);
        if (b == null) {
            return false;
        }
        selection[0] = Math.min(b.selStart, b.selEnd);
        selection[1] = Math.max(b.selStart, b.selEnd);
        return true;
    }

    @Implementation
    protected int native_getTextEditorCount(long page) {
        PdfEngine.Page p = ShadowPDFPage.page(page);
        int n = 0;
        if (p != null) {
            for (Box b : editor(p.doc).boxes) {
                n += b.page == p ? 1 : 0;
            }
        }
        return n;
    }

    @Implementation
    protected boolean native_getTextEditorRect(long page, int index, RectF rect, float[] matrix) {
        PdfEngine.Page p = ShadowPDFPage.page(page);
        if (p == null) {
            return false;
        }
        int n = 0;
        for (Box b : editor(p.doc).boxes) {
            if (b.page == p && n++ == index) {
                rect.set(b.rect());
                java.util.Arrays.fill(matrix, 0);
                matrix[0] = matrix[4] = matrix[8] = 1;
                return true;
            }
        }
        return false;
    }

    // ---- text lines, words and selected boxes ----

    /**
     * The page's lines of text, left, bottom, right, top in page space: in text editing these are
     * the page's editable regions (TextRegionProvider lists them to find the line under a tap,
     * which native_onTouchDown then takes up as a box).
     */
    private static float[] lines(long page) {
        PdfEngine.Page p = ShadowPDFPage.page(page);
        try {
            if (p == null) {
                return new float[0];
            }
            PdfEngine.TextLayer layer = p.text();
            return layer.rects(0, layer.chars.length());
        } catch (IOException e) {
            return new float[0];
        }
    }

    @Implementation
    protected int native_getImageCount(long page) {
        return lines(page).length / 4;
    }

    /** index is 1-based. */
    @Implementation
    protected boolean native_getImageRect(long page, int index, RectF rect) {
        float[] lines = lines(page);
        if (index < 1 || index > lines.length / 4) {
            return false;
        }
        int i = (index - 1) * 4;
        rect.set(lines[i], lines[i + 3], lines[i + 2], lines[i + 1]);
        return true;
    }

    /** Start and end (inclusive) of each word of the focused box. */
    private static List<int[]> words(Box b) {
        List<int[]> out = new ArrayList<>();
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("\\S+").matcher(b.text);
        while (m.find()) {
            out.add(new int[]{m.start(), m.end()});
        }
        return out;
    }

    /** The word of the focused box under the point, in both result slots; -1 where there is none. */
    @Implementation
    protected boolean native_getWordIndex(long page, float x, float y, int[] result) {
        Box b = focus(page);
        result[0] = result[1] = -1;
        if (b == null || !b.contains(x, y)) {
            return false;
        }
        List<int[]> w = words(b);
        for (int i = 0; i < w.size(); i++) {
            if (x <= b.x + b.width(w.get(i)[1]) || i == w.size() - 1) {
                result[0] = result[1] = i;
                return true;
            }
        }
        return false;
    }

    @Implementation
    protected boolean native_getWordRect(long page, int index, RectF rect) {
        Box b = focus(page);
        List<int[]> w = b == null ? null : words(b);
        if (w == null || index < 0 || index >= w.size()) {
            return false;
        }
        rect.set(b.x + b.width(w.get(index)[0]), b.y, b.x + b.width(w.get(index)[1]), b.y - b.size * 1.2f);
        return true;
    }

    /** The focused box is the one selected. */
    @Implementation
    protected int native_getSelTextEditorCount(long page) {
        return focus(page) == null ? 0 : 1;
    }

    @Implementation
    protected boolean native_getSelTextEditorRect(long page, int index, RectF rect, float[] matrix) {
        Box b = focus(page);
        if (b == null || index != 0) {
            return false;
        }
        rect.set(b.rect());
        java.util.Arrays.fill(matrix, 0);
        matrix[0] = matrix[4] = matrix[8] = 1;
        return true;
    }

    // ---- style of the focused box ----

    @Implementation
    protected boolean native_setTextColor(long page, int color) {
        Box b = focus(page);
        if (b != null) {
            b.color = color;
            changed(b);
        }
        return b != null;
    }

    @Implementation
    protected int native_getTextColor(long page) {
        Box b = focus(page);
        return b == null ? -1 : b.color;
    }

    @Implementation
    protected boolean native_setFontSize(long page, float size) {
        Box b = focus(page);
        if (b != null && size > 0) {
            b.size = size;
            changed(b);
            return true;
        }
        return false;
    }

    @Implementation
    protected float native_getFontSize(long page) {
        Box b = focus(page);
        return b == null ? 0 : b.size;
    }

    @Implementation
    protected boolean native_setFontStyle(long page, String fontStyle) {
        Box b = focus(page);
        if (b != null) {
            b.fontStyle = fontStyle == null ? "" : fontStyle;
        }
        return b != null;
    }

    @Implementation
    protected String native_getFontStyle(long page) {
        Box b = focus(page);
        return b == null ? "" : b.fontStyle;
    }

    private static boolean style(long page, int which, boolean on) {
        Box b = focus(page);
        if (b == null) {
            return false;
        }
        switch (which) {
            case 0:
                b.bold = on;
                break;
            case 1:
                b.italic = on;
                break;
            case 2:
                b.underline = on;
                break;
            default:
                b.strike = on;
                break;
        }
        changed(b);
        return true;
    }

    private static boolean hasStyle(long page, int which) {
        Box b = focus(page);
        return b != null && new boolean[]{b.bold, b.italic, b.underline, b.strike}[which];
    }

    @Implementation
    protected boolean native_enableTextBold(long page) {
        return style(page, 0, true);
    }

    @Implementation
    protected boolean native_disEnableTextBold(long page) {
        return style(page, 0, false);
    }

    @Implementation
    protected boolean native_enableTextItalic(long page) {
        return style(page, 1, true);
    }

    @Implementation
    protected boolean native_disEnableTextItalic(long page) {
        return style(page, 1, false);
    }

    @Implementation
    protected boolean native_enableTextUnderLine(long page) {
        return style(page, 2, true);
    }

    @Implementation
    protected boolean native_disEnableTextUnderLine(long page) {
        return style(page, 2, false);
    }

    @Implementation
    protected boolean native_enableTextDelLine(long page) {
        return style(page, 3, true);
    }

    @Implementation
    protected boolean native_disEnableTextDelLine(long page) {
        return style(page, 3, false);
    }

    @Implementation
    protected boolean native_isTextBold(long page) {
        return hasStyle(page, 0);
    }

    @Implementation
    protected boolean native_isTextItalic(long page) {
        return hasStyle(page, 1);
    }

    @Implementation
    protected boolean native_isTextUnderLine(long page) {
        return hasStyle(page, 2);
    }

    @Implementation
    protected boolean native_isTextDelLine(long page) {
        return hasStyle(page, 3);
    }
}
