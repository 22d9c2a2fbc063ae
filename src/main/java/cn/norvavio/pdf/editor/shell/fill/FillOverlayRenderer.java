/*
 * Paints the active fill touch handler on top of the page render through the overlay callback.
 * Nothing is drawn while the render view reports scrolling. attach and detach do nothing, and
 * setOverlay simply swaps which handler is drawn.
 */
package cn.norvavio.pdf.editor.shell.fill;

import android.graphics.Canvas;
import android.graphics.Rect;

import app.fill.TouchHandler;
import app.render.DecorPageLayer;

import cn.norvavio.pdf.viewer.reader.PDFRenderView;

import app.decor.OverlayCallback;

public class FillOverlayRenderer implements OverlayCallback {

    private PDFRenderView renderView;

    private TouchHandler overlay;

    public FillOverlayRenderer(PDFRenderView renderView) {
        this.renderView = renderView;
    }

    @Override
    public void attach(DecorPageLayer pdfRender) {

    }

    @Override
    public void detach(DecorPageLayer pdfRender) {

    }

    @Override
    public void drawOverlay(Canvas canvas, Rect renderRect) {
        // Skipping the overlay during scrolls means it reappears on the first draw after scrolling
        // stops.
        if (!renderView.getScrollMgr().isScrolling()) {
            drawCurrentOverlay(canvas, renderRect);
        }
    }

    private void drawCurrentOverlay(Canvas canvas, Rect rectRender) {
        // With no overlay set, the page draws bare.
        if (overlay == null) return;
        overlay.draw(canvas, rectRender);
    }

    public void setOverlay(TouchHandler drawing) {
        // Setting the same handler again is a no-op; passing null turns drawing off.
        if (overlay == drawing) return;
        overlay = drawing;
    }
}
