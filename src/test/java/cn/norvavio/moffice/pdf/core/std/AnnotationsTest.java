/*
 * Builds a two-page letter-size PDF with PDFBox and opens it through PDFDocument, registering it
 * as the current document of the shared PdfPageService. Each test then drives annotations as the
 * tools would: it creates them on the opened document, changes them, renders the annotation layer
 * or hit-tests it, saves, and checks the bytes with PDFBox before reopening the file through the
 * core. The document field, the service singleton and the annotation cache outlive a single call.
 * For that reason open and the @After hook always close the previous document and clear both
 * caches, so no test or reopen sees objects left from the closed document.
 */
package cn.norvavio.moffice.pdf.core.std;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.RectF;

import app.ink.InkStroke;
import app.pdf.page.PdfPageService;

import cn.norvavio.moffice.pdf.core.annot.FreeTextAnnotation;
import cn.norvavio.moffice.pdf.core.annot.InkAnnotation;
import cn.norvavio.moffice.pdf.core.annot.MarkupAnnotation;
import cn.norvavio.moffice.pdf.core.annot.PDFAnnotation;
import cn.norvavio.moffice.pdf.core.annot.TextAnnotation;
import cn.norvavio.moffice.pdf.core.annot.TextMarkupAnnotation;
import cn.norvavio.moffice.pdf.core.edit.PDFPageEditor;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotation;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationMarkup;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationTextMarkup;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import selection.PageSelector;
import selection.SearchResult;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * The annotation jobs as the reader's tools call the core: text markup over a selected word
 * (highlight, underline, strike-out; recoloured, undone and redone), an ink drawing (drawn,
 * redrawn, deleted), a note with a reply and typewriter text (typed, restyled, retyped); each
 * written on save and read back on reopening.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AnnotationsTest {
    /**
     * Each test gets its own notes.pdf in a fresh folder.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * The document currently open through the core; open replaces it and closeReader closes it
     * after each test.
     */
    private PDFDocument doc;

    /**
     * Writes page 1 as Page alpha and page 2 as Page bravo; the core numbers pages from 1, so page
     * 2 is the one holding bravo.
     */
    private File makePdf() throws Exception {
        File file = tmp.newFile("notes.pdf");
        try (PDDocument pd = new PDDocument()) {
            for (String word : new String[]{"alpha", "bravo"}) {
                PDPage page = new PDPage(PDRectangle.LETTER);
                pd.addPage(page);
                try (PDPageContentStream cs = new PDPageContentStream(pd, page)) {
                    cs.beginText();
                    cs.setFont(PDType1Font.HELVETICA_BOLD, 48);
                    // The baseline is 600 pt up a 792 pt page, so in top-left coordinates the 48
                    // pt text sits just above y 192; the tap at y 175 falls on its glyphs.
                    cs.newLineAtOffset(72, 600);
                    cs.showText("Page " + word);
                    cs.endText();
                }
            }
            pd.save(file);
        }
        return file;
    }

    /**
     * Runs after every test, failed or not, so the singleton service and the static cache start
     * empty for the next test.
     */
    @After
    public void closeReader() {
        // The service is detached from the document before the document is closed, so nothing in
        // the service still points at a closed document.
        PdfPageService.getInstance().setDocument(null);
        PdfPageService.getInstance().clearCache();
        PDFAnnotation.clearCache();
        if (doc != null) {
            doc.closePDF();
        }
    }

    /**
     * Used both for the first open and for reopening after a save; on reopen the old document is
     * closed and both caches emptied before the file is read again.
     */
    private PDFDocument open(File file) {
        if (doc != null) {
            doc.closePDF();
            PdfPageService.getInstance().clearCache();
            PDFAnnotation.clearCache();
        }
        doc = PDFDocument.openPDF(file.getAbsolutePath());
        assertNotNull(doc);
        // Sets the author the document holds; the ink test reads it back through
        // getAnnotationAuthor and applies it to the new annotation.
        doc.setAnnotationAuthor("Ann");
        // Makes this document the one the page service works on; the markup and rendering calls
        // below run against it.
        PdfPageService.getInstance().setDocument(doc);
        return doc;
    }

    /**
     * Marks the document modified before saving and fails the test at once if the core reports the
     * save failed.
     */
    private void save(File file) {
        doc.setModified(true);
        assertTrue(doc.save(file.getAbsolutePath()));
    }

    /**
     * Reads the saved bytes with PDFBox, which numbers pages from 0, hence page - 1; the list is
     * copied so it stays usable after the document closes.
     */
    private static List<PDAnnotation> saved(File file, int page) throws Exception {
        try (PDDocument pd = PDDocument.load(file)) {
            return new ArrayList<>(pd.getPage(page - 1).getAnnotations());
        }
    }

    /**
     * Compares each edge within half a unit, since coordinates pass through float conversions on
     * save and reload; the message shows both rects.
     */
    private static void assertNear(RectF want, RectF got) {
        String msg = want + " vs " + got;
        assertEquals(msg, want.left, got.left, 0.5f);
        assertEquals(msg, want.top, got.top, 0.5f);
        assertEquals(msg, want.right, got.right, 0.5f);
        assertEquals(msg, want.bottom, got.bottom, 0.5f);
    }

    /** As TextMarkupController.insertMarkup: a markup of the type over the selection's rects. */
    private static TextMarkupAnnotation insertMarkup(int page, PDFAnnotation.AnnotationType type, List<RectF> rects, int color) {
        // The cast holds for the three types used here: Highlight, Underline and StrikeOut.
        TextMarkupAnnotation created = (TextMarkupAnnotation) PDFAnnotation.createAnnotation(page, type);
        created.setAuthor("Ann");
        created.setQuadRects(rects);
        created.setColor(color);
        // Quads, author and colour are set first, so the appearance is built from them.
        created.generateAppearance();
        return created;
    }

    @Test
    public void textMarkupOverASelectedWordIsAddedChangedUndoneAndSaved() throws Exception {
        File file = makePdf();
        open(file);
        PageSelector selector = doc.obtainPageSelector();
        // Returns a start and an end position for the word under the point on page 2; getText and
        // getRects both take that pair.
        SearchResult[] word = selector.getSelectionAt(2, 250, 175, false, true);
        assertEquals("bravo", selector.getText(word[0], word[1]));
        List<RectF> rects = selector.getRects(word[0], word[1]);

        // Alpha 0x80 makes the highlight half-transparent; after saving that reads back as opacity
        // 0.5 (128 / 255 is about 0.502, within the 0.01 allowed).
        TextMarkupAnnotation highlight = insertMarkup(2, PDFAnnotation.AnnotationType.Highlight, rects, 0x80FFFF00);
        TextMarkupAnnotation underline = insertMarkup(2, PDFAnnotation.AnnotationType.Underline, rects, Color.BLUE);
        TextMarkupAnnotation strike = insertMarkup(2, PDFAnnotation.AnnotationType.StrikeOut, rects, Color.RED);
        // The markup keeps the selection's rects as its quads, within half a unit.
        assertNear(rects.get(0), highlight.getQuadRects().get(0));
        RectF shown = highlight.getDisplayRect();
        // The shown box may be larger than the quads but must enclose the first of them.
        assertTrue(shown.toString(), shown.contains(rects.get(0)));
        assertEquals(0x80FFFF00, highlight.getColor());
        assertEquals("Ann", highlight.getAuthor());
        assertNotNull(highlight.getCreationDate());
        // Mapping the quads back to text must give the same word, so the markup covers exactly the
        // selection.
        SearchResult[] marked = selector.selectRects(2, highlight.getQuadRects());
        assertEquals("bravo", selector.getText(marked[0], marked[1]));

        // The annotation layer shows the half-transparent yellow over the word's upper part.
        Bitmap layer = Bitmap.createBitmap(612, 792, Bitmap.Config.ARGB_8888);
        layer.eraseColor(Color.WHITE);
        doc.getPage(2).displayAnnot(layer, new RectF(0, 0, 612, 792));
        // Samples 3 units below the top of the word's rect, at its centre x.
        int yellow = layer.getPixel((int) rects.get(0).centerX(), (int) rects.get(0).top + 3);
        // Half-transparent yellow over white blends to about (255, 255, 128): red and green stay
        // high while blue drops to about half.
        assertTrue(Integer.toHexString(yellow), Color.red(yellow) > 200 && Color.green(yellow) > 200 && Color.blue(yellow) < 200);

        // The reader's tap over the word finds the top-most markup.
        PDFPage.HitResult hit = doc.getPage(2).hitTest(rects.get(0).centerX(), rects.get(0).centerY(), 0);
        // Highlight, underline and strike-out all cover the same point; the strike-out, added
        // last, is the one returned.
        assertEquals(strike, hit.payload);
        // Page 1 has no annotations, so the same point hits nothing there.
        assertNull(doc.getPage(1).hitTest(rects.get(0).centerX(), rects.get(0).centerY(), 0));

        // Recolours the highlight to half-transparent green; the saved colour below is [0, 1, 0]
        // with opacity 0.5.
        highlight.setColor(0x8000FF00);
        // Undo of the underline deletes it; redo makes it again from the kept rects and colour.
        List<RectF> kept = new ArrayList<>(underline.getQuadRects());
        // After delete the underline's handle is no longer valid and the page lists only the
        // highlight and the strike-out.
        underline.delete();
        assertFalse(underline.isValid());
        assertEquals(2, doc.getPage(2).getRootAnnotations().size());
        // Redo gives the underline a new handle, then sets the rects copied before delete and the
        // colour, and rebuilds its appearance.
        underline.rebuildHandle();
        underline.setQuadRects(kept);
        underline.setColor(Color.BLUE);
        underline.generateAppearance();
        assertTrue(underline.isValid());
        // The strike-out is deleted for good, so the highlight and the rebuilt underline remain.
        strike.delete();
        assertEquals(2, doc.getPage(2).getRootAnnotations().size());
        save(file);

        List<PDAnnotation> pdf = saved(file, 2);
        // Each markup holds one rect, and one rect is 4 corners times x and y, so 8 numbers.
        assertEquals(2, pdf.size());
        for (PDAnnotation a : pdf) {
            assertTrue(a instanceof PDAnnotationTextMarkup);
            assertEquals(8, ((PDAnnotationTextMarkup) a).getQuadPoints().length);
            assertEquals("Ann", ((PDAnnotationMarkup) a).getTitlePopup());
            assertNotNull(a.getAppearance());
        }
        assertEquals("Highlight", pdf.get(0).getSubtype());
        assertEquals(0.5f, ((PDAnnotationMarkup) pdf.get(0)).getConstantOpacity(), 0.01f);
        // The float arrays are compared as strings, since Java arrays have no value equality.
        assertEquals(Arrays.toString(new float[]{0, 1, 0}), Arrays.toString(pdf.get(0).getColor().getComponents()));
        assertEquals("Underline", pdf.get(1).getSubtype());

        // Reopens through the core; only the saved state should be visible.
        open(file);
        List<PDFAnnotation> read = doc.getPage(2).getRootAnnotations();
        assertEquals(2, read.size());
        assertEquals(PDFAnnotation.AnnotationType.Highlight, read.get(0).getType());
        assertEquals(PDFAnnotation.AnnotationType.Underline, read.get(1).getType());
        // The underline's quads survive the round trip within half a unit of the original
        // selection.
        assertNear(rects.get(0), ((TextMarkupAnnotation) read.get(1)).getQuadRects().get(0));
        assertEquals(Color.BLUE, read.get(1).getColor());
        // The markup stays on page 2 alone.
        assertTrue(doc.getPage(1).getRootAnnotations().isEmpty());
    }

    @Test
    public void inkIsDrawnRedrawnShownAndDeleted() throws Exception {
        File file = makePdf();
        open(file);
        // Three points forming a peak, with the middle one at (200, 350).
        PointF[] stroke = {new PointF(100, 300), new PointF(200, 350), new PointF(300, 300)};
        // As AnnotationUtil.addInkTrace and finishInkAnnotation: colour, stroke, commit, width.
        PDFAnnotation ink = PDFAnnotation.createAnnotation(1, PDFAnnotation.AnnotationType.Ink);
        assertTrue(ink instanceof InkAnnotation);
        ink.setColor(Color.RED);
        // A copy is passed, so stroke keeps its own PointF objects.
        ink.appendInkTrace(copy(stroke));
        ink.setAuthor(doc.getAnnotationAuthor());
        ink.commitInkTrace();
        ink.setBorderWidth(4);
        ink.generateAppearance();

        // Reads trace 0 of the annotation back as a stroke, carrying its points, colour and width.
        InkStroke read = InkStroke.fromAnnotation(ink, 0, 1);
        assertEquals(1, ink.getInkTraceCount());
        assertEquals(3, read.points.size());
        assertEquals(200f, read.points.get(1).x, 0.01f);
        assertEquals(350f, read.points.get(1).y, 0.01f);
        assertEquals(Color.RED, read.color);
        assertEquals(4f, read.width, 0.01f);
        RectF box = ink.getDisplayRect();
        // The box must strictly exceed the points' extent, 100 to 300 across and 300 to 350 down,
        // on every side.
        assertTrue(box.toString(), box.left < 100 && box.right > 300 && box.top < 300 && box.bottom > 350);

        // The annotation layer over a white page shows the red stroke.
        Bitmap layer = Bitmap.createBitmap(612, 792, Bitmap.Config.ARGB_8888);
        layer.eraseColor(Color.WHITE);
        doc.getPage(1).displayAnnot(layer, new RectF(0, 0, 612, 792));
        // OR-ing in full alpha compares only the colour at the middle vertex; y 500 lies far from
        // the stroke and stays white.
        assertEquals(Color.RED, layer.getPixel(200, 350) | 0xff000000);
        assertEquals(Color.WHITE, layer.getPixel(200, 500));

        // Redrawn as InkAnnotationEdit does: the traces are replaced by the moved ones.
        ink.removeAllInkTrace();
        // Two horizontal lines at y 500 and y 550 replace the single stroke, so the count becomes
        // 2 and the saved InkList has 2 entries.
        ink.appendInkTrace(new PointF[]{new PointF(100, 500), new PointF(300, 500)});
        ink.appendInkTrace(new PointF[]{new PointF(100, 550), new PointF(300, 550)});
        ink.commitInkTrace();
        assertEquals(2, ink.getInkTraceCount());
        save(file);

        List<PDAnnotation> pdf = saved(file, 1);
        assertEquals(1, pdf.size());
        assertEquals("Ink", pdf.get(0).getSubtype());
        assertEquals(2, pdf.get(0).getCOSObject().getCOSArray(org.apache.pdfbox.cos.COSName.INKLIST).size());
        assertNotNull(pdf.get(0).getAppearance());

        open(file);
        List<PDFAnnotation> again = doc.getPage(1).getRootAnnotations();
        assertEquals(1, again.size());
        assertEquals(PDFAnnotation.AnnotationType.Ink, again.get(0).getType());
        // The second trace's first point keeps y 550 after save and reload.
        assertEquals(550f, again.get(0).getInkTrace(1)[0].y, 0.01f);
        // Deleting the only root annotation and saving leaves the page with no annotations in the
        // file.
        again.get(0).delete();
        assertTrue(doc.getPage(1).getRootAnnotations().isEmpty());
        save(file);
        assertTrue(saved(file, 1).isEmpty());
    }

    /**
     * Deep copy: every PointF is new, holding the same x and y.
     */
    private static PointF[] copy(PointF[] points) {
        PointF[] out = new PointF[points.length];
        for (int i = 0; i < points.length; i++) {
            out[i] = new PointF(points[i].x, points[i].y);
        }
        return out;
    }

    @Test
    public void noteWithAReplyIsSavedAndFound() throws Exception {
        File file = makePdf();
        open(file);
        // As AnnotationUtil.createNoteAnnotation and applyAnnotationBean: a 35 pt note at the tap.
        TextAnnotation note = (TextAnnotation) PDFAnnotation.createAnnotation(1, PDFAnnotation.AnnotationType.Text);
        Date now = new Date();
        note.setColor(Color.parseColor("#FFD526"));
        note.setContent("check this");
        note.setSelectFontSize(14);
        // The flags value is stored as given; the saved annotation reports the same number.
        note.setFlags(20);
        note.setCreationDate(now);
        note.setModificationDate(now);
        // A 35 by 35 box from (400, 100) to (435, 135).
        note.setRect(new RectF(400, 100, 435, 135));
        assertEquals("check this", note.getContent());
        assertNear(new RectF(400, 100, 435, 135), note.getDisplayRect());
        // Compared in whole seconds, since PDF date strings carry no milliseconds.
        assertEquals(now.getTime() / 1000, note.getCreationDate().getTime() / 1000);

        TextAnnotation reply = (TextAnnotation) PDFAnnotation.createAnnotation(1, PDFAnnotation.AnnotationType.Text);
        reply.setContent("done");
        // The reply is a separate Text annotation linked to the note by its handle; in the file it
        // becomes a second annotation whose reply-to entry points at the note.
        note.addReply(reply.getHandle());
        // (410, 110) lies inside the note's box, so the tap finds the note.
        assertEquals(note, doc.getPage(1).hitTest(410, 110, 0).payload);
        save(file);

        List<PDAnnotation> pdf = saved(file, 1);
        // The file holds the note and its reply as two annotations, the note first.
        assertEquals(2, pdf.size());
        assertEquals("Text", pdf.get(0).getSubtype());
        assertEquals("check this", pdf.get(0).getContents());
        assertEquals(20, pdf.get(0).getAnnotationFlags());
        assertEquals(pdf.get(0).getCOSObject(), ((PDAnnotationMarkup) pdf.get(1)).getInReplyTo().getCOSObject());

        open(file);
        List<PDFAnnotation> roots = doc.getPage(1).getRootAnnotations();
        // On reopening only the note is a root annotation; its reply is reached through it.
        assertEquals(1, roots.size());
        MarkupAnnotation read = (MarkupAnnotation) roots.get(0);
        assertEquals(PDFAnnotation.AnnotationType.Text, read.getType());
        assertEquals("check this", read.getContent());
        assertEquals("Ann", read.getAuthor());
        assertEquals(1, read.getReplyCount());
        assertEquals("done", read.getReply(0).getContent());
        assertTrue(read.getReply(0).isReply());
        // Deleting the note takes its reply with it.
        read.delete();
        save(file);
        assertTrue(saved(file, 1).isEmpty());
    }

    @Test
    public void typewriterTextIsTypedStyledSavedAndRetyped() throws Exception {
        File file = makePdf();
        open(file);
        PDFPageEditor editor = doc.getPageEditor();
        PDFPage page = doc.getPage(1);
        // The page is loaded before the editor acts on it, so the tap sees its content.
        page.loadSynchronously();
        // Outside fill & sign a tap on an empty spot opens nothing.
        assertFalse(editor.tap(page, 100, 300, 0));
        // As FillSignController, FillTextTool and TypeWriterEditor: a box at the tap, styled, typed.
        doc.setDocStatus(3);
        // After the status change the same empty spot now opens a typewriter box.
        assertTrue(editor.tap(page, 100, 300, 0));
        editor.setTextColor(page, Color.BLUE);
        editor.setFontSize(page, 20f);
        editor.setFontStyle(page, "KingsoftSign");
        // The box the tap made is the focused free text, and the styles set above belong to it.
        PDFAnnotation typed = PDFAnnotation.getFocusedFreeText(page);
        assertEquals(PDFAnnotation.AnnotationType.TypeWriter, typed.getType());
        typed.setAuthor(doc.getAnnotationAuthor());
        assertTrue(editor.inputChars(page, "Signed here"));
        // "Signed here" has 11 characters; the range 7 to 11 covers "here", so typing "there"
        // gives "Signed there", 12 characters.
        editor.setSelection(page, 7, 11);
        editor.inputChars(page, "there");
        assertEquals(12, editor.getFocusCharCount(page));
        assertEquals("Signed there", editor.getTextByRange(page, 0, 12));
        assertEquals(Color.BLUE, editor.getTextColor(page));
        // Clears the selection before focus is dropped; afterwards no box is focused.
        editor.setSelection(page, -1, 0);
        assertTrue(editor.killEditorFocus(doc));
        assertNull(PDFAnnotation.getFocusedFreeText(page));

        // A box left empty goes away when the focus leaves it.
        assertTrue(editor.tap(page, 300, 100, 0));
        editor.killEditorFocus(doc);
        // The empty second box is gone, so only the typed one remains on the page.
        assertEquals(1, page.getRootAnnotations().size());

        // The typed text shows in blue on the annotation layer.
        Bitmap layer = Bitmap.createBitmap(612, 792, Bitmap.Config.ARGB_8888);
        layer.eraseColor(Color.WHITE);
        page.displayAnnot(layer, new RectF(0, 0, 612, 792));
        int blue = 0;
        // The tap was at y 300 in page space, which is 792 - 300 = 492 from the top; the window
        // covers the first line of text from there.
        for (int y = 490; y < 520; y++) {
            for (int x = 100; x < 230; x++) {
                int c = layer.getPixel(x, y);
                blue += Color.blue(c) > 150 && Color.red(c) < 100 ? 1 : 0;
            }
        }
        // Counting only blue-dominant pixels (blue over 150, red under 100) skips white and grey,
        // so only the text in blue counts.
        assertTrue("blue pixels " + blue, blue > 100);
        save(file);

        List<PDAnnotation> pdf = saved(file, 1);
        assertEquals(1, pdf.size());
        assertEquals("FreeText", pdf.get(0).getSubtype());
        assertEquals("Signed there", pdf.get(0).getContents());
        assertEquals("Ann", ((PDAnnotationMarkup) pdf.get(0)).getTitlePopup());

        // Reopened: a tap on the text takes it up again, and what is typed joins it.
        open(file);
        doc.setDocStatus(3);
        page = doc.getPage(1);
        page.loadSynchronously();
        // The point lies inside the saved box, so the tap picks the existing text up again instead
        // of making a new box.
        assertTrue(doc.getPageEditor().tap(page, 110, 290, 0));
        FreeTextAnnotation again = (FreeTextAnnotation) PDFAnnotation.getFocusedFreeText(page);
        assertEquals("Signed there", again.getContent());
        assertEquals(20f, doc.getPageEditor().getFontSize(page), 0.01f);
        RectF shown = again.getDisplayRect();
        // The display rect is in top-left coordinates, so the page point (110, 290) becomes (110,
        // 502); the width shows the box still spans the text.
        assertTrue(shown.toString(), shown.contains(110, 792 - 290) && shown.width() > 100);
        // The "!" joins the end of the existing text, giving "Signed there!" in the saved file.
        doc.getPageEditor().inputChars(page, "!");
        doc.getPageEditor().killEditorFocus(doc);
        save(file);
        assertEquals("Signed there!", saved(file, 1).get(0).getContents());

        open(file);
        // Deleting the reopened annotation and saving leaves page 1 with no annotations in the
        // file.
        doc.getPage(1).getRootAnnotations().get(0).delete();
        save(file);
        assertTrue(saved(file, 1).isEmpty());
    }
}
