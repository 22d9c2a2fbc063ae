/*
 * Composite layer that draws its children in reverse list order, so the first child is drawn last
 * and sits on top. Touches are offered in forward order, so that same child is asked first. A
 * child that accepts an ACTION_DOWN in onTouchEvent becomes the active child and receives the rest
 * of that gesture. lastTouched holds the last child that accepted a down through either entry
 * point.
 */
package app.view.layer;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.List;

public class LayerGroup extends Layer {

    /**
     * Index 0 is the topmost layer.
     */
    private ArrayList<Layer> children = new ArrayList<>();

    /**
     * Set only on ACTION_DOWN and cleared when no child takes the down.
     */
    protected Layer activeChild;

    protected Layer lastTouched;

    public LayerGroup(int layerType) {
        super(layerType);
    }

    @Override
    public boolean isVisible() {
        return true;
    }

    @Override
    public boolean isTouchable() {
        return true;
    }

    @Override
    public void draw(Canvas canvas, Rect pageRect) {
        for (int i = children.size() - 1; i >= 0; i--) {
            Layer child = children.get(i);
            if (child.isVisible()) {
                child.draw(canvas, pageRect);
            }
        }
    }

    @Override
    public boolean onTouchDown(MotionEvent event) {
        for (Layer child : children) {
            // This path needs a touchable child, while onTouchEvent needs a visible one.
            if (child.isEnabled() && child.isTouchable() && child.onTouchDown(event)) {
                lastTouched = child;
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                // Cleared on every down, so a gesture that no child takes delivers nothing.
                activeChild = null;
                for (Layer child : children) {
                    if (child.isEnabled() && child.isVisible() && child.onTouchEvent(event)) {
                        lastTouched = child;
                        activeChild = child;
                        return true;
                    }
                }
                return false;
            default:
                // Moves, ups, cancels and pointer events go only to the active child; without one,
                // the result is false.
                return activeChild != null && activeChild.onTouchEvent(event);
        }
    }

    @Override
    public void onReset() {
        // Resets and removes children from the last one, so the group ends empty.
        for (int i = children.size() - 1; i >= 0; i--) {
            children.get(i).onReset();
            children.remove(i);
        }
        activeChild = lastTouched = null;
        super.onReset();
    }

    @Override
    public void onNightModeChanged(boolean isNightMode) {
    }

    @Override
    public Layer findLayer(int targetType) {
        Layer layer = super.findLayer(targetType);
        if (layer != null) {
            return layer;
        }
        for (Layer child : children) {
            // Returns the matching layer itself, even when it sits deeper in a child's subtree.
            Layer found = child.findLayer(targetType);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    public void insertChild(int position, Layer layer) {
        if (layer == null) {
            return;
        }
        // A null layer is ignored; a position outside 0 to size makes ArrayList throw
        // IndexOutOfBoundsException.
        children.add(position, layer);
    }

    public void addChild(Layer layer) {
        // Appending puts the layer at the bottom of the drawing order and last in touch order.
        insertChild(children.size(), layer);
    }

    /**
     * Returns the live list, so changes made through it change the group.
     */
    public List<Layer> getChildren() {
        return children;
    }
}
