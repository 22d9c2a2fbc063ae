package cn.norvavio.pdf.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.RectF;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import app.decor.ControlType;
import app.editor.ToolActionViewModel;
import app.editor2.TextEditorFragment;
import app.picture.edit.AnnotationTransformer;
import app.shell.ReaderManager;
import cn.norvavio.moffice.pdf.core.io.SaveListenerAdapter;
import cn.norvavio.pdf.document.common.db.controller.RecentReadingManager;
import save.SaveController;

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
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import testing.MainLoop;
import testing.TestPdfs;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Issue 28.3: a picture inserted in the reader's Edit tool is dragged by its box, and the saved file has it where it was dropped. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ReaderPictureMoveTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void draggedPictureIsSavedWhereDropped() throws Exception {
        File file = TestPdfs.write(tmp.newFile("doc.pdf"), "alpha");
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        RecentReadingManager.routeToPdfReader(true, file.getPath(), home, "main_home", "");
        Intent[] next = new Intent[1];
        MainLoop.await(() -> next[0] != null || (next[0] = Shadows.shadowOf(home).getNextStartedActivity()) != null);
        PDFReader reader = Robolectric.buildActivity(PDFReader.class, next[0]).setup().get();
        View render = reader.getReaderComponent().getRenderView();
        MainLoop.await(() -> MainLoop.drawn(render) && ReaderManager.getInstance().getRenderView().getReadMgr().getCurrentPageNum() == 1);

        // Edit, then the picture sheet's result: a 2:1 picture, which goes in at the middle of the page.
        new ToolActionViewModel(RuntimeEnvironment.getApplication()).onEdit(null);
        MainLoop.await(() -> reader.findFragment(TextEditorFragment.class) != null && MainLoop.drawn(render)
                && ReaderManager.getInstance().getRenderView().getReadMgr().getCurrentPageNum() == 1);
        Bitmap picture = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.BLUE);
        File png = tmp.newFile("picture.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        reader.findFragment(TextEditorFragment.class).onResult(2000, Activity.RESULT_OK,
                new Intent().putParcelableArrayListExtra("_select_pics", new ArrayList<>(Collections.singletonList(Uri.fromFile(png)))));
        AnnotationTransformer box = (AnnotationTransformer) ReaderManager.getInstance().getRenderView().getRender().findDecor(ControlType.PICTURE_EDITOR);
        MainLoop.await(() -> MainLoop.drawn(render) && box.getBoundsRect() != null);

        // Drag the box 60 px right and 40 px down.
        RectF at = new RectF(box.getBoundsRect());
        int[] origin = new int[2];
        render.getLocationInWindow(origin);
        float x = origin[0] + at.centerX(), y = origin[1] + at.centerY();
        long down = SystemClock.uptimeMillis();
        touch(reader, down, MotionEvent.ACTION_DOWN, x, y);
        for (int step = 1; step <= 6; step++) {
            touch(reader, down, MotionEvent.ACTION_MOVE, x + 10 * step, y + 40 * step / 6f);
        }
        touch(reader, down, MotionEvent.ACTION_UP, x + 60, y + 40);
        MainLoop.drawn(render);

        int[] saved = {-1};
        SaveController.getInstance().addListener(new SaveListenerAdapter() {
            @Override
            public void onSaveResult(int result, String path) {
                saved[0] = result;
            }
        });
        // Back leaves the picture mode, then asks whether to save.
        for (int i = 0; i < 3 && !(ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()); i++) {
            reader.onBackPressed();
            Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        }
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        MainLoop.await(() -> saved[0] != -1);
        assertEquals(0, saved[0]);

        // Put in at the middle, 306 x 153 at x 153, y 319.5 (page space, from the bottom): the drag moved it right and down the page.
        float[] placed = placement(file);
        assertTrue("x " + placed[0] + " y " + placed[1], placed[0] > 153 + 30 && placed[1] < 319.5f - 20);
    }

    private static void touch(Activity activity, long down, int action, float x, float y) {
        MotionEvent event = MotionEvent.obtain(down, down + (action == MotionEvent.ACTION_DOWN ? 0 : 50), action, x, y, 0);
        activity.getWindow().getDecorView().dispatchTouchEvent(event);
        event.recycle();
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
