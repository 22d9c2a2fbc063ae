package testing;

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

import app.base2.PluginRegistry;
import app.binding.MoreMenuBinding;
import app.pdf.session.DocumentManager;
import app.shell.ReaderManager;
import cn.norvavio.moffice.pdf.core.io.SaveListenerAdapter;
import cn.norvavio.pdf.document.common.db.controller.RecentReadingManager;
import cn.norvavio.pdf.editor.PDFReader;
import cn.norvavio.pdf.editor.shell.more.EditMoreActivity;
import save.SaveController;
import storage4.AppPrefs;

import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;

/** The reader as the home screen's document list opens it, and a user's taps and saves in it. */
public final class Readers {
    /** The reader that open started last, closed by Folder after the test. */
    private static ActivityController<PDFReader> opened;

    private Readers() {
    }

    /** A test's temporary folder (a JUnit rule) that, after the test, first closes the reader that open started in it. */
    public static final class Folder extends TemporaryFolder {
        /** The rating prompt's "after an edit" flag, which an edit in the reader sets: put back after the test. */
        private boolean tipsShown;

        @Override
        protected void before() throws Throwable {
            opened = null;
            tipsShown = AppPrefs.tipsShown;
            super.before();
        }

        @Override
        protected void after() {
            close(opened);
            opened = null;
            AppPrefs.tipsShown = tipsShown;
            super.after();
        }
    }

    /** Runs the main looper for two seconds of its clock (the screens post their steps to it). */
    public static void idle() {
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /**
     * Opens the file as a click in the home screen's document list does (FileItemPresenter.openFile), and waits
     * until the first page counts as shown.
     */
    public static ActivityController<PDFReader> open(File file) throws Exception {
        // A reader that an earlier test opened would still hold the reader's parts: free them.
        PluginRegistry.getInstance().detachAll();
        ActivityController<PDFReader> controller = Robolectric.buildActivity(PDFReader.class, route(file)).setup();
        opened = controller;
        View render = controller.get().getReaderComponent().getRenderView();
        // Drawn as a frame does (the reader lays its pages out as it draws); a user waits for its loading circle to go.
        MainLoop.await(() -> MainLoop.drawn(render) && ReaderManager.getInstance().getRenderView().getReadMgr().getCurrentPageNum() == 1
                && ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
        return controller;
    }

    /** The reader's intent, as a click in the home screen's document list starts it. */
    public static Intent route(File file) throws Exception {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        RecentReadingManager.routeToPdfReader(true, file.getPath(), home, "main_home", "");
        Intent[] next = new Intent[1];
        MainLoop.await(() -> next[0] != null || (next[0] = Shadows.shadowOf(home).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Closes the reader as a user leaves it, so the next test opens its file anew. */
    public static void close(ActivityController<PDFReader> controller) {
        if (controller != null) {
            controller.get().finish();
            controller.pause().stop().destroy();
            idle();
        }
    }

    /** One touch event at x, y of the view (its own coordinates), given to its window as a finger's. */
    public static void touch(View view, long down, long time, int action, float x, float y) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        MotionEvent event = MotionEvent.obtain(down, time, action, at[0] + x, at[1] + y, 0);
        view.getRootView().dispatchTouchEvent(event);
        event.recycle();
    }

    /** A finger's straight drag on the view from x1, y1 to x2, y2 (its own coordinates), a step each 16 ms; then the looper runs. */
    public static void drag(View view, float x1, float y1, float x2, float y2) {
        long down = SystemClock.uptimeMillis();
        for (int i = 0; i <= 30; i++) {
            touch(view, down, down + i * 16, i == 0 ? MotionEvent.ACTION_DOWN : i == 30 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE,
                    x1 + (x2 - x1) * i / 30, y1 + (y2 - y1) * i / 30);
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
        idle();
    }

    /** A tap at x, y of the view, then the looper runs. */
    public static void tap(View view, float x, float y) {
        long down = SystemClock.uptimeMillis();
        touch(view, down, down, MotionEvent.ACTION_DOWN, x, y);
        touch(view, down, down + 60, MotionEvent.ACTION_UP, x, y);
        idle();
    }

    /** The one view under root that shows the text. */
    public static View withText(View root, String text) {
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, found.size());
        return found.get(0);
    }

    /** Runs the step that saves the document and waits for the save's result (0: saved). */
    public static int save(Runnable step) throws Exception {
        int[] saved = {-1};
        SaveController.getInstance().addListener(new SaveListenerAdapter() {
            @Override
            public void onSaveResult(int result, String path) {
                saved[0] = result;
            }
        });
        step.run();
        MainLoop.await(() -> saved[0] != -1);
        return saved[0];
    }

    /** Two backs: the first leaves the tool's mode, the second asks whether to save; answered Save, the save's result. */
    public static int leaveAndSave(Activity reader) throws Exception {
        reader.onBackPressed();
        idle();
        reader.onBackPressed();
        idle();
        return saveFromDialog();
    }

    /** Answers the shown save question with its Save button and waits for the save's result. */
    public static int saveFromDialog() throws Exception {
        return save(() -> {
            Dialog ask = ShadowDialog.getLatestDialog();
            assertTrue(ask.isShowing());
            Views.press(ask.findViewById(android.R.id.button1));
        });
    }

    /** Draws the window frame by frame for a second (a fling or a drawer moves as it is drawn: computeScroll), then idles. */
    public static void frames(Activity activity) {
        View window = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        for (int i = 0; i < 60; i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            window.draw(new Canvas(bitmap));
        }
        idle();
    }

    /** The first shown view of the type under view. */
    public static <T extends View> T ofType(View view, Class<T> type) {
        if (type.isInstance(view) && view.isShown()) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = ofType(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Types the page into the page button's dialog and answers it with OK; returns the page button. */
    public static Button goToPage(View render, int page) {
        Button pages = ofType((View) render.getParent(), Button.class);
        assertNotNull(pages);
        Views.touch(pages);
        idle();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertNotNull(ask);
        ofType(ask.getWindow().getDecorView(), EditText.class).setText(String.valueOf(page));
        Views.press(ask.findViewById(android.R.id.button1));
        return pages;
    }

    /** The reader's More sheet, as the title bar's More button opens it for the open file. */
    public static MoreMenuBinding more() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditMoreActivity.class)
                .putExtra("fill_path", DocumentManager.getInstance().getSourcePath());
        EditMoreActivity sheet = Robolectric.buildActivity(EditMoreActivity.class, intent).setup().get();
        Field field = EditMoreActivity.class.getDeclaredField("binding");
        field.setAccessible(true);
        return (MoreMenuBinding) field.get(sheet);
    }

    /** Taps the More sheet's row that holds the view labelled {@code labelId} (its text, or a picture's description). */
    public static void tap(MoreMenuBinding sheet, int labelId) {
        ArrayList<View> found = new ArrayList<>();
        sheet.getRoot().findViewsWithText(found, sheet.getRoot().getResources().getString(labelId),
                View.FIND_VIEWS_WITH_TEXT | View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        assertTrue(!found.isEmpty());
        Views.press(found.get(0));
    }
}
