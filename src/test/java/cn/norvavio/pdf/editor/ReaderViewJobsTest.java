package cn.norvavio.pdf.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static testing.Readers.idle;

import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.EditText;

import annotation.ui.AnnotationListFragment;
import app.layout.PageView;
import app.reflow.ReflowView;
import cn.norvavio.pdf.viewer.reader.PDFRenderView;

import org.apache.pdfbox.cos.COSDictionary;
import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotation;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import testing.MainLoop;
import testing.Readers;
import testing.TestPdfs;
import testing.Views;

/** The reader's view jobs: reading mode's drag, the zoom back to the fitted width, a text box edited or deleted from the list. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ReaderViewJobsTest {
    @Rule
    public Readers.Folder tmp = new Readers.Folder();

    /** Four pages of 30 lines each, every page with its own word. */
    private File book() throws Exception {
        File file = tmp.newFile("book.pdf");
        try (PDDocument doc = new PDDocument()) {
            for (String word : new String[]{"alpha", "bravo", "charlie", "delta"}) {
                PDPage page = new PDPage(PDRectangle.LETTER);
                doc.addPage(page);
                try (PDPageContentStream cs = new PDPageContentStream(doc, page)) {
                    cs.beginText();
                    cs.setFont(PDType1Font.HELVETICA, 14);
                    cs.setLeading(20);
                    cs.newLineAtOffset(72, 720);
                    for (int line = 1; line <= 30; line++) {
                        cs.showText(word + " line " + line + " of the " + word + " page");
                        cs.newLine();
                    }
                    cs.endText();
                }
            }
            doc.save(file);
        }
        return file;
    }

    /** A slow drag of the finger by the share dy of the view's height, from its middle. */
    private static void drag(View render, float dy) {
        long down = SystemClock.uptimeMillis();
        float x = render.getWidth() / 2f, y = render.getHeight() * (dy < 0 ? 0.8f : 0.2f);
        Readers.touch(render, down, down, MotionEvent.ACTION_DOWN, x, y);
        for (int i = 1; i <= 10; i++) {
            Readers.touch(render, down, down + i * 50, MotionEvent.ACTION_MOVE, x, y + render.getHeight() * dy * i / 10);
        }
        Readers.touch(render, down, down + 1000, MotionEvent.ACTION_UP, x, y + render.getHeight() * dy);
        idle();
        MainLoop.drawn(render);
    }

    /** Reading mode: drags up carry the text through every page and stop at the last line; drags down go back to the first. */
    @Test
    public void readingModeDragMovesThroughThePagesAndStopsAtBothEnds() throws Exception {
        PDFReader reader = Readers.open(book()).get();
        PDFRenderView render = reader.getReaderComponent().getRenderView();
        Views.touch(ReaderMoreJobsTest.viewSettings().readerSwitch);
        idle();
        MainLoop.await(() -> MainLoop.drawn(render) && Views.ink(render) > 0);
        ReflowView reflow = (ReflowView) render.getBaseLogic();
        int last = 0;
        for (int i = 0; i < 40; i++) {
            drag(render, -0.3f);
            last = Math.max(last, reflow.getRenderSize().getLastPage());
        }
        assertEquals(4, last);
        assertTrue(Views.ink(render) > 0);
        for (int i = 0; i < 40; i++) {
            drag(render, 0.3f);
        }
        assertEquals(1, reflow.getRenderSize().getFirstPage());
        assertEquals(0f, reflow.getOffset(), 0f);
        assertTrue(Views.ink(render) > 0);
        Views.touch(ReaderMoreJobsTest.viewSettings().readerSwitch);
        idle();
    }

    /** A double tap zooms in and a second one zooms back: the page again fills the view's width from its left edge. */
    @Test
    public void doubleTapBackFitsThePageToTheLeftEdge() throws Exception {
        PDFReader reader = Readers.open(book()).get();
        PDFRenderView render = reader.getReaderComponent().getRenderView();
        PageView pages = (PageView) render.getBaseLogic();
        float left = pages.getContentBounds().left;
        doubleTap(render);
        assertTrue(pages.getContentBounds().left < left - render.getWidth() * 0.3f);
        doubleTap(render);
        assertEquals(pages.getViewRect().left, pages.getContentBounds().left, 0.5f);
        assertEquals(pages.getViewRect().right, pages.getContentBounds().right, 0.5f);
    }

    private static void doubleTap(View render) {
        long down = SystemClock.uptimeMillis();
        float x = render.getWidth() / 2f, y = render.getHeight() / 2f;
        Readers.touch(render, down, down, MotionEvent.ACTION_DOWN, x, y);
        Readers.touch(render, down, down + 30, MotionEvent.ACTION_UP, x, y);
        Readers.touch(render, down + 130, down + 130, MotionEvent.ACTION_DOWN, x, y);
        Readers.touch(render, down + 130, down + 160, MotionEvent.ACTION_UP, x, y);
        idle();
    }

    /** More -> Annotation list -> a text box's row -> Edit, a new text, Save; the saved file's FreeText holds only the new text. */
    @Test
    public void textBoxEditedFromTheListHoldsOnlyTheNewText() throws Exception {
        File file = TestPdfs.write(tmp.newFile("boxed.pdf"), "alpha", "bravo");
        addTextBoxes(file, "papa quebec");
        PDFReader reader = Readers.open(file).get();
        Readers.tap(Readers.more(), R.string.edit_more_annotation);
        idle();
        View panel = reader.findFragment(AnnotationListFragment.class).getView();
        MainLoop.await(() -> { idle(); return Views.has(panel, "papa quebec"); });
        // The row's menu's Edit opens the text dialog.
        touchRowMenuItem(panel, "papa quebec", "Edit");
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_annotation_info_content)).setText("papa romeo");
        Views.touch(Readers.withText(dialog.getWindow().getDecorView(), "Save"));
        idle();
        assertEquals(0, Readers.leaveAndSave(reader));
        try (PDDocument doc = PDDocument.load(file)) {
            assertEquals("papa romeo", doc.getPage(0).getAnnotations().get(0).getContents());
        }
    }

    /** More -> Annotation list -> a text box's row -> Edit: the dialog starts with the box's text, and Save keeps it in the file. */
    @Test
    public void textBoxEditDialogStartsWithItsText() throws Exception {
        File file = TestPdfs.write(tmp.newFile("kept.pdf"), "alpha", "bravo");
        addTextBoxes(file, "papa quebec");
        PDFReader reader = Readers.open(file).get();
        Readers.tap(Readers.more(), R.string.edit_more_annotation);
        idle();
        View panel = reader.findFragment(AnnotationListFragment.class).getView();
        MainLoop.await(() -> { idle(); return Views.has(panel, "papa quebec"); });
        touchRowMenuItem(panel, "papa quebec", "Edit");
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("papa quebec", ((EditText) dialog.findViewById(R.id.et_annotation_info_content)).getText().toString());
        Views.touch(Readers.withText(dialog.getWindow().getDecorView(), "Save"));
        idle();
        assertEquals(0, Readers.leaveAndSave(reader));
        try (PDDocument doc = PDDocument.load(file)) {
            assertEquals("papa quebec", doc.getPage(0).getAnnotations().get(0).getContents());
        }
    }

    /** More -> Annotation list -> one of two text boxes' rows -> Delete: its row leaves the list and the saved file keeps only the other FreeText. */
    @Test
    public void textBoxDeletedFromTheListLeavesTheListAndTheFile() throws Exception {
        File file = TestPdfs.write(tmp.newFile("boxes.pdf"), "alpha", "bravo");
        addTextBoxes(file, "papa quebec", "sierra tango");
        PDFReader reader = Readers.open(file).get();
        Readers.tap(Readers.more(), R.string.edit_more_annotation);
        idle();
        View panel = reader.findFragment(AnnotationListFragment.class).getView();
        MainLoop.await(() -> { idle(); return Views.has(panel, "papa quebec") && Views.has(panel, "sierra tango"); });
        // The row's menu's Delete deletes the box.
        touchRowMenuItem(panel, "papa quebec", "Delete");
        MainLoop.await(() -> { idle(); return !Views.has(panel, "papa quebec"); });
        assertTrue(Views.has(panel, "sierra tango"));
        assertEquals(0, Readers.leaveAndSave(reader));
        try (PDDocument doc = PDDocument.load(file)) {
            assertEquals(1, doc.getPage(0).getAnnotations().size());
            assertEquals("sierra tango", doc.getPage(0).getAnnotations().get(0).getContents());
        }
    }

    /** Adds to page 1 a FreeText box for each text, the first 100 pt from the bottom, each next one 200 pt higher. */
    private static void addTextBoxes(File file, String... texts) throws Exception {
        try (PDDocument doc = PDDocument.load(file)) {
            for (int i = 0; i < texts.length; i++) {
                COSDictionary box = new COSDictionary();
                box.setName(COSName.SUBTYPE, "FreeText");
                box.setItem(COSName.RECT, new PDRectangle(100, 100 + 200 * i, 200, 30).getCOSArray());
                box.setString(COSName.CONTENTS, texts[i]);
                box.setString(COSName.DA, "/Helv 12 Tf 0 0 0 rg");
                doc.getPage(0).getAnnotations().add(PDAnnotation.createAnnotation(box));
            }
            doc.save(file);
        }
    }

    /** Touches the edit icon of the annotation list's row that shows the text, then the item of the menu it opens. */
    private static void touchRowMenuItem(View panel, String row, String item) {
        Views.touch(((ViewGroup) Readers.withText(panel, row).getParent()).getChildAt(0));
        idle();
        View found = null;
        for (View window : WindowManagerGlobal.getInstance().getWindowViews()) {
            found = Views.has(window, item) ? Readers.withText(window, item) : found;
        }
        Views.touch(found);
    }
}
