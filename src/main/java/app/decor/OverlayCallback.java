package app.decor;

import android.graphics.Canvas;
import android.graphics.Rect;

import app.render.DecorPageLayer;

/**
 * A control or decor that a page layer keeps for one ControlType and draws over the pages.
 */
public interface OverlayCallback {

    /** Where a layer keeps a decor: drawn over the view, or page by page. */
    enum DecorType {
        decor_view,
        decor_page
    }

    /** The layer has taken this decor on. */
    void attach(DecorPageLayer layer);

    /** The layer has let this decor go. */
    void detach(DecorPageLayer layer);

    void drawOverlay(Canvas canvas, Rect dirty);
}
