package app.decor;

import android.graphics.Canvas;
import android.graphics.Rect;

/**
 * A decor that a layer draws on each page rather than once over the view.
 */
public interface PageDecor extends OverlayCallback {

    void drawOnPage(Object renderView, Canvas canvas, Rect dirty);
}
