package cn.norvavio.pdf.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static testing.MainLoop.await;
import static testing.Readers.idle;
import static testing.Readers.touch;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import app.layout.PageView;
import app.shell.ReaderManager;
import cn.norvavio.pdf.viewer.reader.PDFRenderView;
import pdf.scroll.ScrollController;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import testing.MainLoop;
import testing.Readers;
import testing.TestPdfs;

/** The reader's own jobs from its title bar, its More sheet and its page button, each run to its result. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ReaderJobsTest {
    @Rule
    public Readers.Folder tmp = new Readers.Folder();

    private static int currentPage() {
        return ReaderManager.getInstance().getRenderView().getReadMgr().getCurrentPageNum();
    }

    /** The page button's dialog takes a page number and the reader goes there. */
    @Test
    public void goToPageMovesThePage() throws Exception {
        PDFReader reader = Readers.open(TestPdfs.write(tmp.newFile("doc.pdf"), "alpha", "bravo", "charlie")).get();
        View render = reader.getReaderComponent().getRenderView();
        Readers.goToPage(render, 3);
        idle();
        await(() -> MainLoop.drawn(render) && currentPage() == 3);
    }

    /** A touch on the render view at a share of its width and height, sent through the window as a finger's. */
    private static void touchAt(View render, long down, long at, int action, float fx, float fy) {
        touch(render, down, at, action, render.getWidth() * fx, render.getHeight() * fy);
    }

    /** A quick swipe up: the pages follow the finger up, and the fling carries them on upwards. */
    @Test
    public void swipeUpMovesThePagesWithTheFinger() throws Exception {
        PDFReader reader = Readers.open(TestPdfs.write(tmp.newFile("doc.pdf"), "alpha", "bravo", "charlie")).get();
        PDFRenderView render = reader.getReaderComponent().getRenderView();
        PageView pages = (PageView) render.getBaseLogic();
        float top = pages.getContentBounds().top;
        long down = SystemClock.uptimeMillis();
        touchAt(render, down, down, MotionEvent.ACTION_DOWN, 0.5f, 0.7f);
        for (int i = 1; i <= 5; i++) {
            touchAt(render, down, down + i * 10, MotionEvent.ACTION_MOVE, 0.5f, 0.7f - i * 0.06f);
        }
        touchAt(render, down, down + 60, MotionEvent.ACTION_UP, 0.5f, 0.4f);
        Readers.frames(reader);
        assertTrue(pages.getContentBounds().top < top - render.getHeight() * 0.3f);
    }

    /** A double tap zooms in twice the fit-width scale; the second one goes back to fit width. */
    @Test
    public void doubleTapZoomsInAndBack() throws Exception {
        PDFReader reader = Readers.open(TestPdfs.write(tmp.newFile("doc.pdf"), "alpha", "bravo")).get();
        PDFRenderView render = reader.getReaderComponent().getRenderView();
        ScrollController scroll = render.getScrollMgr();
        float fit = scroll.getScale();
        doubleTap(render);
        assertEquals(2 * fit, scroll.getScale(), fit * 0.01f);
        doubleTap(render);
        assertEquals(fit, scroll.getScale(), fit * 0.01f);
    }

    private static void doubleTap(View render) {
        long down = SystemClock.uptimeMillis();
        touchAt(render, down, down, MotionEvent.ACTION_DOWN, 0.5f, 0.5f);
        touchAt(render, down, down + 30, MotionEvent.ACTION_UP, 0.5f, 0.5f);
        touchAt(render, down + 130, down + 130, MotionEvent.ACTION_DOWN, 0.5f, 0.5f);
        touchAt(render, down + 130, down + 160, MotionEvent.ACTION_UP, 0.5f, 0.5f);
        idle();
    }
}
