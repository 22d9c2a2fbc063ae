/*
 * Drives the activity's system bars through the decor view's system UI visibility flags and tracks
 * the result. enter hides the navigation and status bars; exit keeps content laid out behind bars
 * that are visible again. The decor view reports each change to onSystemUiVisibilityChange, which
 * hides or shows the action bar, toggles the window fullscreen flag and updates the immersed state
 * seen by ImmersionManager.
 */
package immersion;

import android.app.ActionBar;
import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.WindowManager;

class SystemUiImpl extends ImmersionManager.ImmersionHelperBase
        implements View.OnSystemUiVisibilityChangeListener {

    private final View decorView;

    SystemUiImpl(Activity activity, int baseFlags, int extraFlags,
                 ImmersionManager.VisibilityListener listener) {
        super(activity, baseFlags, extraFlags, listener);

        decorView = activity.getWindow().getDecorView();
        // Registered here so every later flag change, including ones made by the system, is
        // reported back.
        decorView.setOnSystemUiVisibilityChangeListener(this);
    }

    private int getFullScreenFlags() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // From Android M on, the light status bar flag is added so the status bar icons are
            // drawn dark.
            return View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR |
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                    View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        }

        return View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
            View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
            View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
    }

    private int getCheckFlags() {
        // All three of these must be reported together for the bars to count as hidden.
        return View.SYSTEM_UI_FLAG_LOW_PROFILE |
            View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
            View.SYSTEM_UI_FLAG_FULLSCREEN;
    }

    private void hideSystemBars() {
        ActionBar actionBar = activity.getActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
        // The window fullscreen flag hides the status bar at window level in addition to the view
        // flags.
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setImmersed(false);
    }

    private void showSystemBars() {
        ActionBar actionBar = activity.getActionBar();
        if (actionBar != null) {
            actionBar.show();
        }
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setImmersed(true);
    }

    @Override
    void enter() {
        decorView.setSystemUiVisibility(getVisibilityFlags());
        // Layout is requested so the view lays out again under the new flags.
        decorView.requestLayout();
    }

    @Override
    void exit() {
        decorView.setSystemUiVisibility(getFullScreenFlags());
        decorView.requestLayout();
    }

    protected int getVisibilityFlags() {
        return View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
            View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
            View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
            View.SYSTEM_UI_FLAG_FULLSCREEN |
            View.SYSTEM_UI_FLAG_LOW_PROFILE;
    }

    @Override
    public final void onSystemUiVisibilityChange(int visibility) {
        // Only an exact match counts as hidden; low profile alone, or all three plus any other
        // flag, shows the bars.
        if (visibility == getCheckFlags()) {
            hideSystemBars();
        } else {
            showSystemBars();
        }
    }
}
