package cn.norvavio.pdf.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import app.binding.PdfReaderBaseBinding;
import app.layout.PageView;
import app.shell.ReaderManager;
import cn.norvavio.pdf.document.common.db.controller.RecentReadingManager;
import cn.norvavio.pdf.editor.shell.toolbar.ToolBarFragment;
import cn.norvavio.pdf.viewer.reader.PDFRenderView;
import pdf.scroll.ScrollController;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import testing.MainLoop;
import testing.TestPdfs;

/** The reader's own jobs from its title bar, its More sheet and its page button, each run to its result. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ReaderJobsTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private ActivityController<PDFReader> controller;
    private PDFReader reader;

    @After
    public void close() {
        if (controller != null) {
            controller.get().finish();
            controller.pause().stop().destroy();
            idle();
        }
    }

    private static void idle() {
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    private static void await(BooleanSupplier done) throws Exception {
        for (int i = 0; i < 60 && !done.getAsBoolean(); i++) {
            idle();
            Thread.sleep(100);
        }
        assertTrue(done.getAsBoolean());
    }

    /** Opens the file as the home screen's document list does (FileItemPresenter.openFile). */
    private PDFReader open(File file) throws Exception {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        RecentReadingManager.routeToPdfReader(true, file.getPath(), home, "main_home", "");
        Intent[] next = new Intent[1];
        await(() -> next[0] != null || (next[0] = Shadows.shadowOf(home).getNextStartedActivity()) != null);
        controller = Robolectric.buildActivity(PDFReader.class, next[0]).setup();
        idle();
        reader = controller.get();
        View render = reader.getReaderComponent().getRenderView();
        await(() -> MainLoop.drawn(render) && currentPage() == 1);
        return reader;
    }

    private PdfReaderBaseBinding titleBar() {
        ToolBarFragment bar = reader.findFragment(ToolBarFragment.class);
        assertNotNull(bar);
        return bar.getBinding();
    }

    private static int currentPage() {
        return ReaderManager.getInstance().getRenderView().getReadMgr().getCurrentPageNum();
    }

    /** The screen the reader or its title bar started last (ARouter starts some from the application). */
    private Intent started() {
        Intent intent = Shadows.shadowOf(reader).getNextStartedActivity();
        return intent != null ? intent : Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static View withText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static <T extends View> T ofType(View view, Class<T> type) {
        if (type.isInstance(view) && view.isShown()) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = ofType(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The page button's dialog takes a page number and the reader goes there. */
    @Test
    public void goToPageMovesThePage() throws Exception {
        open(TestPdfs.write(tmp.newFile("doc.pdf"), "alpha", "bravo", "charlie"));
        View render = reader.getReaderComponent().getRenderView();
        Button pages = ofType((View) render.getParent(), Button.class);
        assertNotNull(pages);
        pages.performClick();
        idle();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertNotNull(ask);
        EditText input = ofType(ask.getWindow().getDecorView(), EditText.class);
        input.setText("3");
        ask.findViewById(android.R.id.button1).performClick();
        idle();
        await(() -> MainLoop.drawn(render) && currentPage() == 3);
    }

    /** A touch on the render view at a share of its width and height, sent through the window as a finger's. */
    private void touch(View render, long down, long at, int action, float fx, float fy) {
        int[] xy = new int[2];
        render.getLocationInWindow(xy);
        MotionEvent event = MotionEvent.obtain(down, at, action, xy[0] + render.getWidth() * fx, xy[1] + render.getHeight() * fy, 0);
        reader.getWindow().getDecorView().dispatchTouchEvent(event);
        event.recycle();
    }

    /** Draws the window frame by frame for a second: a fling moves the pages as it is drawn (computeScroll). */
    private void frames() {
        View window = reader.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        for (int i = 0; i < 60; i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            window.draw(new Canvas(bitmap));
        }
    }

    /** A quick swipe up: the pages follow the finger up, and the fling carries them on upwards. */
    @Test
    public void swipeUpMovesThePagesWithTheFinger() throws Exception {
        open(TestPdfs.write(tmp.newFile("doc.pdf"), "alpha", "bravo", "charlie"));
        PDFRenderView render = reader.getReaderComponent().getRenderView();
        PageView pages = (PageView) render.getBaseLogic();
        float top = pages.getContentBounds().top;
        long down = SystemClock.uptimeMillis();
        touch(render, down, down, MotionEvent.ACTION_DOWN, 0.5f, 0.7f);
        for (int i = 1; i <= 5; i++) {
            touch(render, down, down + i * 10, MotionEvent.ACTION_MOVE, 0.5f, 0.7f - i * 0.06f);
        }
        touch(render, down, down + 60, MotionEvent.ACTION_UP, 0.5f, 0.4f);
        frames();
        assertTrue(pages.getContentBounds().top < top - render.getHeight() * 0.3f);
    }

    /** A double tap zooms in twice the fit-width scale; the second one goes back to fit width. */
    @Test
    public void doubleTapZoomsInAndBack() throws Exception {
        open(TestPdfs.write(tmp.newFile("doc.pdf"), "alpha", "bravo"));
        PDFRenderView render = reader.getReaderComponent().getRenderView();
        ScrollController scroll = render.getScrollMgr();
        float fit = scroll.getScale();
        doubleTap(render);
        assertEquals(2 * fit, scroll.getScale(), fit * 0.01f);
        doubleTap(render);
        assertEquals(fit, scroll.getScale(), fit * 0.01f);
    }

    private void doubleTap(View render) {
        long down = SystemClock.uptimeMillis();
        touch(render, down, down, MotionEvent.ACTION_DOWN, 0.5f, 0.5f);
        touch(render, down, down + 30, MotionEvent.ACTION_UP, 0.5f, 0.5f);
        touch(render, down + 130, down + 130, MotionEvent.ACTION_DOWN, 0.5f, 0.5f);
        touch(render, down + 130, down + 160, MotionEvent.ACTION_UP, 0.5f, 0.5f);
        idle();
    }
}
