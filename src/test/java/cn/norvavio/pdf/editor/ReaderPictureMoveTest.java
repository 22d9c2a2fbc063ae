package cn.norvavio.pdf.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.graphics.RectF;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import app.picture.edit.AnnotationTransformer;

import org.apache.pdfbox.contentstream.PDFStreamEngine;
import org.apache.pdfbox.contentstream.operator.DrawObject;
import org.apache.pdfbox.contentstream.operator.Operator;
import org.apache.pdfbox.contentstream.operator.state.Concatenate;
import org.apache.pdfbox.contentstream.operator.state.Restore;
import org.apache.pdfbox.contentstream.operator.state.Save;
import org.apache.pdfbox.contentstream.operator.state.SetMatrix;
import org.apache.pdfbox.cos.COSBase;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.util.Matrix;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import testing.MainLoop;
import testing.Pictures;
import testing.Readers;
import testing.TestPdfs;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** A picture inserted in the reader's Edit tool is dragged by its box, and the saved file has it where it was dropped. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ReaderPictureMoveTest {
    @Rule
    public Readers.Folder tmp = new Readers.Folder();

    @Test
    public void draggedPictureIsSavedWhereDropped() throws Exception {
        File file = TestPdfs.write(tmp.newFile("doc.pdf"), "alpha");
        PDFReader reader = Readers.open(file).get();
        View render = reader.getReaderComponent().getRenderView();

        // Edit, then a 2:1 picture from the Gallery, which goes in at the middle of the page.
        Pictures.edit(reader);
        AnnotationTransformer box = Pictures.insert(reader, tmp.getRoot(), Color.BLUE);

        // Drag the box 60 px right and 40 px down.
        RectF at = new RectF(box.getBoundsRect());
        float x = at.centerX(), y = at.centerY();
        long down = SystemClock.uptimeMillis();
        Readers.touch(render, down, down, MotionEvent.ACTION_DOWN, x, y);
        for (int step = 1; step <= 6; step++) {
            Readers.touch(render, down, down + 50, MotionEvent.ACTION_MOVE, x + 10 * step, y + 40 * step / 6f);
        }
        Readers.touch(render, down, down + 50, MotionEvent.ACTION_UP, x + 60, y + 40);
        MainLoop.drawn(render);

        // Back leaves the picture mode, then asks whether to save.
        for (int i = 0; i < 3 && !(ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()); i++) {
            reader.onBackPressed();
            Readers.idle();
        }
        assertEquals(0, Readers.saveFromDialog());

        // Put in at the middle, 306 x 153 at x 153, y 319.5 (page space, from the bottom): the drag moved it right and down the page.
        float[] placed = placement(file);
        assertTrue("x " + placed[0] + " y " + placed[1], placed[0] > 153 + 30 && placed[1] < 319.5f - 20);
    }

    /** Where the page draws its picture: the origin of the picture's matrix (x, y from the page's bottom left). */
    private static float[] placement(File file) throws Exception {
        List<float[]> found = new ArrayList<>();
        try (PDDocument doc = PDDocument.load(file)) {
            PDFStreamEngine engine = new PDFStreamEngine() {
                {
                    addOperator(new Concatenate());
                    addOperator(new SetMatrix());
                    addOperator(new Save());
                    addOperator(new Restore());
                    addOperator(new DrawObject());
                }

                @Override
                protected void processOperator(Operator operator, List<COSBase> operands) throws java.io.IOException {
                    if ("Do".equals(operator.getName())) {
                        Matrix m = getGraphicsState().getCurrentTransformationMatrix();
                        found.add(new float[]{m.getTranslateX(), m.getTranslateY()});
                    }
                    super.processOperator(operator, operands);
                }
            };
            engine.processPage(doc.getPage(0));
        }
        assertEquals(1, found.size());
        return found.get(0);
    }
}
