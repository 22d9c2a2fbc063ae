/*
 * Switches an activity's system bars in and out of immersive mode through a sticky immersive
 * helper built from the given flags and listener. Before each enter or exit it removes any queued
 * applyTask from the main-thread handler, so a delayed re-entry cannot follow an explicit call.
 * isImmersion reports the helper's flag, which starts true and follows each visibility change the
 * decor view reports.
 */
package immersion;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public final class ImmersionManager {

    public interface VisibilityListener {
        void onImmersionChanged(boolean isVisible);
    }

    /**
     * Handler on the main looper, used only to remove queued runs of applyTask.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable applyTask = new EnterRunnable();

    private final ImmersionHelperBase delegate;

    public ImmersionManager(final Activity activity, int baseFlags, int extraFlags,
            final VisibilityListener listener) {
        // Always the sticky immersive variant of the system UI helper.
        delegate = new ImmersiveSystemUiImpl(activity, baseFlags, extraFlags, listener);
    }

    private void cancelPending() {
        handler.removeCallbacks(applyTask);
    }

    public void enterImmersion() {
        cancelPending();
        delegate.enter();
    }

    public boolean isImmersion() {
        // True after the bars were last shown and false after they were hidden, per SystemUiImpl;
        // true before any change is reported.
        return delegate.isImmersed();
    }

    public void exitImmersion() {
        cancelPending();
        delegate.exit();
    }

    /**
     * Common state for the system UI helpers; subclasses implement enter and exit and report bar
     * visibility through setImmersed.
     */
    static abstract class ImmersionHelperBase {
        final Activity activity;
        final int baseFlags;
        final int extraFlags;
        final VisibilityListener listener;

        boolean immersed = true;

        ImmersionHelperBase(Activity activity, int baseFlags, int extraFlags,
                VisibilityListener listener) {
            this.activity = activity;
            this.baseFlags = baseFlags;
            this.extraFlags = extraFlags;
            this.listener = listener;
        }

        boolean isImmersed() {
            return immersed;
        }

        void setImmersed(boolean isToolbarVisible) {
            this.immersed = isToolbarVisible;

            // The listener is optional; when present it hears every change, including repeats of
            // the same value.
            if (listener != null)
                listener.onImmersionChanged(isToolbarVisible);
        }

        abstract void enter();

        abstract void exit();
    }

    /**
     * Runs enterImmersion, which first clears any other queued copy of this task.
     */
    private class EnterRunnable implements Runnable {
        @Override
        public void run() {
            enterImmersion();
        }
    }
}
