package cn.norvavio.pdf.editor;

import app.shell.ReaderManager;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static testing.Readers.idle;
import static testing.Readers.tap;
import static testing.Readers.withText;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import androidx.recyclerview.widget.RecyclerView;

import app.editor.ToolActionViewModel;
import app.editor2.TextEditorFragment;
import cn.norvavio.pdf.editor.shell.fill.FillSignFragment;
import app.pdf.session.DocumentManager;
import cn.norvavio.pdf.picture.AllPictureActivity;
import cn.norvavio.pdf.scanner.edit.EditActivityTest;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.text.PDFTextStripper;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import testing.Pictures;
import testing.Readers;
import testing.TestPdfs;
import testing.Views;

import java.io.File;

/** The reader's editing jobs, entered from its tools as a user does, each ending in a saved file. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ReaderEditTest {
    @Rule
    public Readers.Folder tmp = new Readers.Folder();

    /** Fill & sign from the tools, its Text, a touch at the page's middle and the words typed; returns the page's keyboard. */
    private static InputConnection typeFillText(PDFReader reader, String words) {
        View render = reader.getReaderComponent().getRenderView();
        new ToolActionViewModel(RuntimeEnvironment.getApplication()).onFill(null);
        idle();
        Views.press(reader.findFragment(FillSignFragment.class).getBinding().fontPanelInclude.phoneItemLayout);
        InputConnection input = render.onCreateInputConnection(new EditorInfo());
        tap(render, render.getWidth() / 2f, render.getHeight() / 2f);
        input.commitText(words, 1);
        idle();
        return input;
    }

    private static String text(File file) throws Exception {
        try (PDDocument doc = PDDocument.load(file)) {
            return new PDFTextStripper().getText(doc);
        }
    }

    /**
     * Edit text from the tools, Add text, tap the page, type, Done, go back and Save: the file holds the words, and
     * home's rating prompt takes its "after an edit" turn.
     */
    @Test
    public void addsATextBoxAndSaves() throws Exception {
        File file = TestPdfs.write(tmp.newFile("doc.pdf"), "alpha", "bravo", "charlie");
        PDFReader reader = Readers.open(file).get();
        View render = reader.getReaderComponent().getRenderView();

        new ToolActionViewModel(RuntimeEnvironment.getApplication()).onEdit(null);
        idle();
        TextEditorFragment panel = reader.findFragment(TextEditorFragment.class);
        assertNotNull(panel);
        // The binding wires this icon to EditorViewModel.onTextToolClick (add text).
        Views.press(panel.getBinding().textToolIcon);

        tap(render, render.getWidth() * 0.3f, render.getHeight() * 0.3f);
        panel.getBinding().insertTextPanel.editText.setText("delta echo");
        Views.press(withText(panel.getBinding().insertTextPanel.getRoot(), "Done"));
        assertTrue(DocumentManager.getInstance().getDocument().isModified());

        assertEquals(0, Readers.leaveAndSave(reader));
        assertTrue(text(file).contains("delta echo"));
        assertTrue(storage4.AppPrefs.tipsShown);
        assertEquals(3, com.ixveno.pdf.editor.ui.main.dialog.comment.RateManager.getRateStrategy());
    }

    /**
     * The reader's Edit, the tools' Edit, a touch on a line of the page's own text, type, Done, back (the save question)
     * and Save: the line reads the new text, at its font's size and on its baseline (a 36 pt line was saved
     * at the glyphs' height, 20.8 pt).
     */
    @Test
    public void editsALineOfThePageAndSaves() throws Exception {
        File file = TestPdfs.write(tmp.newFile("line.pdf"), "walnut cedar");
        PDFReader reader = Readers.open(file).get();
        View render = reader.getReaderComponent().getRenderView();
        TextEditorFragment panel = Pictures.edit(reader);

        // The line stands at 72, 600 on page 1 in Helvetica 36 (TestPdfs), in the page space of the edit
        // regions (from the top): 792 - 600 = 192 on its baseline. Touch the middle of "walnut".
        app.selection.core.Quad line = new app.selection.core.QuadShape(1, new float[]{80, 175, 140, 175, 140, 190, 80, 190})
                .getQuad(ReaderManager.getInstance().getRenderView());
        tap(render, line.getCenterX(), line.getCenterY());
        // The keyboard connects once the line is picked.
        assertTrue(render.onCreateInputConnection(new EditorInfo()).commitText("zulu", 1));
        idle();
        Views.press(withText(panel.getBinding().titleBar, "Done"));

        reader.onBackPressed();
        idle();
        assertEquals(0, Readers.saveFromDialog());
        // The typed text goes in at the caret (the line start), and the old text gives way.
        assertEquals("zuluwalnut cedar", text(file).replaceAll("\\s+", " ").trim());
        // Each saved run's size (its text rendering matrix's) and baseline.
        java.util.List<String> runs = new java.util.ArrayList<>();
        try (PDDocument doc = PDDocument.load(file)) {
            new PDFTextStripper() {
                @Override
                protected void writeString(String t, java.util.List<org.apache.pdfbox.text.TextPosition> positions) {
                    org.apache.pdfbox.text.TextPosition p = positions.get(0);
                    runs.add(t + " " + Math.round(p.getTextMatrix().getScalingFactorY()) + " " + Math.round(p.getTextMatrix().getTranslateY()));
                }
            }.getText(doc);
        }
        assertEquals(java.util.List.of("zuluwalnut cedar 36 600"), runs);
    }

    /**
     * A line of the page's own text edited (a touch, a word typed, Done) shows the new text on the page
     * before Save; the page kept drawing the old line until Save. The file stays as it was until Save.
     */
    @Test
    public void editedLineShowsBeforeSave() throws Exception {
        File file = TestPdfs.write(tmp.newFile("shown.pdf"), "walnut cedar");
        PDFReader reader = Readers.open(file).get();
        View render = reader.getReaderComponent().getRenderView();
        TextEditorFragment panel = Pictures.edit(reader);
        // The line (72, 600 in Helvetica 36) in the page space of the edit regions, from the top: its word "walnut".
        android.graphics.RectF line = new app.selection.core.QuadShape(1, new float[]{72, 165, 300, 165, 300, 200, 72, 200})
                .getQuad(ReaderManager.getInstance().getRenderView()).getBounds();
        android.graphics.Bitmap before = drawn(render);

        tap(render, line.left + line.width() / 8, line.centerY());
        assertTrue(render.onCreateInputConnection(new EditorInfo()).commitText("zulu", 1));
        idle();
        Views.press(withText(panel.getBinding().titleBar, "Done"));

        // The render threads draw the page's tiles again; the new text changes hundreds of pixels of the line, the
        // edited box's outline alone a few dozen.
        testing.MainLoop.await(() -> {
            android.graphics.Bitmap after = drawn(render);
            int changed = 0;
            for (int x = (int) line.left; x < line.right; x++) {
                for (int y = (int) line.top; y < line.bottom; y++) {
                    changed += before.getPixel(x, y) != after.getPixel(x, y) ? 1 : 0;
                }
            }
            return changed > 300;
        });
        assertEquals("walnut cedar", text(file).trim());
    }

    /** The view drawn as a frame draws it. */
    private static android.graphics.Bitmap drawn(View view) {
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(view.getWidth(), view.getHeight(),
                android.graphics.Bitmap.Config.ARGB_8888);
        view.draw(new android.graphics.Canvas(bitmap));
        return bitmap;
    }

    /** The editor's picture sheet: both rows are laid out with their labels, and Gallery opens the phone's pictures. */
    @Test
    public void pictureSheetRowsOpenTheGallery() throws Exception {
        testing.Routes.useThisApplication();
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.MANAGE_EXTERNAL_STORAGE);
        Activity sheet = Robolectric.buildActivity(cn.norvavio.pdf.editor.shell.edit.content.insert.BottomImagePickDialog.class).setup().get();
        idle();
        View camera = withText(sheet.getWindow().getDecorView(), "Camera");
        View gallery = withText(sheet.getWindow().getDecorView(), "Gallery");
        assertTrue(camera.getHeight() > 0 && gallery.getHeight() > 0);
        Views.press(gallery);
        Intent next = Shadows.shadowOf(sheet).getNextStartedActivity();
        if (next == null) {
            next = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertEquals("cn.norvavio.pdf.picture.AllPictureActivity", next.getComponent().getClassName());
    }

    /**
     * The editor's picture, Gallery, a picture in the album and Done close the album, and the closed
     * album is destroyed (as on a phone) without a crash.
     */
    @Test
    public void albumClosesWhenItsPictureIsPicked() throws Exception {
        PDFReader reader = Readers.open(TestPdfs.write(tmp.newFile("album.pdf"), "alpha")).get();
        TextEditorFragment panel = Pictures.edit(reader);
        com.ixveno.pdf.editor.Launch.addPicture(EditActivityTest.sheetPhoto(tmp.newFile("red.jpg"), android.graphics.Color.RED));
        Activity sheet = Views.open(reader, panel.getBinding().imageToolIcon);
        Views.press(Views.find(sheet.getWindow().getDecorView(), "Gallery"));
        testing.MainLoop.await(() -> Shadows.shadowOf(sheet).peekNextStartedActivity() != null);
        ActivityController<AllPictureActivity> album = Robolectric.buildActivity(AllPictureActivity.class,
                Shadows.shadowOf(sheet).getNextStartedActivity()).setup();
        RecyclerView grid = album.get().findViewById(cn.norvavio.pdf.picture.R.id.all_picture_recycler);
        testing.MainLoop.await(() -> grid.getChildCount() == 1);

        Views.press(grid.getChildAt(0));
        Views.press(Views.find(album.get().getWindow().getDecorView(), "Done"));
        assertTrue(album.get().isFinishing());
        album.pause().stop().destroy();
    }

    /** Fill & sign from the tools, the Text tool, tap the page, type, Done and Save: the file holds the words. */
    @Test
    public void fillsATextAndSaves() throws Exception {
        File file = TestPdfs.write(tmp.newFile("form.pdf"), "alpha", "bravo");
        PDFReader reader = Readers.open(file).get();
        View render = reader.getReaderComponent().getRenderView();

        new ToolActionViewModel(RuntimeEnvironment.getApplication()).onFill(null);
        idle();
        FillSignFragment panel = reader.findFragment(FillSignFragment.class);
        assertNotNull(panel);
        // The binding wires this item to FillViewModel.onTextClick (the text tool).
        Views.press(panel.getBinding().fontPanelInclude.phoneItemLayout);

        // The input method binds to the focused render view, as a phone's keyboard does when it gets focus.
        InputConnection input = render.onCreateInputConnection(new EditorInfo());
        tap(render, render.getWidth() * 0.4f, render.getHeight() * 0.4f);
        input.commitText("foxtrot", 1);
        idle();
        assertTrue(DocumentManager.getInstance().getDocument().isModified());

        // Done (the title row's text) asks whether to save.
        Views.press(withText(panel.getBinding().topLayout, "Done"));
        assertEquals(0, Readers.saveFromDialog());
        // A filled text is a free text annotation (a typewriter) on the page.
        try (PDDocument doc = PDDocument.load(file)) {
            assertTrue(doc.getPage(0).getAnnotations().stream()
                    .anyMatch(a -> "FreeText".equals(a.getSubtype()) && "foxtrot".equals(a.getContents())));
        }
    }

    /**
     * Fill & sign's Text with two words typed in one go: the saved box shows both, "harbor" in its right
     * half; it showed only "falcon" (the appearance wrapped the last word below the box).
     */
    @Test
    public void fillTextShowsBothWords() throws Exception {
        File file = TestPdfs.write(tmp.newFile("words.pdf"), "alpha");
        PDFReader reader = Readers.open(file).get();
        typeFillText(reader, "falcon harbor");
        FillSignFragment panel = reader.findFragment(FillSignFragment.class);

        Views.press(withText(panel.getBinding().topLayout, "Done"));
        assertEquals(0, Readers.saveFromDialog());
        try (PDDocument doc = PDDocument.load(file)) {
            org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotation text = doc.getPage(0).getAnnotations().stream()
                    .filter(a -> "FreeText".equals(a.getSubtype())).findFirst().get();
            assertEquals("falcon harbor", text.getContents());
            // The page drawn at 72 dpi (a pixel a point): dark ink inside the box's right half, within its border.
            java.awt.image.BufferedImage page = new org.apache.pdfbox.rendering.PDFRenderer(doc).renderImage(0);
            org.apache.pdfbox.pdmodel.common.PDRectangle r = text.getRectangle();
            float height = doc.getPage(0).getMediaBox().getHeight();
            int ink = 0;
            for (int x = Math.round((r.getLowerLeftX() + r.getUpperRightX()) / 2); x < r.getUpperRightX() - 2; x++) {
                for (int y = Math.round(height - r.getUpperRightY() + 2); y < height - r.getLowerLeftY() - 2; y++) {
                    ink += (page.getRGB(x, y) & 0xff) < 128 ? 1 : 0;
                }
            }
            assertTrue("no ink in the box's right half", ink > 20);
        }
    }

    /**
     * Fill & sign's Text mended by the keyboard: two backspaces, then " he" selected and deleted, leave
     * "Signed" in the saved box; the deletes never reached the page, which kept "Signed here".
     */
    @Test
    public void fillTextKeepsTheKeyboardsDeletes() throws Exception {
        File file = TestPdfs.write(tmp.newFile("deletes.pdf"), "alpha");
        PDFReader reader = Readers.open(file).get();
        InputConnection input = typeFillText(reader, "Signed here");
        FillSignFragment panel = reader.findFragment(FillSignFragment.class);
        // A soft keyboard's backspace, twice; then a selection and its delete.
        input.deleteSurroundingText(1, 0);
        input.deleteSurroundingText(1, 0);
        input.setSelection(6, 9);
        input.deleteSurroundingText(1, 0);
        idle();

        Views.press(withText(panel.getBinding().topLayout, "Done"));
        assertEquals(0, Readers.saveFromDialog());
        try (PDDocument doc = PDDocument.load(file)) {
            assertEquals("Signed", doc.getPage(0).getAnnotations().stream()
                    .filter(a -> "FreeText".equals(a.getSubtype())).findFirst().get().getContents());
        }
    }

    /**
     * Fill & sign's Text typed, a tap away (ends the box), a tap that opens a box left empty, Done and Save:
     * the file holds the typed box only; the empty one was saved as FreeText ''.
     */
    @Test
    public void fillTextLeftEmptyIsNotSaved() throws Exception {
        File file = TestPdfs.write(tmp.newFile("empty.pdf"), "alpha");
        PDFReader reader = Readers.open(file).get();
        View render = reader.getReaderComponent().getRenderView();
        typeFillText(reader, "foxtrot");
        tap(render, render.getWidth() / 2f, render.getHeight() * 0.8f);
        tap(render, render.getWidth() / 2f, render.getHeight() * 0.8f);

        Views.press(withText(reader.findFragment(FillSignFragment.class).getBinding().topLayout, "Done"));
        assertEquals(0, Readers.saveFromDialog());
        try (PDDocument doc = PDDocument.load(file)) {
            assertEquals(java.util.Collections.singletonList("foxtrot"), doc.getPage(0).getAnnotations().stream()
                    .map(a -> a.getContents()).collect(java.util.stream.Collectors.toList()));
        }
    }

    /**
     * Fill & sign's Tick touched low on page 1: it is saved where the finger touched; it was saved as far
     * from the page's bottom as the touch was from its top.
     */
    @Test
    public void fillTickLandsWhereTouched() throws Exception {
        File file = TestPdfs.write(tmp.newFile("tick.pdf"), "alpha");
        PDFReader reader = Readers.open(file).get();
        View render = reader.getReaderComponent().getRenderView();

        new ToolActionViewModel(RuntimeEnvironment.getApplication()).onFill(null);
        idle();
        FillSignFragment panel = reader.findFragment(FillSignFragment.class);
        // The fill bar's Tick shows its word as its picture's label.
        java.util.ArrayList<View> tool = new java.util.ArrayList<>();
        reader.getWindow().getDecorView().findViewsWithText(tool, "Tick", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        Views.press(tool.get(0));
        float x = render.getWidth() * 0.5f, y = render.getHeight() * 0.8f;
        // Where the touch lies on the page, as fractions of its width and height from its top-left corner.
        android.graphics.RectF page = ((app.layout.PdfPageScroller) ReaderManager.getInstance().getRenderView().getBaseLogic()).findPageAt(x, y).bounds;
        float across = (x - page.left) / page.width(), down = (y - page.top) / page.height();
        tap(render, x, y);

        Views.press(withText(panel.getBinding().topLayout, "Done"));
        assertEquals(0, Readers.saveFromDialog());
        try (PDDocument doc = PDDocument.load(file)) {
            org.apache.pdfbox.pdmodel.common.PDRectangle box = doc.getPage(0).getMediaBox();
            org.apache.pdfbox.pdmodel.common.PDRectangle tick = doc.getPage(0).getAnnotations().stream()
                    .filter(a -> "Ink".equals(a.getSubtype())).findFirst().get().getRectangle();
            assertTrue(tick + " holds no touch at " + down + " of the page's height",
                    tick.contains(across * box.getWidth(), box.getHeight() * (1 - down)));
        }
    }
}
