/*
 * Paints extra overlay content; DecorPageLayer calls every added drawer last.
 */
package app.render;

import android.graphics.Canvas;

public interface OverlayDrawer {
    public void drawOverlay(Canvas canvas);
}
