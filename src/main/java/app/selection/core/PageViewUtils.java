/*
 * Static helpers that hide the two page layouts behind one call. For PdfPageScroller logic, pages
 * are PageSlot objects looked up by index. For PageLogic logic, pages are PageItem objects, and
 * most lookups return the current page whatever index or point is given. Each helper checks or
 * assumes which layout is active and casts to match, returning null or doing nothing for any other
 * logic type. transformPoints and hitTest assume the page object matches the active logic.
 */
package app.selection.core;

import android.graphics.Matrix;
import android.graphics.RectF;

import annotation.ui2.AnnotationController;
import app.canvas.rect.BaseRectListener;
import app.page.PageInfo;
import app.edit.EditRender;
import app.layout.PageSlot;
import app.layout.PageView;
import app.layout.PdfPageScroller;
import app.pdf.page.PdfPageService;
import app.pdf.page2.PageItem;
import app.pdf.page2.PageLogic;
import app.pdf.page2.PageLogicBase;
import app.pdf.render.PdfPageRenderView;
import app.render.DecorPageLayer;
import cn.norvavio.pdf.viewer.reader.PDFRenderView;
import cn.norvavio.pdf.viewer.reader.PDFRenderView_Logic;

public class PageViewUtils {
    /**
     * A single static scratch matrix reused by every transformPoints call.
     */
    private static final Matrix tmpMatrix = new Matrix();

    public static float[] getPagePoint(PDFRenderView renderView, int page_index, float x, float y) {
        BaseRectListener renderLogic = renderView.getBaseLogic();
        if (renderLogic instanceof PdfPageScroller) {
            PageView logic = (PdfPageScroller) renderLogic;
            return logic.toPageCoords(logic.getPage(page_index), x, y);
        }
        if (renderLogic instanceof PageLogic) {
            PageLogicBase logic = (PageLogic) renderLogic;
            // In PageLogic mode page_index is ignored and the current page is used.
            return logic.toPageCoords(logic.getCurrentPage(), x, y);
        }
        return null;
    }

    /**
     * Maps page-space x,y pairs to view coordinates; points must have even length, and the output
     * has the same length.
     */
    public static float[] transformPoints(PDFRenderView view, PageInfo page, float[] points) {
        float[] out = new float[points.length];
        for (int i = 0; i < points.length; i += 2) {
            float[] out2 = new float[2];
            if (page instanceof PageSlot) {
                tmpMatrix.reset();
                PdfPageScroller logic = (PdfPageScroller) view.getBaseLogic();
                float[] matrixValues = logic.getMatrixValues();
                // Entries 2 and 5 of Android's nine-value matrix are the x and y translations,
                // replaced here by the slot's position so the scroller's scale applies from this
                // page's origin.
                matrixValues[2] = ((PageSlot) page).left;
                matrixValues[5] = ((PageSlot) page).top;
                tmpMatrix.setValues(matrixValues);
                tmpMatrix.mapPoints(out2, new float[]{points[i], points[i + 1]});
            } else {
                // For example, with scale 2 and bitmapRect.left 100, a page x of 10 maps to 10 * 2
                // + 100 = 120.
                float scale = ((PageItem) page).scale;
                RectF bitmapRect = ((PageItem) page).bitmapRect;
                out2[0] = points[i] * scale + bitmapRect.left;
                out2[1] = points[i + 1] * scale + bitmapRect.top;
            }
            out[i] = out2[0];
            out[i + 1] = out2[1];
        }
        return out;
    }

    /**
     * Converts rectF into page coordinates for the indexed page or, in PageLogic mode, for the
     * current page; returns null for any other logic.
     */
    public static RectF getPageRect(PDFRenderView renderView, int page_index, RectF rectF) {
        BaseRectListener renderLogic = renderView.getBaseLogic();
        if (renderLogic instanceof PdfPageScroller) {
            PageView logic = (PdfPageScroller) renderLogic;
            return logic.toPageRect(logic.getPage(page_index), rectF);
        } else if (renderLogic instanceof PageLogic) {
            PageLogicBase logic = (PageLogic) renderLogic;
            return logic.toPageRect(logic.getCurrentPage(), rectF);
        }
        return null;
    }

    public static void invalidatePage(int index) {
        // Uses the controller's render view rather than a parameter, and does nothing when none is
        // attached.
        PDFRenderView_Logic renderView = AnnotationController.getInstance().getRenderView();
        if (renderView == null) return;
        DecorPageLayer d = renderView.getRender();
        if (d instanceof PdfPageRenderView) {
            PdfPageRenderView render = ((PdfPageRenderView) d);
            render.setPageIndex(index);
        } else if (d instanceof EditRender) {
            EditRender render = ((EditRender) d);
            render.refresh();
        }
    }

    /**
     * Optionally invalidates the page first, then re-renders only the given region in scroller
     * mode, or refreshes the whole EditRender.
     */
    public static void updatePage(PDFRenderView renderView, int page_index, RectF if_need_render_bitmapRect, boolean refresh) {
        if (refresh) {
            PageViewUtils.invalidatePage(page_index);
        }
        DecorPageLayer render = renderView.getRender();
        BaseRectListener logic = renderView.getBaseLogic();
        PageInfo pi = PageViewUtils.getPage(renderView, page_index);
        if (pi == null) {
            return;
        }
        if (render instanceof PdfPageRenderView) {
            // Assumes a PdfPageRenderView is always paired with PdfPageScroller logic and PageSlot
            // pages; the rect is turned into page coordinates before rendering.
            RectF rectf = ((PdfPageScroller) logic).toPageRect((PageSlot) pi, if_need_render_bitmapRect);
            PdfPageRenderView render2 = ((PdfPageRenderView) render);
            render2.renderPage(page_index, rectf);
        } else if (render instanceof EditRender) {
            EditRender render2 = ((EditRender) render);
            render2.refreshRender();
        }
    }

    /**
     * pointX and pointY are always set; page, viewX and viewY are filled only when a page is
     * found, so viewX and viewY stay 0 otherwise.
     */
    public static HitResult hitTest(PDFRenderView view, float x, float y) {
        HitResult result = new HitResult(x, y);
        PageInfo page = PageViewUtils.findPageAt(view, x, y);
        if (page == null) {
            return result;
        }
        result.page = page;
        BaseRectListener logic = view.getBaseLogic();
        float[] pagePoint = page instanceof PageSlot
                ? ((PdfPageScroller) logic).toPageCoords((PageSlot) page, x, y)
                : ((PageLogic) logic).toPageCoords((PageItem) page, x, y);

        // The page-space point is passed through the page's device-to-page matrix to fill viewX
        // and viewY.
        Matrix m = PdfPageService.getInstance().getPage(page.pageIndex).getDeviceToPageMatrix();
        float[] viewPoint = new float[2];
        m.mapPoints(viewPoint, pagePoint);
        result.viewX = viewPoint[0];
        result.viewY = viewPoint[1];
        return result;

    }

    public static PageInfo findPageAt(PDFRenderView renderView, float x, float y) {
        BaseRectListener renderLogic = renderView.getBaseLogic();
        if (renderLogic instanceof PdfPageScroller) {
            return ((PdfPageScroller) renderLogic).findPageAt(x, y);
        } else if (renderLogic instanceof PageLogic) {
            // In PageLogic mode the point is not tested, so the current page is always returned.
            return ((PageLogic) renderLogic).getCurrentPage();
        }
        return null;

    }

    public static PageInfo getPage(PDFRenderView renderView, int pageIndex) {
        BaseRectListener renderLogic = renderView.getBaseLogic();
        if (renderLogic instanceof PdfPageScroller) {
            return ((PdfPageScroller) renderView.getBaseLogic()).getPage(pageIndex);
        } else if (renderLogic instanceof PageLogic) {
            return ((PageLogic) renderView.getBaseLogic()).getPageByIndex(pageIndex);
        }
        return null;
    }

    public static void refreshRender(PDFRenderView renderView) {
        if (renderView == null) {
            return;
        }
        DecorPageLayer d = renderView.getRender();
        if (d instanceof PdfPageRenderView) {
            PdfPageRenderView render = ((PdfPageRenderView) d);
            render.refreshRender();
        } else if (d instanceof EditRender) {
            EditRender render = ((EditRender) d);
            render.refreshRender();
        }
    }
}
