/*
 * Maps screen touches to character positions in a PDF view and drives the text selection used for
 * markup annotations. Hit testing picks one of three coordinate paths from the global page state:
 * normal mode finds the page in the page cache, slide mode uses the reflow selection cache, and
 * form mode uses the current page of the page logic. startInsertion sets an initial range from a
 * checked position pair. extendSelection then re-anchors that range against the stored startPoint,
 * which is 0,0 until setStartPoint replaces it. A magnifier popup is created on first use and
 * shown while dragging, and cancelSelection hides it and clears any selection.
 */
package app.insert;

import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.RectF;

import cn.norvavio.moffice.pdf.core.annot.PDFAnnotation;
import cn.norvavio.moffice.pdf.core.annot.TextMarkupAnnotation;
import cn.norvavio.pdf.viewer.reader.PDFRenderView;
import cn.norvavio.pdf.viewer.reader.PDFRenderView_Logic;
import cn.norvavio.pdf.viewer.reader.controller.select.InsertionMagnifier;

import java.util.List;

import annotation.ui2.AnnotationController;
import app.context.BuildConfig;
import app.layout.PageSlot;
import log.Logger;
import app.pdf.page2.PageItem;
import app.pdf.page2.PageLogic;
import app.pdf.page2.PageLogicBase;
import app.reflow.ReflowCacheInfo;
import selection.PageSelector;
import selection.SearchResult;
import app.pdf.search2.PdfSelectionBase;
import app.pdf.search2.ReflowSelection;
import pdf.render.state.PageStateManager;
import check.Preconditions;

public class TextMarkupSelectionController {
    private static final boolean debug = BuildConfig.DEBUG;

    private Point startPoint = new Point(0, 0);
    private boolean insertPending = false;
    /**
     * Stays null until the first getMagnifier call and is then reused, which is why hideMagnifier
     * checks for null.
     */
    private InsertionMagnifier magnifier = null;

    private PDFRenderView getRenderView() {
        return AnnotationController.getInstance().getRenderView();
    }

    private CursorHandleController getControllerView() {
        // Uses controller target 4 while the annotation controller is active and 2 otherwise, and
        // casts the result to CursorHandleController.
        int type = AnnotationController.getInstance().isActive() ? 4 : 2;
        return (CursorHandleController) getRenderView().getControllerViews().getTargetForPage(type);
    }

    /**
     * Valid only if the array is non-null and every entry is non-null with an index other than -1,
     * so an empty array also passes.
     */
    public boolean isValidRange(SearchResult[] pstPoses) {
        if (pstPoses == null) return false;
        for (SearchResult pstPos : pstPoses) {
            if (pstPos == null || pstPos.getIndex() == -1) return false;
        }
        return true;
    }

    /**
     * Returns true only when a selection existed and was cleared, and hides the magnifier in both
     * cases.
     */
    public boolean cancelSelection() {
        boolean result = false;
        PdfSelectionBase selection = getRenderView().getSelection();
        hideMagnifier();
        if (selection.hasSelection()) {
            selection.clear();
            result = true;
        }
        return result;
    }

    /**
     * Returns the first position the selector reports at x,y. It returns null when no page or
     * reflow slot is under the point, when the selector returns null, or when no mode matches. It
     * passes false as the last selector flag, where hitCharPositions passes true.
     */
    private SearchResult hitCharPosition(float x, float y, boolean canExpendRange) {
        PDFRenderView_Logic rederView = getRenderView();
        SearchResult result = null;
        if (PageStateManager.getInstance().isNormalMode()) {
            PageSlot slot = rederView.getReadMgrExpand().getPdfPageCache().findPageAt(x, y);
            if (slot == null) return null;
            float[] pos = rederView.getReadMgrExpand().getPdfPageCache().getScrollOffset(slot, x, y);
            SearchResult[] str = rederView.getSelection().getPageSelector().getSelectionAt(slot.pageIndex, pos[0], pos[1], canExpendRange, false);
            if (str == null) return null;
            result = str[0];
        } else if (PageStateManager.getInstance().isSlideMode()) {
            // Slide mode hit-tests the reflow cache and passes the slot's screen number and
            // sub-page info on to the reflow selector.
            ReflowCacheInfo reflowSlot = rederView.getReadMgrExpand().getSelectionCache().hitTestPoint(x, y);
            if (reflowSlot == null) return null;
            float[] pos = rederView.getReadMgrExpand().getSelectionCache().toPageCoords(reflowSlot, x, y);
            SearchResult[] result2 = ((ReflowSelection) rederView.getSelection()).getReflowSelector().getSelectionAt(pos[0], pos[1], canExpendRange, false, reflowSlot.getScreenNumber(),
                    reflowSlot.getSubPageInfo());
            if (result2 == null) return null;
            result = result2[0];
        } else if (PageStateManager.getInstance().isFormMode()) {
            // Form mode looks only at the current page, whatever page lies under the point.
            PageLogicBase pageLogic = ((PageLogic) rederView.getBaseLogic());
            PageItem page = pageLogic.getCurrentPage();
            if (page == null) return null;
            float[] pos = pageLogic.toPageCoords(page, x, y);
            SearchResult[] str = rederView.getSelection().getPageSelector().getSelectionAt(page.pageIndex, pos[0], pos[1], canExpendRange, false);
            if (str == null) return null;
            result = str[0];
        }
        return result;
    }

    /**
     * Uses the same three-mode lookup as hitCharPosition but returns the whole array with true as
     * the last selector flag. In slide mode it converts the point with toPagePoint instead of
     * toPageCoords. Any Throwable during the lookup is caught and gives null.
     */
    public SearchResult[] hitCharPositions(float x, float y, boolean canExpendRange) {
        SearchResult[] result = null;
        try {
            PDFRenderView_Logic rederView = getRenderView();
            if (PageStateManager.getInstance().isNormalMode()) {
                PageSlot slot = rederView.getReadMgrExpand().getPdfPageCache().findPageAt(x, y);
                if (slot == null) return null;
                float[] pos = rederView.getReadMgrExpand().getPdfPageCache().getScrollOffset(slot, x, y);
                result = rederView.getSelection().getPageSelector().getSelectionAt(slot.pageIndex, pos[0], pos[1], canExpendRange, true);
                return result;
            } else if (PageStateManager.getInstance().isSlideMode()) {
                ReflowCacheInfo reflowSlot = rederView.getReadMgrExpand().getSelectionCache().hitTestPoint(x, y);
                if (reflowSlot == null) return null;
                PointF pos = rederView.getReadMgrExpand().toPagePoint(reflowSlot, x, y);
                result = ((ReflowSelection) rederView.getSelection()).getReflowSelector().getSelectionAt(pos.x, pos.y, canExpendRange, true, reflowSlot.getScreenNumber(),
                        reflowSlot.getSubPageInfo());
                return result;
            } else if (PageStateManager.getInstance().isFormMode()) {
                PageItem page = ((PageLogic) rederView.getBaseLogic()).getCurrentPage();
                if (page == null) return null;
                float[] pos = ((PageLogic) rederView.getBaseLogic()).toPageCoords(page, x, y);
                result = rederView.getSelection().getPageSelector().getSelectionAt(page.pageIndex, pos[0], pos[1], canExpendRange, true);
                return result;
            }
        } catch (Throwable t) {
            // a failed hit test yields no positions
        }
        return null;
    }

    public void setStartPoint(Point point) { this.startPoint = point; }

    public InsertionMagnifier getMagnifier() {
        if (magnifier == null) magnifier = new InsertionMagnifier(getRenderView());
        return magnifier;
    }

    private void showMagnifier(int x, int y) {
        // Goes through getMagnifier so the popup exists before showAt is called on the field.
        if (getMagnifier() != null) magnifier.showAt(x, y, true);
    }

    public void hideMagnifier() {
        if (magnifier != null && magnifier.isPopupShowing()) magnifier.hidePopup();
    }

    /**
     * Preconditions rejects any annotation that is not a TextMarkupAnnotation. The annotation's
     * quad rectangles are then turned into selector positions on the given page, or null is
     * returned when there is no page selector.
     */
    public SearchResult[] getMarkupPositions(PDFAnnotation annot, int pageNumberIndex) {
        Preconditions.checkArgument(annot instanceof TextMarkupAnnotation);
        List<RectF> rects = ((TextMarkupAnnotation) annot).getQuadRects();
        PageSelector selector = getRenderView().getSelection().getPageSelector();
        if (selector == null) {
            Logger.debug("TextMarkupSelectionController", "hit: error , pageSelector is null");
            return null;
        }
        return selector.selectRects(pageNumberIndex, rects);
    }

    public void startInsertion(final SearchResult[] pstPoses, final boolean isStartOrEndHandle) {
        // An invalid array only logs and returns, leaving the current selection and cursor
        // untouched.
        if (!isValidRange(pstPoses)) {
            Logger.debug("TextMarkupSelectionController", "startInsert: failed , because of invalid CharPosition");
            return;
        }
        SearchResult psos1 = pstPoses[0];
        SearchResult psos2 = pstPoses[1];

        PDFRenderView renderView = getRenderView();

        // Takes entries 0 and 1 as the range ends, then shows or hides the cursor handles
        // according to isStartOrEndHandle.
        renderView.getSelection().setRange(psos1, psos2);

        CursorHandleController ctl = getControllerView();
        ctl.setCursorVisible(isStartOrEndHandle);
    }

    /**
     * Compares the character index at the stored start point with the one under x,y. A later index
     * moves the selection end; an equal or earlier one moves the start. The other end goes back to
     * the start point: with a start index of 10, dragging to 14 gives 10..14, and dragging to 6
     * gives 6..10.
     */
    public void extendSelection(final float x, final float y, final boolean withMagnifier) {
        PdfSelectionBase sector = getRenderView().getSelection();
        if (sector == null) return;

        Point lsp = this.startPoint;
        // The stored screen point is hit-tested again on every call instead of reusing a saved
        // index.
        SearchResult spos = hitCharPosition((float) lsp.x, (float) lsp.y, true);
        SearchResult epos = hitCharPosition(x, y, true);
        SearchResult nspos = sector.getStartPosition();
        SearchResult epos_2 = sector.getEndPosition();

        // The selection changes only when both hit tests and both current ends are non-null.
        // Otherwise only the magnifier step runs.
        if (spos != null && epos != null && nspos != null && epos_2 != null) {
            if (epos.getIndex() > spos.getIndex()) {
                sector.setStartPosition(spos);
                sector.setEndPosition(epos);
            } else {
                sector.setStartPosition(epos);
                sector.setEndPosition(spos);
            }
        }

        // The magnifier is placed at the drag point truncated to whole pixels.
        if (withMagnifier) showMagnifier((int) x, (int) y);
    }
}
