/*
 * Writes three letter-size pages with PDFBox and drives them through PDFDocument and PDFPage. It
 * checks the page count and size, per-page text search, rendering into a half-size bitmap, and
 * rotate, delete and save. The last test shows that an export taken before a later edit keeps the
 * earlier pages. Each result is checked by reloading the saved file with PDFBox.
 */
package cn.norvavio.moffice.pdf.core.std;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.RectF;

import cn.norvavio.moffice.pdf.core.search.PDFPageSearch;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.pdfbox.text.PDFTextStripper;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * The core's native calls reach the PDF engine stand-in: open, page size, text search, render,
 * rotate, delete and save.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PDFDocumentTest {
    /**
     * One word per page, in page order; page 3 holds charlie.
     */
    private static final String[] WORDS = {"alpha", "bravo", "charlie"};

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Each page reads "Page " and its word in 48 pt bold, with the baseline 600 pt up.
     */
    private File makePdf() throws Exception {
        File file = tmp.newFile("three.pdf");
        try (PDDocument doc = new PDDocument()) {
            for (String word : WORDS) {
                PDPage page = new PDPage(PDRectangle.LETTER);
                doc.addPage(page);
                try (PDPageContentStream cs = new PDPageContentStream(doc, page)) {
                    cs.beginText();
                    cs.setFont(PDType1Font.HELVETICA_BOLD, 48);
                    cs.newLineAtOffset(72, 600);
                    cs.showText("Page " + word);
                    cs.endText();
                }
            }
            doc.save(file);
        }
        return file;
    }

    @Test
    public void opensSearchesRendersAndSavesPageTools() throws Exception {
        File file = makePdf();
        PDFDocument doc = PDFDocument.openPDF(file.getAbsolutePath());
        assertNotNull(doc);
        assertTrue(doc.isValid());
        // getPage below is 1-based, so page 2 is the bravo page.
        assertEquals(3, doc.getPageCount());

        PDFPage page2 = doc.getPage(2);
        RectF bounds = new RectF();
        page2.getPageBounds(bounds);
        // Letter size is 612 by 792 points.
        assertEquals(612f, bounds.width(), 0.5f);
        assertEquals(792f, bounds.height(), 0.5f);

        PDFPageSearch search = page2.getPageSearch();
        // Upper-case BRAVO still matches the page's lower-case word with these arguments.
        search.search("BRAVO", 0, 0, 0);
        assertTrue(search.findNext());
        RectF[] hits = search.getResultRects();
        assertEquals(1, hits.length);
        // Result rects come in page space and are mapped to device space, whose y runs down from
        // the top, before being compared.
        page2.getPageToDeviceMatrix().mapRect(hits[0]);
        // "bravo" follows "Page " on the line 600 pt up from the bottom, i.e. 192 pt down.
        assertTrue(hits[0].toString(), hits[0].left > 72 && hits[0].top < 192 && hits[0].bottom > 150);
        PDFPageSearch onPage1 = doc.getPage(1).getPageSearch();
        onPage1.search("bravo", 0, 0, 0);
        // The word is only on page 2, so a search on page 1 finds nothing.
        assertFalse(onPage1.findNext());

        // 306 by 396 is exactly half of 612 by 792, matching the 0.5 scale.
        Bitmap bitmap = Bitmap.createBitmap(306, 396, Bitmap.Config.ARGB_8888);
        Matrix half = new Matrix();
        half.setScale(0.5f, 0.5f);
        page2.render(RenderRequest.createSimple(bitmap, half, null, false, false));
        int dark = 0, white = 0;
        for (int y = 0; y < bitmap.getHeight(); y++) {
            for (int x = 0; x < bitmap.getWidth(); x++) {
                int c = bitmap.getPixel(x, y);
                // Dark means opaque with low red, as on the black text; pure white is the page.
                if (Color.alpha(c) == 255 && Color.red(c) < 100) {
                    dark++;
                } else if (c == Color.WHITE) {
                    white++;
                }
            }
        }
        assertTrue("text pixels: " + dark, dark > 200);
        // 306 × 396 = 121176 pixels, so over 100000 white means most of the bitmap is bare page.
        assertTrue("page pixels: " + white, white > 100000);

        // Unlike getPage, these calls number pages from 0: page 0 is alpha, and deletePage(2)
        // removes charlie.
        doc.rotatePage(0);
        doc.deletePage(2);
        assertEquals(2, doc.getPageCount());
        doc.setModified(true);
        assertTrue(doc.save(file.getAbsolutePath()));
        // After saving over its own file the document stays open and keeps both pages.
        assertTrue(doc.isValid());
        assertEquals(2, doc.getPageCount());
        doc.closePDF();

        try (PDDocument saved = PDDocument.load(file)) {
            assertEquals(2, saved.getNumberOfPages());
            // Only the first page carries the quarter turn.
            assertEquals(90, saved.getPage(0).getRotation());
            assertEquals(0, saved.getPage(1).getRotation());
            String text = new PDFTextStripper().getText(saved).replaceAll("\\s", "");
            assertTrue(text, text.contains("Pagealpha") && text.contains("Pagebravo") && !text.contains("charlie"));
        }
    }

    @Test
    public void savesAfterExport() throws Exception {
        File file = makePdf();
        File copy = new File(tmp.getRoot(), "copy.pdf");
        PDFDocument doc = PDFDocument.openPDF(file.getAbsolutePath());
        // The export writes all three pages to the copy before the original is edited.
        assertTrue(doc.export(copy.getAbsolutePath(), null));
        doc.deletePage(2);
        doc.setModified(true);
        assertTrue(doc.save(file.getAbsolutePath()));
        doc.closePDF();
        try (PDDocument saved = PDDocument.load(file); PDDocument exported = PDDocument.load(copy)) {
            assertEquals(2, saved.getNumberOfPages());
            // The copy keeps three pages, so deleting a page and saving afterwards does not reach
            // the exported file.
            assertEquals(3, exported.getNumberOfPages());
        }
    }
}
