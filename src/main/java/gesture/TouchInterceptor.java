package gesture;

import android.view.MotionEvent;

/** A view over the pages that may take a touch before the page gestures see it. */
public interface TouchInterceptor {

    /** True when the touch was used here and goes no further. */
    boolean shouldInterceptTouch(MotionEvent event);
}
