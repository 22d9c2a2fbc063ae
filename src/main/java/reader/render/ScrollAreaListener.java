/*
 * Callback receiving the previous and new scroll area as integer rectangles.
 */
package reader.render;

import android.graphics.Rect;

public interface ScrollAreaListener {
    void onScrollAreaChanged(Rect oldRect, Rect newRect);
}
