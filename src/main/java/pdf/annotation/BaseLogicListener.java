/*
 * Turns page-scroller callbacks into DirtyListener events. Removing a page slot ends the current
 * batch through onFinished, a translation becomes a point change, and new bounds become a rect
 * change. register and unregister find the render view's base logic through AnnotationController.
 * They attach or detach only when that logic is a PdfPageScroller, so in other layouts no events
 * arrive. Both calls do nothing when there is no render view.
 */
package pdf.annotation;

import annotation.ui2.AnnotationController;
import app.canvas.rect.BaseRectListener;
import app.layout.PageListener;
import app.layout.PageSlot;
import app.layout.PdfPageScroller;
import app.log.OptionalWrapper;
import cn.norvavio.pdf.viewer.reader.PDFRenderView_Logic;

public class BaseLogicListener implements PageListener, DirtyListener.Registrable {
    private DirtyListener listener;

    public BaseLogicListener(DirtyListener listener) {
        this.listener = listener;
    }

    /**
     * Adding a slot has no effect on the dirty region; only removal closes the batch.
     */
    @Override
    public void addItem(PageSlot item) {

    }

    @Override
    public void removeItem(PageSlot item) {
        listener.onFinished();
    }

    @Override
    public void translate(float dx, float dy) {
        // The translation deltas are passed into onPointChanged's x and y parameters, not absolute
        // coordinates.
        listener.onPointChanged(dx,dy);
    }
    @Override
    public void setRect(float left, float top, float right, float bottom) {
        listener.onRectChanged(left, top, right, bottom);
    }

    private void registerOn(BaseRectListener rectListener) {
        if(rectListener instanceof PdfPageScroller)
            ((PdfPageScroller)rectListener).addListener(this);
    }

    private void unregisterFrom(BaseRectListener rectListener) {
        if(rectListener instanceof PdfPageScroller)
            ((PdfPageScroller)rectListener).removeListener(this);
    }

    @Override
    public void unregister() {
        OptionalWrapper.of(AnnotationController.getInstance().getRenderView()).map(PDFRenderView_Logic::getBaseLogic).ifPresent(this::unregisterFrom);
    }

    @Override
    public void register() {
        OptionalWrapper.of(AnnotationController.getInstance().getRenderView()).map(PDFRenderView_Logic::getBaseLogic).ifPresent(this::registerOn);
    }
}
