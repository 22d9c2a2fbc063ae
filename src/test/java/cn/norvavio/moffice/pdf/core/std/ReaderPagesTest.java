/*
 * Builds a three-page Letter PDF, opens it with PDFDocument.openPDF, and installs it in the
 * PdfPageService singleton, which the search, tile and selection tests all use. closeReader
 * detaches the document and clears the service cache so the next test starts from nothing. The
 * search task and the tile renderer report asynchronously, so the helpers sleep for 10 ms and idle
 * the main looper, up to 500 times, until a result arrives. Page numbers passed to the service,
 * the search and the tiles run from 1 to 3, while rotatePage and deletePage take indexes from 0.
 */
package cn.norvavio.moffice.pdf.core.std;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;

import app.pdf.page.PdfPageService;
import app.pdf.search.SearchState;
import app.pdf.search3.SearchListener;
import app.pdf.search3.SearchParams;
import app.pdf.search3.SearchTask;
import app.pdf.tile.RenderTile;
import app.pdf.tile.TileRenderer;

import cn.norvavio.moffice.pdf.core.annot.PDFAnnotation;
import cn.norvavio.moffice.pdf.core.io.DocumentSaver;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;

import selection.PageSelector;
import selection.SearchResult;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The reader's jobs on a three-page file, as the reader calls them: the search task finds a word
 * on page 2 through the page service, the tile renderer draws a page with its text, and a rotated and a deleted
 * page are written by the document's saver and read back on reopening; an ink stroke drawn on a
 * page shows in its tiles.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ReaderPagesTest {
    /**
     * Gives each test a fresh folder, so every test can use the same name reader.pdf.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * The document currently open; a test that reopens a file replaces it, and closeReader closes
     * whichever is open last.
     */
    private PDFDocument doc;

    /**
     * Each page shows "Page alpha", "Page bravo" or "Page charlie" at 600 pt up a 792 pt page,
     * which is 192 pt from the top, the value the position asserts rely on.
     */
    private File makePdf() throws Exception {
        File file = tmp.newFile("reader.pdf");
        try (PDDocument pd = new PDDocument()) {
            for (String word : new String[]{"alpha", "bravo", "charlie"}) {
                PDPage page = new PDPage(PDRectangle.LETTER);
                pd.addPage(page);
                try (PDPageContentStream cs = new PDPageContentStream(pd, page)) {
                    cs.beginText();
                    cs.setFont(PDType1Font.HELVETICA_BOLD, 48);
                    cs.newLineAtOffset(72, 600);
                    cs.showText("Page " + word);
                    cs.endText();
                }
            }
            pd.save(file);
        }
        return file;
    }

    @After
    public void closeReader() {
        // The service is detached before the document is closed, so nothing can reach the closed
        // document through it.
        PdfPageService.getInstance().setDocument(null);
        PdfPageService.getInstance().clearCache();
        if (doc != null) {
            doc.closePDF();
        }
    }

    private PDFDocument open(File file) {
        doc = PDFDocument.openPDF(file.getAbsolutePath());
        assertNotNull(doc);
        // Search, tile rendering and page bounds read pages through this singleton, so it must
        // point at the document before they run.
        PdfPageService.getInstance().setDocument(doc);
        return doc;
    }

    /** Runs one search step on the task's worker and waits for its result on the main thread. */
    private static SearchState search(SearchTask task, List<SearchState> results, SearchParams params) throws Exception {
        // A step is finished when exactly one new state has been added after this count.
        int before = results.size();
        task.execute(params);
        // Stops early once the listener has added a state; after about 5 s the following assert
        // fails instead.
        for (int i = 0; i < 500 && results.size() == before; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(before + 1, results.size());
        return results.get(before);
    }

    /** Renders a page at half size as the reader draws a tile, and counts its text pixels. */
    private static int darkPixels(int pageNumber, int width, int height) throws Exception {
        RenderTile tile = new RenderTile();
        // Takes the same 1-based page numbers as the search results.
        tile.pageIndex = pageNumber;
        // At half scale a Letter page of 612 × 792 pt is 306 × 396 pixels, the size the callers
        // pass; a rotated page uses 396 × 306.
        tile.scale = 0.5f;
        tile.setSize(width, height);
        assertTrue(tile.allocateBitmap());
        // A one-element array, so the anonymous listener can set the flag.
        boolean[] rendered = new boolean[1];
        TileRenderer renderer = new TileRenderer();
        renderer.setListener(new TileRenderer.TileListener() {
            @Override
            public void onTileRendered(RenderTile t, boolean ready, boolean withStripe) {
                // Counts only a ready render of this tile, so a stale or partial callback does not
                // end the wait.
                rendered[0] = ready && t == tile;
            }

            @Override
            public void onTileBounds(RenderTile t, RectF rect) {
            }
        });
        assertTrue(renderer.requestRender(tile, false));
        for (int i = 0; i < 500 && !rendered[0]; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertTrue("tile rendered", rendered[0]);
        int dark = 0, white = 0;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int c = tile.bitmap.getPixel(x, y);
                // A pixel counts as dark when both its red and blue are below 100, which covers
                // black text and dark ink.
                dark += Color.red(c) < 100 && Color.blue(c) < 100 ? 1 : 0;
                white += c == Color.WHITE ? 1 : 0;
            }
        }
        // More than half the pixels must be pure white, so an empty or all-black bitmap fails the
        // test instead of giving a misleading count.
        assertTrue("page pixels: " + white, white > width * height / 2);
        return dark;
    }

    private SearchTask searchTask(PDFDocument document, List<SearchState> results) {
        // The listener copies each state's action, index and rectangles, so a stored result keeps
        // the values it had when reported, whatever the task later does with its own state.
        return new SearchTask(new SearchListener() {
            @Override
            public void onSearchResult(SearchState state) {
                SearchState copy = new SearchState();
                copy.setActionType(state.getActionType());
                copy.setResultIndex(state.getResultIndex());
                copy.getHighlightRects().addAll(state.getHighlightRects());
                results.add(copy);
            }

            @Override
            public void onSearchStart() {
            }
        }, document);
    }

    @Test
    public void searchFindsTheWordOnPage2AndPagesShowText() throws Exception {
        open(makePdf());
        List<SearchState> results = new ArrayList<>();
        SearchTask task = searchTask(doc, results);

        // The query is upper case and the page text is lower case, yet it is found, so the search
        // ignores case.
        SearchState found = search(task, results, new SearchParams(1, "BRAVO"));
        assertEquals(SearchState.SearchAction.normal, found.getActionType());
        // The result index is the page number, so 2 is the bravo page.
        assertEquals(2, found.getResultIndex());
        assertEquals(1, found.getHighlightRects().size());
        RectF hit = found.getHighlightRects().get(0);
        // Page points from the top left: "bravo" follows "Page " on the line 192 pt down.
        assertTrue(hit.toString(), hit.left > 72 && hit.top < 192 && hit.bottom > 150 && hit.bottom < 200);

        // The only match: the next step walks pages 3 and 1 and comes back to page 2.
        SearchState again = search(task, results, new SearchParams(false, 3));
        // forwardToFirst marks that the search wrapped past the last page before finding a match
        // again.
        assertEquals(SearchState.SearchAction.forwardToFirst, again.getActionType());
        assertEquals(2, again.getResultIndex());
        assertEquals(hit, again.getHighlightRects().get(0));

        // A word on no page gives none and no rectangles.
        SearchState none = search(task, results, new SearchParams(1, "delta"));
        assertEquals(SearchState.SearchAction.none, none.getActionType());
        assertTrue(none.getHighlightRects().isEmpty());
        // The task is released before rendering, so its worker is not left running.
        task.release();

        // At half scale "Page bravo" in 48 pt bold covers well over 200 dark pixels.
        assertTrue("text pixels", darkPixels(2, 306, 396) > 200);
    }

    @Test
    public void rotatedAndDeletedPagesAreSavedAndReopened() throws Exception {
        File file = makePdf();
        open(file);
        // Index 0 is the alpha page and index 2 is the charlie page, so the saved file holds a
        // turned alpha page and an unturned bravo page.
        doc.rotatePage(0);
        doc.deletePage(2);
        // The saver is given a document flagged as changed.
        doc.setModified(true);
        List<String> events = new ArrayList<>();
        DocumentSaver saver = doc.getSaver();
        saver.setListener(new DocumentSaver.SaveListener() {
            @Override
            public void onStarted() {
                events.add("started");
            }

            @Override
            public void onProgress(float progress) {
            }

            @Override
            public void onSaved(String path) {
                events.add("saved " + new File(path).getName());
            }

            @Override
            public void onInterrupted() {
                events.add("interrupted");
            }

            @Override
            public void onSaveResult(int resultCode, String message) {
                events.add("result " + resultCode);
            }
        });
        // Saves over the same path; the listener sees started, then saved with that file name,
        // then result 0.
        assertTrue(saver.saveToFile(file.getAbsolutePath(), null, false));
        assertEquals("[started, saved reader.pdf, result 0]", events.toString());
        // The in-memory count already reflects the deletion before reopening.
        assertEquals(2, doc.getPageCount());
        doc.closePDF();
        // Page bounds are cached in the service, so clearing it makes the reopened file's pages be
        // read fresh.
        PdfPageService.getInstance().clearCache();

        open(file);
        assertEquals(2, doc.getPageCount());
        // The turned page reports 792 wide and 612 high, while page 2 keeps its 612 pt width.
        RectF bounds = PdfPageService.getInstance().getPageBounds(1);
        assertEquals(792f, bounds.width(), 0.5f);
        assertEquals(612f, bounds.height(), 0.5f);
        assertEquals(612f, PdfPageService.getInstance().getPageBounds(2).width(), 0.5f);
        // The rotated page needs a 396 × 306 tile at half scale.
        assertTrue("text pixels", darkPixels(1, 396, 306) > 200);

        List<SearchState> results = new ArrayList<>();
        SearchTask task = searchTask(doc, results);
        // The deleted word is no longer found; bravo moved from page 2 to page 2 of two.
        assertEquals(SearchState.SearchAction.none, search(task, results, new SearchParams(1, "charlie")).getActionType());
        assertEquals(2, search(task, results, new SearchParams(1, "bravo")).getResultIndex());
        // Starting at page 2, alpha is found only by wrapping to page 1.
        SearchState turned = search(task, results, new SearchParams(2, "alpha"));
        assertEquals(1, turned.getResultIndex());
        // A quarter turn clockwise: the line 600 pt up the page now stands 600 pt from the left.
        RectF hit = turned.getHighlightRects().get(0);
        assertTrue(hit.toString(), hit.left > 550 && hit.right < 700 && hit.top > 72 && hit.bottom < 400);
        task.release();
    }

    @Test
    public void anInkStrokeShowsInTheReadersTiles() throws Exception {
        open(makePdf());
        int before = darkPixels(2, 306, 396);
        // The stroke runs across page 2 at y = 500, below the text line.
        PDFAnnotation ink = PDFAnnotation.createAnnotation(2, PDFAnnotation.AnnotationType.Ink);
        ink.appendInkTrace(new PointF[]{new PointF(100, 500), new PointF(500, 500)});
        ink.commitInkTrace();
        ink.setBorderWidth(6);
        // The appearance is built after the trace and border width are set, and the next render
        // shows it.
        ink.generateAppearance();
        // A 400 pt stroke 6 pt wide at half size: some 600 more dark pixels.
        int after = darkPixels(2, 306, 396);
        // The margin of 400 leaves room below the roughly 600 expected pixels for antialiased
        // edges that fall outside the dark test.
        assertTrue(before + " then " + after, after > before + 400);
    }

    @Test
    public void aWordIsSelectedWhereThePageShowsIt() throws Exception {
        open(makePdf());
        // The document hands out one shared selector; it is read again after release below.
        PageSelector selector = doc.obtainPageSelector();
        // "bravo" follows "Page " on page 2, on the line 192 pt down from the top.
        SearchResult[] word = selector.getSelectionAt(2, 250, 175, false, true);
        // A point inside "bravo" selects the whole word, from its first to its last character.
        assertNotNull(word);
        assertEquals("bravo", selector.getText(word[0], word[1]));
        List<RectF> rects = selector.getRects(word[0], word[1]);
        assertEquals(1, rects.size());
        RectF box = rects.get(0);
        // One rectangle on one line; its left edge lies past "Page " at 72 pt, and it straddles
        // the 192 pt baseline.
        assertTrue(box.toString(), box.left > 150 && box.left < 250 && box.top < 192 && box.bottom > 185);

        // A markup's quad over the word gives the same range back; a point off the text gives none.
        SearchResult[] range = selector.selectRects(2, rects);
        // Selecting by the word's own rectangles gives back the same start and end characters.
        assertEquals(word[0].getCharIndex(), range[0].getCharIndex());
        assertEquals(word[1].getCharIndex(), range[1].getCharIndex());
        // Only the fourth argument differs: with it false, a point away from any text gives null;
        // with it true, a result is still returned.
        assertNull(selector.getSelectionAt(2, 300, 600, false, false));
        assertNotNull(selector.getSelectionAt(2, 300, 600, true, false));
        // x = 80 is just past the 72 pt margin, so the first character of page 1, "P", is
        // returned.
        SearchResult p = selector.getSelectionAt(1, 80, 175, false, false)[0];
        assertEquals("P", selector.getText(p, p));

        // The magnifier's lens at twice the size, centred on the word: its letters under the selection.
        Bitmap lens = Bitmap.createBitmap(120, 120, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        // Half-transparent red over white comes out near (255, 128, 128), which the selected count
        // matches.
        paint.setColor(Color.argb(128, 255, 0, 0));
        Path path = new Path();
        selector.drawMagnified(2, new Canvas(lens), 2f, new PointF(box.centerX(), box.centerY()), false, rects, paint, path);
        RectF drawn = new RectF();
        path.computeBounds(drawn, true);
        // At magnification 2 the selection path is twice the word's width.
        assertEquals(box.width() * 2, drawn.width(), 0.5f);
        // Centring the lens on the word's centre puts the path in the middle of the 120-pixel
        // lens, at x = 60.
        assertEquals(60f, drawn.centerX(), 0.5f);
        int letters = 0, selected = 0;
        for (int y = 0; y < 120; y++) {
            for (int x = 0; x < 120; x++) {
                int c = lens.getPixel(x, y);
                // Letters are opaque pixels with red below 160 and green below 60; the selection
                // tint has high red and middle green.
                letters += Color.red(c) < 160 && Color.green(c) < 60 && Color.alpha(c) == 255 ? 1 : 0;
                selected += Color.red(c) > 200 && Color.green(c) > 100 && Color.green(c) < 180 ? 1 : 0;
            }
        }
        assertTrue("letters " + letters, letters > 500);
        assertTrue("selected " + selected, selected > 2000);

        // Clearing a selection releases the text read; the shared selector reads it again.
        selector.release();
        // Releasing clears the text read; the shared selector reads it again on demand and returns
        // the same word for the same range.
        assertEquals("bravo", doc.obtainPageSelector().getText(word[0], word[1]));
    }
}
