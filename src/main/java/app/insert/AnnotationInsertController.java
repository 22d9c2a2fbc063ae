/*
 * Handles a touch-down in annotation mode. If the touch hits a strike-out, underline or highlight
 * markup, and the view is not in slide mode or reflow state and the annotation task queue is not
 * locked, it turns the markup's quad rectangles into a text selection on the resolved page. It
 * then starts an insertion through the inherited InsertController flow and shows the annotation
 * menu. Otherwise, outside primary mode, it builds SelectionParams for the touch point according
 * to the page mode and lets the menu try to show for them. Anything not handled falls through to
 * InsertController.onTouchDown.
 */
package app.insert;

import android.graphics.RectF;
import android.view.MotionEvent;

import cn.norvavio.moffice.pdf.core.annot.PDFAnnotation;
import cn.norvavio.moffice.pdf.core.annot.TextMarkupAnnotation;
import cn.norvavio.moffice.pdf.core.std.PDFPage;
import cn.norvavio.moffice.pdf.core.reflow.PDFPageReflow;
import cn.norvavio.moffice.pdf.core.reflow.ReflowLogic;
import cn.norvavio.moffice.pdf.core.reflow.ReflowManager;
import cn.norvavio.moffice.pdf.core.reflow.ReflowScreen;
import cn.norvavio.pdf.viewer.reader.PDFRenderView_Logic;

import java.util.List;

import app.log.Logger;

import pdf.render.state.PageStateManager;

import annotationsupport.AnnotationTaskQueue;

import annotation.ui2.AnnotationController;

import app.page.PageInfo;

import app.layout.PageSlot;

import selection.SearchResult;

import app.pdf.page2.PageItem;

import app.pdf.page2.PageLogic;

public class AnnotationInsertController extends InsertController {

    public AnnotationInsertController(int priority, PDFRenderView_Logic logic){
        super(priority, logic);
    }
    @Override
    public boolean onTouchDown(MotionEvent e) {
        float x = e.getX(), y = e.getY();
        // onReset sets renderView to null, and every path below dereferences it, so after a reset
        // the touch goes straight to the inherited handling.
        if (renderView == null) {
            return super.onTouchDown(e);
        }
        // Markup hit-testing is skipped in slide mode; only the menu path at the end can run
        // there.
        if(!PageStateManager.getInstance().isSlideMode()){
            PDFPage.HitResult hitResult = renderView.getReadMgr().hitTestPage(x, y);
            if ((hitResult != null) &&
                    !PageStateManager.getInstance().isReflowState() && !AnnotationTaskQueue.getInstance().isLocked()) {
                PDFAnnotation.AnnotationType type = hitResult.type;
                if ((type == PDFAnnotation.AnnotationType.StrikeOut) || (type == PDFAnnotation.AnnotationType.Underline)
                        || (type == PDFAnnotation.AnnotationType.Highlight)) {
                    SearchResult[] selectionInterval = null;
                    int pageIndex = 0;
                    // The page index depends on the page mode: mode 1 takes the page cached under
                    // the touch point, and mode 4 takes the current page number. Any other mode
                    // keeps page 0.
                    if (PageStateManager.getInstance().getMode() == 1) {
                        PageInfo pageCache = renderView.getReadMgrExpand().getPdfPageCache().findPageAt(x, y);
                        pageIndex = pageCache.pageIndex;
                    } else if (PageStateManager.getInstance().getMode() == 4) {
                        pageIndex = renderView.getReadMgr().getCurrentPageNum();
                    }
                    // The three accepted types are text markups, so the hit payload is cast to
                    // TextMarkupAnnotation to read its quad rectangles.
                    TextMarkupAnnotation textMarkupAnnotation = ((TextMarkupAnnotation) hitResult.payload);

                    List<RectF> quadRects = textMarkupAnnotation.getQuadRects();
                    selectionInterval = renderView.getSelection().getPageSelector().selectRects(pageIndex, quadRects);
                    // A null interval means the rectangles matched no text, so no insertion starts
                    // and the touch continues to the menu path below.
                    if (selectionInterval != null) {
                        // startInsert sets the pending-finish flag, so onFinishGesture runs when
                        // this gesture ends.
                        this.startInsert(e, selectionInterval, textMarkupAnnotation);
                        renderView.getMenuUtil().showForAnnotation(textMarkupAnnotation);
                        return true;
                    }
                }
            }
        }

        if (!AnnotationTaskQueue.getInstance().isPrimaryMode()) {
            SelectionParams params = this.buildParams(e.getX(), e.getY());
            if (params != null) {
                // Any existing selection is closed before the menu decides whether to show for the
                // new point.
                renderView.closeSelection();
                if (renderView.getMenuUtil() != null && renderView.getMenuUtil().tryShow(params, e)) {
                    return true;
                }
            }
        }
        return super.onTouchDown(e);

    }

    /**
     * Touchable only while the annotation controller reports mode 1.
     */
    @Override
    public boolean isTouchable() {
        // Also requires the inherited conditions: not in edit state and annotation task queue not
        // locked.
        return (AnnotationController.getInstance().getMode() == 1)  && super.isTouchable();
    }

    @Override
    protected boolean isAnnotationMode() {
        // Passed to insertHelper.startInsertion by startInsert, so insertions begun here run in
        // annotation mode.
        return true;
    }

    @Override
    protected void onFinishGesture(MotionEvent e) {
        // After the base handling, the gesture's final event goes to the menu only while the menu
        // is not already showing.
        super.onFinishGesture(e);
        if (!renderView.getMenuUtil().isShowing()) {
            renderView.getMenuUtil().dispatchTouch(e);
        }
    }

    /**
     * Chooses a builder by page state: normal mode uses the page cache, form mode uses the
     * PageLogic page, and slide mode uses the reflow engine. Any other state yields null. The
     * builders fill rectF with the hit region.
     */
    private SelectionParams buildParams(float x, float y) {
        RectF rectF = new RectF();
        SelectionParams p = null;
        if (PageStateManager.getInstance().isNormalMode()) {
            p = buildPdfParams(x, y, rectF);
        } else if (PageStateManager.getInstance().isFormMode()) {
            p = buildBaseLogicParams(x, y, rectF);
        } else if (PageStateManager.getInstance().isSlideMode()) {
            p = buildReflowParams(x, y, rectF);
        }
        return p;
    }
    /**
     * Returns null when no page lies under the point or checkVisible rejects it; otherwise the
     * point is converted with the page's scroll offset.
     */
    private SelectionParams buildPdfParams(float x, float y, RectF rectF) {
        PageSlot pageCache = renderView.getReadMgrExpand().getPdfPageCache().findPageAt(x, y);
        if (pageCache == null) {
            return null;
        }
        if (renderView.getReadMgrExpand().getPdfPageCache().checkVisible(x, y, rectF)) {
            float[] poc = renderView.getReadMgrExpand().getPdfPageCache().getScrollOffset(pageCache, x, y);
            return new SelectionParams(pageCache, poc, rectF);
        }
        return null;
    }
    private SelectionParams buildBaseLogicParams(float x, float y, RectF rectF) {
        PageItem pageItem = ((PageLogic) renderView.getBaseLogic()).getCurrentPage();
        if (pageItem == null) {
            return null;
        }
        // hitTestRegion both decides the hit and fills rectF; the point is then mapped into page
        // coordinates of the current page.
        if (((PageLogic) renderView.getBaseLogic()).hitTestRegion(x, y, rectF)) {
            float[] poc = ((PageLogic) renderView.getBaseLogic()).toPageCoords(pageItem, x, y);
            return new SelectionParams(pageItem, poc, rectF);
        }
        return null;
    }
    /**
     * Walks every page of a copy of the current reflow screen and asks the reflow logic for each
     * page's layout, offset by that page's indent.
     */
    private SelectionParams buildReflowParams(float x, float y, RectF rectF) {
        ReflowManager reflowManager = this.renderView.getReadMgrExpand().getSelectionCache().getPageModel().getEngine();
        int screenIndex = reflowManager.getScreenIndex();
        ReflowScreen screen = reflowManager.copyCurrentScreen();
        int first_page = screen.getFirstPage();
        int last_page = screen.getLastPage();
        // A screen without indents has nothing to walk.
        if (screen.getIndentCount() == 0) {
            return null;
        }
        ReflowLogic logic = reflowManager.getReflowLogic();
        // A negative screen index applies the indent on the Y axis; otherwise it is applied on X.
        boolean layoutOfTrueContainer = (screenIndex < 0);
        for (int pageNo = first_page; pageNo <= last_page; pageNo++) {
            int index = pageNo - first_page;
            try {
                float indent_x = screen.getIndent(index).offset;
                float offsetX = layoutOfTrueContainer ? 0.0F : indent_x;
                float offsetY = layoutOfTrueContainer ? indent_x : 0.0F;
                PDFPageReflow pScreen = logic.getPageReflow(pageNo, offsetX, offsetY, layoutOfTrueContainer);
                int subpage_count = pScreen.getSubPageCount();
                if (subpage_count > 1 && pageNo == first_page) {
                    screen.getFirstSubPage();
                }
            } catch (Exception e) {
                Logger.error("InsertController", "error, getReflowModeParams ", e);
            }
        }
        return null;
    }


}
