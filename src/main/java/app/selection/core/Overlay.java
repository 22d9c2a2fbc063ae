/*
 * Lifecycle, drawing and integer-state contract for a canvas overlay.
 */
package app.selection.core;

import android.graphics.Canvas;

public interface Overlay {
    void onShow();

    void draw(Canvas canvas);

    void dispose();

    void onHide();

    void setState(int state);

    int getState();

}
