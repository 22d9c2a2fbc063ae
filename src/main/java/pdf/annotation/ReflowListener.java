/*
 * Forwards reflow-mode page view events to a DirtyListener. A change of current page ends the
 * batch, scrolling reports a point change, and rect changes pass straight through. register and
 * unregister attach to the render view's base logic as a PageLogic, and do nothing when no render
 * view exists. The other page events have empty handlers.
 */
package pdf.annotation;

import annotation.ui2.AnnotationController;
import app.pdf.page2.PageItem;
import app.pdf.page2.PageLogic;
import app.pdf.page2.PageViewListener;
import cn.norvavio.pdf.viewer.reader.PDFRenderView_Logic;

/**
 * 流式模式，监听滚动
 */
public class ReflowListener implements PageViewListener, DirtyListener.Registrable {
    private DirtyListener listener;

    public ReflowListener(DirtyListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCurrentPageChanged(PageItem page) {
        listener.onFinished();
    }

    @Override
    public void onScrollChanged(float dx, float dy) {
        // The scroll deltas go into onPointChanged's x and y parameters.
        listener.onPointChanged(dx,dy);
    }

    @Override
    public void onRectChanged(float left, float top, float right, float bottom) {
        listener.onRectChanged(left, top, right, bottom);
    }

    @Override
    public void unregister() {
        PDFRenderView_Logic pdfRenderView = AnnotationController.getInstance().getRenderView();
        if(pdfRenderView==null){
            return;
        }
        //取消注册回流监听
        ((PageLogic)pdfRenderView.getBaseLogic()).removeListener(this);
    }

    @Override
    public void register() {
        PDFRenderView_Logic pdfRenderView = AnnotationController.getInstance().getRenderView();
        if(pdfRenderView==null){
            return;
        }
        //注册回流监听
        ((PageLogic)pdfRenderView.getBaseLogic()).addListener(this);
    }

    /**
     * Resets, page neighbours, scaling, drags and zoom do not feed the dirty region.
     */
    @Override
    public void onReset() {

    }

    @Override
    public void onNextPageChanged(PageItem nextPage) {

    }

    @Override
    public void onScaleBegin() {

    }

    @Override
    public void onScaleEnd() {

    }

    @Override
    public void onPreviousPageChanged(PageItem previousPage) {

    }

    @Override
    public void onDragStart() {

    }

    @Override
    public void onZoomChanged() {

    }

}
