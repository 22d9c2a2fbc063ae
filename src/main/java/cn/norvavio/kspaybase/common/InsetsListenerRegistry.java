/*
 * Routes window-insets passes from an activity's or window's decor view to registered listeners.
 * Attaching installs an apply-insets listener on the decor view. On each pass the insets are
 * wrapped in an object that exposes only the stable top inset, and each non-null listener receives
 * it. The decor view then runs its own default handling. Listeners may be added before or after
 * attaching, because dispatch reads the list again on every pass.
 */
package cn.norvavio.kspaybase.common;

import android.app.Activity;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;

import java.util.LinkedList;

public class InsetsListenerRegistry {
    /**
     * Created lazily by addListener; while it is still null, dispatch returns without doing
     * anything.
     */
    private LinkedList<InsetsListener> listeners;

    /**
     * Copies the list into an array before looping, so a listener that adds another listener
     * during its callback does not disturb this pass; a listener added that way is first called on
     * the next pass.
     */
    private void dispatchInsets(InsetsInfo insetsInfo) {
        LinkedList<InsetsListener> list = this.listeners;
        if (list == null) {
            return;
        }
        InsetsListener[] insetsListenerArr = new InsetsListener[list.size()];
        this.listeners.toArray(insetsListenerArr);
        for (InsetsListener insetsListener : insetsListenerArr) {
            if (insetsListener != null) {
                insetsListener.onInsetsApplied(insetsInfo);
            }
        }
    }

    public static boolean isSupported() {
        return true;
    }

    public boolean attachToActivity(Activity activity) {
        if (activity == null) {
            return false;
        }
        return attachToWindow(activity.getWindow());
    }

    public boolean attachToWindow(Window window) {
        if (window != null) {
            // A view holds a single apply-insets listener, so attaching twice to the same window
            // replaces the earlier one.
            window.getDecorView().setOnApplyWindowInsetsListener(new View.OnApplyWindowInsetsListener() {
                @Override
                public WindowInsets onApplyWindowInsets(View view, WindowInsets windowInsets) {
                    InsetsListenerRegistry.this.dispatchInsets(new WindowInsetsWrapper(windowInsets));
                    // Passes the insets to the view's own handler and returns its result, so the
                    // decor view keeps its normal inset behaviour alongside the listeners.
                    return view.onApplyWindowInsets(windowInsets);
                }
            });
            return true;
        }
        return false;
    }

    public void addListener(InsetsListener listener) {
        if (this.listeners == null) {
            this.listeners = new LinkedList<>();
        }
        this.listeners.add(listener);
    }

    public interface InsetsListener {
        void onInsetsApplied(InsetsInfo insetsInfo);
    }

    public interface InsetsInfo {
        int getStableInsetTop();
    }

    private static final class WindowInsetsWrapper implements InsetsInfo {
        private final WindowInsets insets;

        @Override
        public int getStableInsetTop() {
            return this.insets.getStableInsetTop();
        }

        private WindowInsetsWrapper(WindowInsets insets) {
            this.insets = insets;
        }
    }
}
