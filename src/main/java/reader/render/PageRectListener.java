/*
 * Callback receiving the previous and new page rectangle as floats.
 */
package reader.render;

import android.graphics.RectF;

public interface PageRectListener {
    void onPageRectChanged(RectF oldRect, RectF newRect);
}
