/*
 * Dispatches touch events across child layers: two controllers are added at construction, and page
 * layers from a LayerManager are added on demand through getTargetForPage. A successful
 * onTouchDown records the child that took the down as a pending target. The next non-down
 * onTouchEvent sends a cancel to the previously active child, makes the pending target the active
 * child and clears the pending slot, then runs normal group dispatch. onReset drops any pending
 * target.
 */
package app.reader.touch;

import android.view.MotionEvent;

import app.insert.AnnotationInsertController;
import app.insert.CursorHandleController;
import app.view.layer.Layer;
import app.view.layer.LayerGroup;
import app.view.layer.LayerManager;
import app.view.layer.LayerProvider;
import cn.norvavio.pdf.viewer.reader.PDFRenderView_Logic;

public class GestureDispatcher extends LayerGroup {
    private Layer activeTarget;
    private LayerManager pageHandlers;

    public GestureDispatcher(PDFRenderView_Logic renderView_Logic) {
        super(0);
        this.pageHandlers = new LayerManager(renderView_Logic);
        addChild(new AnnotationInsertController(1, renderView_Logic));
        addChild(new CursorHandleController(2, renderView_Logic));
    }

    @Override // app.view.layer.Layer
    public boolean onTouchDown(MotionEvent motionEvent) {
        boolean onTouchDown = super.onTouchDown(motionEvent);
        if (onTouchDown) {
            // Only remembered when a child accepted the down; the actual handover waits for a
            // later event in onTouchEvent.
            this.activeTarget = this.lastTouched;
        }
        return onTouchDown;
    }

    @Override // app.view.layer.LayerGroup, app.view.layer.Layer
    public boolean onTouchEvent(MotionEvent motionEvent) {
        int action = motionEvent.getAction();
        // Masking off the pointer index bits leaves the plain action, so 0 is ACTION_DOWN and 3 is
        // ACTION_CANCEL below.
        int actionMasked = action & 255;
        // A new down gesture discards any pending target handover
        if (this.activeTarget != null && actionMasked == 0) {
            this.activeTarget = null;
        }
        Layer layer = this.activeTarget;
        if (layer != null) {
            Layer previousChild = this.activeChild;
            if (previousChild != null && previousChild != layer) {
                // Cancel the gesture on the child that loses the touch
                motionEvent.setAction(3);
                this.activeChild.onTouchEvent(motionEvent);
                // Restores the original action so the group dispatch below sees the real event,
                // not the cancel.
                motionEvent.setAction(action);
            }
            this.activeChild = this.activeTarget;
            this.activeTarget = null;
        }
        return super.onTouchEvent(motionEvent);
    }

    @Override // app.view.layer.LayerGroup, app.view.layer.Layer
    public void onReset() {
        this.activeTarget = null;
        super.onReset();
    }

    public Layer getTargetForPage(int pageIndex) {
        // A page layer is fetched from the manager and added as a child only when findLayer has
        // none, so later calls for the same page reuse it.
        Layer findLayer = super.findLayer(pageIndex);
        if (findLayer == null) {
            Layer layer = this.pageHandlers.getLayer(pageIndex);
            addChild(layer);
            return layer;
        }
        return findLayer;
    }

    public void addHandler(LayerProvider layerProvider) {
        this.pageHandlers.setLayerProvider(layerProvider);
    }
}
