package cn.norvavio.pdf.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static testing.MainLoop.await;
import static testing.Readers.idle;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import annotation.viewmodel.AnnotationFragment;
import app.editor.ToolActionViewModel;
import app.toolbar.binding.ToolPanelBinding;
import app.thumbnail4.ThumbnailPreviewFragment;

import app.pdf.search.SearchState;
import app.pdf.search3.SearchController;
import app.pdf.session.DocumentManager;
import com.ixveno.pdf.editor.Launch;
import cn.norvavio.pdf.editor.shell.pageadjust.adjust.PageAdjustHelper;
import pagemanage.PageAdjustManager;
import save.SaveController;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotation;
import org.apache.pdfbox.text.PDFTextStripper;
import org.junit.Rule;
import org.junit.Test;
import testing.Readers;
import testing.TestPdfs;
import testing.Views;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.Collections;

/** The reader as the home screen's document list opens it: render, search, page tools and save. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PDFReaderTest {
    @Rule
    public Readers.Folder tmp = new Readers.Folder();

    private File makePdf(String... words) throws Exception {
        File file = tmp.newFile("doc.pdf");
        return TestPdfs.write(file, words);
    }

    @Test
    public void opensRendersAndSearches() throws Exception {
        PDFReader reader = Readers.open(makePdf("alpha", "bravo", "charlie")).get();
        assertEquals(3, DocumentManager.getInstance().getPageCount());

        View render = reader.getReaderComponent().getRenderView();
        await(() -> Views.ink(render) > 0);

        SearchState[] found = new SearchState[1];
        SearchController search = new SearchController(reader) {
            @Override
            public void onSearchResult(SearchState state) {
                found[0] = state;
                super.onSearchResult(state);
            }

            @Override
            public void onSearchStart() {
            }

            @Override
            protected void onSearchClosed() {
            }
        };
        search.search("bravo");
        await(() -> found[0] != null);
        // The match's page number (1-based) is the state's result index.
        assertEquals(SearchState.SearchAction.normal, found[0].getActionType());
        assertEquals(2, found[0].getResultIndex());
        assertFalse(found[0].getHighlightRects().isEmpty());
    }

    /** The search panel as a user taps it: Search, the word, Search; Next goes to a later hit's page, Previous back. */
    @Test
    public void searchPanelsNextAndPreviousMoveBetweenHits() throws Exception {
        PDFReader reader = Readers.open(makePdf("alpha", "charlie", "bravo", "delta", "bravo")).get();
        View window = reader.getWindow().getDecorView();
        Views.press(Launch.findLabel(window, "Search"));
        try {
            Readers.ofType(window, EditText.class).setText("bravo");
            Views.press(Launch.findLabel(window, "Search"));
            await(() -> page(reader) > 1);
            int first = page(reader);
            Views.press(Launch.findLabel(window, "Next"));
            await(() -> page(reader) > first);
            int next = page(reader);
            Views.press(Launch.findLabel(window, "Previous"));
            await(() -> page(reader) < next);
        } finally {
            // A user leaves the search before closing the reader: till then it holds its hit's page, and the close waits on it.
            Views.press(Launch.findLabel(window, "Back"));
        }
    }

    private static int page(PDFReader reader) {
        return reader.getReaderComponent().getRenderView().getReadMgr().getCurrentPageNum();
    }

    @Test
    public void rotatesAndDeletesAPageAndSaves() throws Exception {
        File file = makePdf("alpha", "bravo", "charlie");
        Readers.open(file);
        boolean[] applied = new boolean[1];
        PageAdjustHelper pages = PageAdjustManager.getInstance().getHelper();
        pages.addExtractOperation(Collections.singletonList(0));
        pages.addPagesOperation(Collections.singletonList(1));
        assertNotNull(pages.applyOperations((modified, success) -> applied[0] = success));
        await(() -> applied[0]);

        assertEquals(0, Readers.save(SaveController.getInstance()::doSave));
        // The save showed its progress dialog.
        String saving = RuntimeEnvironment.getApplication().getString(cn.norvavio.pdf.viewer.R.string.saveing_not_exit);
        assertTrue(org.robolectric.shadows.ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof android.app.ProgressDialog
                && saving.equals(String.valueOf(org.robolectric.Shadows.shadowOf((android.app.ProgressDialog) d).getMessage()))));

        try (PDDocument doc = PDDocument.load(file)) {
            assertEquals(2, doc.getNumberOfPages());
            assertEquals(90, doc.getPage(0).getRotation());
            PDFTextStripper strip = new PDFTextStripper();
            strip.setStartPage(2);
            strip.setEndPage(2);
            assertTrue(strip.getText(doc).contains("charlie"));
        }
    }

    /** Organize pages from the tools: the page manager lists the pages; rotate the first, submit: the file holds it turned. */
    @Test
    public void pageManagerRotatesAPageAndSaves() throws Exception {
        File file = makePdf("alpha", "bravo", "charlie");
        PDFReader reader = Readers.open(file).get();
        new ToolActionViewModel(RuntimeEnvironment.getApplication()).onOrganize(null);
        idle();
        ThumbnailPreviewFragment pages = reader.findFragment(ThumbnailPreviewFragment.class);
        assertNotNull(pages);
        assertEquals(3, pages.getBinding().recyclerView.getChildCount());

        pages.getAdapter().getItems().get(0).selected.set(true);
        Views.press(pages.getBinding().rotatePageLayout);
        pages.getBinding().getViewModel().onSubmitClicked();
        await(() -> rotation(file) == 90);
    }

    /** A page turned, then back: the dialog's Save writes the file and the reader closes (no save tip of the closed document). */
    @Test
    public void backAfterAChangeSavesAndCloses() throws Exception {
        File file = makePdf("alpha", "bravo", "charlie");
        PDFReader reader = Readers.open(file).get();
        boolean[] applied = new boolean[1];
        PageAdjustHelper pages = PageAdjustManager.getInstance().getHelper();
        pages.addExtractOperation(Collections.singletonList(0));
        pages.applyOperations((modified, success) -> applied[0] = success);
        await(() -> applied[0]);

        reader.onBackPressed();
        idle();
        android.app.Dialog ask = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertNotNull(ask);
        Views.touch(ask.findViewById(android.R.id.button1));
        await(() -> reader.isFinishing() && rotation(file) == 90);
        idle();
    }

    private static int rotation(File file) {
        try (PDDocument doc = PDDocument.load(file)) {
            return doc.getNumberOfPages() == 3 ? doc.getPage(0).getRotation() : -1;
        } catch (Exception e) {
            return -1;
        }
    }

    /** Annotate from the round button's sheet, pick the pen, draw a stroke over page 1, save: the PDF holds an ink annotation. */
    @Test
    public void drawsAnInkStrokeAndSaves() throws Exception {
        File file = makePdf("alpha", "bravo", "charlie");
        PDFReader reader = Readers.open(file).get();
        View render = reader.getReaderComponent().getRenderView();
        AnnotationFragment panel = annotate(reader);
        assertNotNull(panel);
        // The binding wires this view to AnnotationViewModel.onInkClick (the pen).
        Views.press(panel.getBinding().highlightRoot);

        float x = render.getWidth() * 0.3f, y = render.getHeight() * 0.5f;
        long down = SystemClock.uptimeMillis();
        Readers.touch(render, down, down, MotionEvent.ACTION_DOWN, x, y);
        for (int i = 1; i <= 10; i++) {
            Readers.touch(render, down, down + i * 16, MotionEvent.ACTION_MOVE, x + i * 8, y + i * 4);
        }
        Readers.touch(render, down, down + 200, MotionEvent.ACTION_UP, x + 80, y + 40);
        idle();
        assertTrue(DocumentManager.getInstance().getDocument().isModified());

        // Done (bound to onCompleteClick) asks whether to save; the dialog's Save saves the file.
        Views.press(panel.getBinding().strokeLabel);
        assertEquals(0, Readers.saveFromDialog());
        assertEquals(1, inkAnnotations(file));
    }

    /**
     * Annotate's pen draws a stroke, the Eraser drags across its middle: the page shows both pieces and the saved ink
     * holds two traces.
     */
    @Test
    public void anEraseAcrossAStrokeShowsBothPieces() throws Exception {
        File file = makePdf("alpha");
        PDFReader reader = Readers.open(file).get();
        View render = reader.getReaderComponent().getRenderView();
        AnnotationFragment panel = annotate(reader);
        Views.press(panel.getBinding().highlightRoot);
        float w = render.getWidth(), h = render.getHeight();
        Readers.drag(render, w * 0.2f, h * 0.5f, w * 0.8f, h * 0.5f);
        // The binding wires this view to AnnotationViewModel.onRubberEraserClick (the Eraser).
        Views.press(panel.getBinding().undoIcon);
        Readers.drag(render, w * 0.5f, h * 0.4f, w * 0.5f, h * 0.6f);

        // The pad's ink (light and see-through) on both sides of the cut: each side's strip differs from a blank one.
        View pad = panel.getBinding().sketchPad;
        Bitmap shown = Bitmap.createBitmap(pad.getWidth(), pad.getHeight(), Bitmap.Config.ARGB_8888);
        pad.draw(new Canvas(shown));
        int strip = (int) (w * 0.2f), top = (int) (h * 0.45f), rows = (int) (h * 0.1f);
        Bitmap blank = Bitmap.createBitmap(strip, rows, Bitmap.Config.ARGB_8888);
        assertFalse(Bitmap.createBitmap(shown, (int) (w * 0.2f), top, strip, rows).sameAs(blank));
        assertFalse(Bitmap.createBitmap(shown, (int) (w * 0.6f), top, strip, rows).sameAs(blank));

        Views.press(panel.getBinding().strokeLabel);
        assertEquals(0, Readers.saveFromDialog());
        try (PDDocument doc = PDDocument.load(file)) {
            assertEquals(2, ((org.apache.pdfbox.cos.COSArray) doc.getPage(0).getAnnotations().get(0).getCOSObject()
                    .getDictionaryObject(org.apache.pdfbox.cos.COSName.getPDFName("InkList"))).size());
        }
    }

    /** Annotate, pick the text box, tap page 1 and type, save: the PDF holds the typed text as a FreeText annotation. */
    @Test
    public void typesATextBoxAndSaves() throws Exception {
        File file = makePdf("alpha", "bravo");
        PDFReader reader = Readers.open(file).get();
        View render = reader.getReaderComponent().getRenderView();
        AnnotationFragment panel = annotate(reader);
        // The binding wires this view to AnnotationViewModel.onTextClick (the text box).
        Views.press(panel.getBinding().titleLabel);

        Readers.tap(render, render.getWidth() * 0.3f, render.getHeight() * 0.5f);
        assertTrue(type(panel, "hello"));
        idle();

        Views.press(panel.getBinding().strokeLabel);
        Readers.saveFromDialog();
        try (PDDocument doc = PDDocument.load(file)) {
            PDAnnotation box = doc.getPage(0).getAnnotations().get(0);
            assertEquals("FreeText", box.getSubtype());
            assertEquals("hello", box.getContents());
        }
    }

    /**
     * Annotate's text box typed, then a tap elsewhere on the page, Done and Save: the tap ends the box, and
     * the file holds only the typed box; the tap opened a new, empty one, saved as FreeText ''.
     */
    @Test
    public void aTapElsewhereEndsTheTextBox() throws Exception {
        File file = makePdf("alpha");
        PDFReader reader = Readers.open(file).get();
        View render = reader.getReaderComponent().getRenderView();
        AnnotationFragment panel = annotate(reader);
        Views.press(panel.getBinding().titleLabel);

        Readers.tap(render, render.getWidth() * 0.3f, render.getHeight() * 0.4f);
        assertTrue(type(panel, "memo thistle"));
        idle();
        Readers.tap(render, render.getWidth() * 0.6f, render.getHeight() * 0.7f);

        Views.press(panel.getBinding().strokeLabel);
        assertEquals(0, Readers.saveFromDialog());
        try (PDDocument doc = PDDocument.load(file)) {
            assertEquals(Collections.singletonList("FreeText 'memo thistle'"), doc.getPage(0).getAnnotations().stream()
                    .map(a -> a.getSubtype() + " '" + a.getContents() + "'").collect(java.util.stream.Collectors.toList()));
        }
    }

    /**
     * A text box typed, a tap elsewhere ends it, a tap opens a second box and it is typed: the end of the
     * first box dropped the sketch pad's view (stopEditing), so the second box's keyboard failed (NullPointerException)
     * and its words were lost. Keys typed between the boxes go into neither.
     */
    @Test
    public void aSecondTextBoxTakesTheKeys() throws Exception {
        File file = makePdf("alpha");
        PDFReader reader = Readers.open(file).get();
        View render = reader.getReaderComponent().getRenderView();
        AnnotationFragment panel = annotate(reader);
        Views.press(panel.getBinding().titleLabel);

        Readers.tap(render, render.getWidth() * 0.3f, render.getHeight() * 0.4f);
        type(panel, "hollow quince");
        idle();
        Readers.tap(render, render.getWidth() * 0.6f, render.getHeight() * 0.7f);
        type(panel, " stray");
        idle();
        Readers.tap(render, render.getWidth() * 0.3f, render.getHeight() * 0.6f);
        type(panel, "osprey lantern");
        idle();

        Views.press(panel.getBinding().strokeLabel);
        assertEquals(0, Readers.saveFromDialog());
        try (PDDocument doc = PDDocument.load(file)) {
            assertEquals(java.util.Arrays.asList("FreeText 'hollow quince'", "FreeText 'osprey lantern'"), doc.getPage(0).getAnnotations().stream()
                    .map(a -> a.getSubtype() + " '" + a.getContents() + "'").collect(java.util.stream.Collectors.toList()));
        }
    }

    /** The reader re-created in annotate mode (a rotation): the navigation stack holds as many annotate pages as before. */
    @Test
    public void aRotationInAnnotateAddsNoAnnotatePage() throws Exception {
        org.robolectric.android.controller.ActivityController<PDFReader> controller = Readers.open(makePdf("alpha"));
        annotate(controller.get());
        long pages = annotatePages();
        controller.recreate();
        idle();
        assertNotNull(controller.get().findFragment(AnnotationFragment.class));
        assertEquals(pages, annotatePages());
    }

    private static long annotatePages() {
        return app.nav.PageNavigator.getInstance().pageStack.stream().filter(p -> p.getDuration() == 1010).count();
    }

    /** Annotate from the round button's sheet once page 1 is drawn: its panel. */
    private static AnnotationFragment annotate(PDFReader reader) throws Exception {
        View render = reader.getReaderComponent().getRenderView();
        await(() -> Views.ink(render) > 0);
        new ToolActionViewModel(RuntimeEnvironment.getApplication()).onAnnotate(null);
        idle();
        return reader.findFragment(AnnotationFragment.class);
    }

    /** Words typed as the keyboard types them: into the sketch pad, which the tapped text box takes its input from. */
    private static boolean type(AnnotationFragment panel, String words) {
        return panel.getBinding().sketchPad.onCreateInputConnection(new android.view.inputmethod.EditorInfo()).commitText(words, 1);
    }

    private static int inkAnnotations(File file) throws Exception {
        try (PDDocument doc = PDDocument.load(file)) {
            int n = 0;
            for (PDAnnotation annotation : doc.getPage(0).getAnnotations()) {
                if ("Ink".equals(annotation.getSubtype())) {
                    n++;
                }
            }
            return n;
        }
    }
}
