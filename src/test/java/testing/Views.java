package testing;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Finding what a screen shows, and tapping it. */
public final class Views {
    private Views() {
    }

    /** Dark pixels of the view drawn as a frame: the pages' text. */
    public static int ink(View view) {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(view.getWidth(), 1), Math.max(view.getHeight(), 1), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return ink(bitmap, bitmap.getHeight(), 90, 2);
    }

    /**
     * Pixels of the picture's top rows (every step-th each way) that are opaque and below the level in red, green and
     * blue: letters, not the white paper or a purple placeholder.
     */
    public static int ink(Bitmap bitmap, int rows, int level, int step) {
        int n = 0;
        for (int y = 0; y < rows; y += step) {
            for (int x = 0; x < bitmap.getWidth(); x += step) {
                int c = bitmap.getPixel(x, y);
                n += Color.alpha(c) > 200 && Color.red(c) < level && Color.green(c) < level && Color.blue(c) < level ? 1 : 0;
            }
        }
        return n;
    }

    /** The first shown view under view (itself included) whose text is the text; null when none is. */
    public static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) return null;
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Whether a view under root shows a text that holds the text, in any case. */
    public static boolean has(View root, String text) {
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return !found.isEmpty();
    }

    /** Taps the view as a finger does (touch), then lets the main looper run what the tap posts. */
    public static void press(View view) {
        touch(view);
        Readers.idle();
    }

    /**
     * A finger's tap (down, up) at the centre of the view (a label's row, if the label takes no tap itself),
     * sent through its window after the scroll that a user would make (a collapsed bottom sheet dragged up);
     * fails, naming what it met, when the view is 0 px, lies off the screen or the touch goes to another view.
     */
    public static void touch(View view) {
        View taps = view;
        while (!taps.isClickable() && taps.getParent() instanceof View) taps = (View) taps.getParent();
        // No parent takes a tap: the touch goes to the view itself, and fails unless it takes the touch.
        if (taps.isClickable()) view = taps;
        view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        View root = view.getRootView();
        int[] at = new int[2];
        view.getLocationInWindow(at);
        if (at[1] + view.getHeight() / 2f >= root.getHeight() && expandSheet(view)) view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        if (view.getWidth() == 0 || view.getHeight() == 0) throw new AssertionError(name(view) + " is 0 px");
        if (x < 0 || y < 0 || x >= root.getWidth() || y >= root.getHeight()) {
            throw new AssertionError(name(view) + " lies off the screen at " + (int) x + "," + (int) y + " of " + root.getWidth() + "x" + root.getHeight());
        }
        coveringDialog(view);
        long now = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0);
        root.dispatchTouchEvent(down);
        View hit = taker(root);
        for (View up = hit; up != view; up = up.getParent() instanceof View ? (View) up.getParent() : null) {
            if (up == null) {
                root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_CANCEL, x, y, 0));
                throw new AssertionError("a touch on " + name(view) + " lands on " + (hit == null ? "nothing" : name(hit)));
            }
        }
        root.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** Fails when a dialog of the view's screen shows above the view's window: a finger's touch goes to it first. */
    private static void coveringDialog(View view) {
        Activity screen = activity(view.getContext());
        int passes = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
        // The dialogs shown later lie above; those below the view's own dialog don't matter.
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            Dialog dialog = shown.get(i);
            if (dialog.getWindow() == null) continue;
            if (dialog.getWindow().getDecorView() == view.getRootView()) return;
            if (dialog.isShowing() && screen != null && activity(dialog.getContext()) == screen && (dialog.getWindow().getAttributes().flags & passes) == 0) {
                throw new AssertionError("a touch on " + name(view) + " lands on the dialog " + dialog.getClass().getName() + " above it");
            }
        }
    }

    private static Activity activity(Context context) {
        while (context instanceof ContextWrapper && !(context instanceof Activity)) context = ((ContextWrapper) context).getBaseContext();
        return context instanceof Activity ? (Activity) context : null;
    }

    /** Drags up, as a user does, the collapsed bottom sheet that holds the view; false when none can be. */
    private static boolean expandSheet(View view) {
        for (View up = view; up.getParent() instanceof View; up = (View) up.getParent()) {
            if (!(up.getLayoutParams() instanceof CoordinatorLayout.LayoutParams)) continue;
            Object behavior = ((CoordinatorLayout.LayoutParams) up.getLayoutParams()).getBehavior();
            if (behavior instanceof BottomSheetBehavior && ((BottomSheetBehavior<?>) behavior).isDraggable()
                    && ((BottomSheetBehavior<?>) behavior).getState() == BottomSheetBehavior.STATE_COLLAPSED) {
                ((BottomSheetBehavior<?>) behavior).setState(BottomSheetBehavior.STATE_EXPANDED);
                Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
                return true;
            }
        }
        return false;
    }

    /** The view that took the last touch down under root: the end of the touch targets' chain. */
    private static View taker(View root) {
        try {
            Field first = ViewGroup.class.getDeclaredField("mFirstTouchTarget");
            first.setAccessible(true);
            View view = root;
            while (view instanceof ViewGroup) {
                Object target = first.get(view);
                if (target == null) break;
                Field child = target.getClass().getDeclaredField("child");
                child.setAccessible(true);
                view = (View) child.get(target);
            }
            return view == root && !root.isClickable() ? null : view;
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static String name(View view) {
        String id = "";
        try {
            if (view.getId() > 0) id = "#" + view.getResources().getResourceEntryName(view.getId());
        } catch (android.content.res.Resources.NotFoundException e) {
            id = "#" + view.getId();
        }
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        return view.getClass().getSimpleName() + id + text + " " + view.getWidth() + "x" + view.getHeight();
    }

    /** Taps, in the dialog that shows over the screen (a first-use guide, a prompt), its button that shows the text. */
    public static void answer(Activity screen, int text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) press(find(dialog.getWindow().getDecorView(), screen.getString(text)));
    }

    /** Taps the view and opens the screen that it starts. */
    public static Activity open(Activity activity, View view) throws Exception {
        press(view);
        MainLoop.await(() -> Shadows.shadowOf(activity).peekNextStartedActivity() != null);
        Intent intent = Shadows.shadowOf(activity).getNextStartedActivity();
        @SuppressWarnings("unchecked")
        Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }
}
