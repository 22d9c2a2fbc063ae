/*
 * Callback for drawing extra content onto a canvas within a given rectangle.
 */
package reader.render;

import android.graphics.Canvas;
import android.graphics.Rect;

public interface OverlayListener {
    void drawOverlay(Canvas canvas, Rect invalidRect);
}
