/*
 * Adapts scroll events for the PDF viewer: scroll and scale notices go to the render view's
 * attached view when one exists, target offsets and scale clamping come from PdfPageScroller, and
 * the stop, fling and reset hooks are empty.
 */
package pdf.viewer.scroll;

import cn.norvavio.pdf.viewer.reader.PDFRenderView;

import app.layout.PdfPageScroller;

import pdf.scroll.ScrollListener;

public class PdfRenderScrollAdapter implements ScrollListener {
    private PDFRenderView renderView;
    private PdfPageScroller logic;

    public PdfRenderScrollAdapter(PDFRenderView renderView, PdfPageScroller logic) {
        this.renderView = renderView;
        this.logic = logic;
    }

    @Override
    public void onScrollStart(float dx, float dy) {
        // The attached view can be null, so both forwards check it first.
        if (renderView.getAttachedView() != null) {
            renderView.getAttachedView().onScroll(dx, dy);
        }
    }

    @Override
    public void onScaleChanged(float scaleFactor, float centerX, float centerY) {
        if (renderView.getAttachedView() != null) {
            renderView.getAttachedView().onZoom(scaleFactor, centerX, centerY);
        }
    }

    @Override
    public void onScrollStopped() {}

    @Override
    public void onFlingStart() {}

    @Override
    public void onFlingEnd() {}

    @Override
    public void onReset() {}

    @Override
    public float[] computeTarget(float dx, float dy, boolean fling) {
        // Returns the scroller's allowed offset pair, read by callers as x at index 0 and y at
        // index 1.
        return logic.computeScrollOffset(dx, dy, fling);
    }

    @Override
    public float computeScaleFactor(float scale) {
        return logic.clampScale(scale);
    }
}
