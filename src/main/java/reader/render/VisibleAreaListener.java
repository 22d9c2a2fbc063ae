/*
 * Callback receiving the previous and new visible area as floats.
 */
package reader.render;

import android.graphics.RectF;

public interface VisibleAreaListener {
    void onVisibleAreaChanged(RectF oldRect, RectF newRect);
}
