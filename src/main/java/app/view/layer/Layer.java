/*
 * Base type for an overlay that can draw and handle touches, identified by an integer type.
 * Subclasses supply visibility, drawing, touch handling and night mode; groups find a layer by its
 * type through findLayer.
 */
package app.view.layer;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.MotionEvent;

public abstract class Layer {

    private final int layerType;

    public Layer(int layerType) {
        this.layerType = layerType;
    }

    private boolean enabled = true;

    /** A disabled layer is offered no touches by its group. */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public abstract boolean isVisible();

    public abstract boolean isTouchable();

    public abstract void draw(Canvas canvas, Rect pageRect);

    /**
     * Does nothing by default; groups reset and remove their children here.
     */
    public void onReset() {
    }

    /**
     * Matches only this layer's own type; groups also search their children.
     */
    public Layer findLayer(int targetType) {
        return targetType == layerType ? this : null;
    }

    public abstract boolean onTouchDown(MotionEvent event);

    public abstract boolean onTouchEvent(MotionEvent event);

    public abstract void onNightModeChanged(boolean isNightMode);
}
