/*
 * Callback receiving a viewport change type, the new rectangle and the previous one.
 */
package app.viewport;

import android.graphics.RectF;

public interface ViewportListener {
    void onViewportChanged(int type,
                           RectF now,
                           RectF previous);
}
