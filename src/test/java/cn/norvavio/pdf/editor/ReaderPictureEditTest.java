package cn.norvavio.pdf.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static testing.Readers.idle;
import static testing.Readers.tap;
import static testing.Readers.withText;

import android.graphics.Color;
import android.view.View;

import app.editor2.TextEditorFragment;
import app.picture.edit.AnnotationTransformer;
import app.shell.ReaderManager;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.graphics.image.PDImageXObject;
import org.apache.pdfbox.text.PDFTextStripper;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import testing.MainLoop;
import testing.Pictures;
import testing.Readers;
import testing.TestPdfs;
import testing.Views;

import java.io.File;

/** Pictures in the reader's Edit tool after a text box, two pictures, and a picture's menu. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ReaderPictureEditTest {
    @Rule
    public Readers.Folder tmp = new Readers.Folder();

    /** Back leaves the picture mode, then asks whether to save: Save. */
    private static int save(PDFReader reader) throws Exception {
        for (int i = 0; i < 3 && !(org.robolectric.shadows.ShadowDialog.getLatestDialog() != null
                && org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing()); i++) {
            reader.onBackPressed();
            idle();
        }
        return Readers.saveFromDialog();
    }

    /** The pictures that page 1 draws, told apart by their colour; each has the picked picture's 2:1 shape. */
    private static int pictures(File file) throws Exception {
        java.util.Set<Integer> count = new java.util.HashSet<>();
        try (PDDocument doc = PDDocument.load(file)) {
            new org.apache.pdfbox.contentstream.PDFStreamEngine() {
                {
                    addOperator(new org.apache.pdfbox.contentstream.operator.DrawObject());
                }

                @Override
                protected void processOperator(org.apache.pdfbox.contentstream.operator.Operator operator, java.util.List<org.apache.pdfbox.cos.COSBase> operands) throws java.io.IOException {
                    Object drawn = "Do".equals(operator.getName()) ? getResources().getXObject((org.apache.pdfbox.cos.COSName) operands.get(0)) : null;
                    if (drawn instanceof PDImageXObject) {
                        java.awt.image.BufferedImage image = ((PDImageXObject) drawn).getImage();
                        assertEquals(2f, (float) image.getWidth() / image.getHeight(), 0.05f);
                        count.add(image.getRGB(image.getWidth() / 2, image.getHeight() / 2));
                    }
                    super.processOperator(operator, operands);
                }
            }.processPage(doc.getPage(0));
        }
        return count.size();
    }

    private static String text(File file) throws Exception {
        try (PDDocument doc = PDDocument.load(file)) {
            return new PDFTextStripper().getText(doc);
        }
    }

    /** Add text, tap the page, type, Done, then a picture: the saved file holds both. */
    @Test
    public void textBoxThenPicture() throws Exception {
        File file = TestPdfs.write(tmp.newFile("doc.pdf"), "alpha");
        PDFReader reader = Readers.open(file).get();
        View render = reader.getReaderComponent().getRenderView();
        TextEditorFragment panel = Pictures.edit(reader);
        Views.press(panel.getBinding().textToolIcon);
        tap(render, render.getWidth() * 0.3f, render.getHeight() * 0.3f);
        panel.getBinding().insertTextPanel.editText.setText("delta echo");
        Views.press(withText(panel.getBinding().insertTextPanel.getRoot(), "Done"));

        Pictures.insert(reader, tmp.getRoot(), Color.BLUE);
        assertEquals(0, save(reader));
        assertTrue(text(file).contains("delta echo"));
        assertEquals(1, pictures(file));
    }

    /** Two pictures one after the other, then a tap on a line of text and typing: the saved file holds both pictures and the new line. */
    @Test
    public void twoPicturesThenALine() throws Exception {
        File file = TestPdfs.write(tmp.newFile("two.pdf"), "alpha", "bravo");
        PDFReader reader = Readers.open(file).get();
        View render = reader.getReaderComponent().getRenderView();
        Pictures.edit(reader);
        Pictures.insert(reader, tmp.getRoot(), Color.BLUE);
        Pictures.insert(reader, tmp.getRoot(), Color.RED);

        // A picture puts the page at 100% (resetScrollScale): the end of "alpha" (x 150 of the page) is on the screen.
        android.view.inputmethod.InputConnection input = render.onCreateInputConnection(new android.view.inputmethod.EditorInfo());
        app.selection.core.Quad line = new app.selection.core.QuadShape(1, new float[]{150, 175, 158, 175, 158, 190, 150, 190})
                .getQuad(ReaderManager.getInstance().getRenderView());
        tap(render, line.getCenterX(), line.getCenterY());
        input.commitText("zulu", 1);
        idle();
        assertEquals(0, save(reader));
        assertEquals(2, pictures(file));
        assertTrue(text(file).contains("zulualpha"));
    }

    /** A picture put in, left (a tap on the blank page), then tapped: its box and menu show, and the menu's Delete takes it out of the saved file. */
    @Test
    public void tappedPictureIsDeletedThroughItsMenu() throws Exception {
        File file = TestPdfs.write(tmp.newFile("del.pdf"), "alpha");
        PDFReader reader = Readers.open(file).get();
        View render = reader.getReaderComponent().getRenderView();
        Pictures.edit(reader);
        AnnotationTransformer box = Pictures.insert(reader, tmp.getRoot(), Color.BLUE);
        android.graphics.RectF at = new android.graphics.RectF(box.getBoundsRect());
        // A tap beside it leaves the picture mode; a tap on the picture selects it.
        tap(render, render.getWidth() * 0.9f, at.top - 10);
        tap(render, at.centerX(), at.centerY());
        MainLoop.drawn(render);
        assertTrue(Pictures.box() != null && Pictures.box().getBoundsRect() != null);
        android.widget.PopupWindow menu = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(menu != null && menu.isShowing());
        // The menu's Delete (PictureMenu, item -958).
        Views.press(menu.getContentView().findViewById(-958));
        assertEquals(0, save(reader));
        assertEquals(0, pictures(file));
        assertTrue(text(file).contains("alpha"));
    }
}

