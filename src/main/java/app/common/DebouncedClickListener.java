package app.common;

import android.os.SystemClock;
import android.view.View;

/**
 * A click listener that drops clicks coming within MIN_INTERVAL_MS of the last one it passed on,
 * so a double tap opens a screen or starts a task only once.
 */
public abstract class DebouncedClickListener implements View.OnClickListener {

    private static final long MIN_INTERVAL_MS = 500L;

    private long lastClickTime = -MIN_INTERVAL_MS;

    @Override
    public final void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        if (now - lastClickTime < MIN_INTERVAL_MS) {
            return;
        }
        lastClickTime = now;
        onDebouncedClick(v);
    }

    protected abstract void onDebouncedClick(View v);
}
