/*
 * Answers page lookup, scale and coordinate conversion queries for the render view by checking the
 * current PageStateManager mode on every call. Normal mode goes through a LogicAccessor built on
 * first use or a PdfPageScroller base logic. Form mode goes through an SglPagesBridge built on
 * first use or a PageLogic base logic. The caches can also be injected through setters.
 * releaseCaches releases and drops them so they are rebuilt on next use, and dispose also detaches
 * the render view.
 */
package app.reader.touch;

import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;

import cn.norvavio.pdf.viewer.reader.PDFRenderView_Logic;

import log.Logger;
import app.layout.PageSlot;
import app.layout.PdfPageScroller;
import app.pdf.page2.PageItem;
import app.pdf.page2.PageLogic;
import app.page.PageInfo;
import pdf.navigation.LogicAccessor;
import pdf.render.reflow.RenderSupport;
import pdf.render.state.PageStateManager;
import pdf.singlepage.SglPagesBridge;

/**
 * Routes page and coordinate queries by PageStateManager mode. Normal mode is checked before form mode,
 * so normal mode wins if both are set. Most queries return null in any other mode.
 */
public class ReadModeManager {
    /**
     * Normal-mode accessor, built on first use by getPdfPageCache or injected by setPdfPageCache.
     */
    private LogicAccessor pdfPageCache;
    /**
     * Only held for callers of getSelectionCache; this class never builds it, only sets or clears
     * it.
     */
    private RenderSupport selectionCache;
    /**
     * Form-mode counterpart of pdfPageCache, built on first use by getAltPageCache.
     */
    private SglPagesBridge altPageCache;
    private PDFRenderView_Logic renderView;

    public ReadModeManager(PDFRenderView_Logic renderView_Logic) {
        this.renderView = renderView_Logic;
    }

    /**
     * The two page caches are released before their references are dropped; the selection cache is
     * only dropped, since nothing here releases it.
     */
    public void releaseCaches() {
        LogicAccessor logicAccessor = this.pdfPageCache;
        if (logicAccessor != null) {
            logicAccessor.release();
        }
        SglPagesBridge sglPagesBridge = this.altPageCache;
        if (sglPagesBridge != null) {
            sglPagesBridge.release();
        }
        this.pdfPageCache = null;
        this.selectionCache = null;
        this.altPageCache = null;
    }

    /**
     * Clearing the render view after the caches means later getPdfPageCache calls return null
     * instead of building a new accessor.
     */
    public void dispose() {
        releaseCaches();
        this.renderView = null;
    }

    /**
     * Scale is 1.0 outside normal and form modes.
     */
    public float getScale() {
        if (PageStateManager.getInstance().isNormalMode()) {
            return getPdfPageCache().getZoom();
        }
        if (PageStateManager.getInstance().isFormMode()) {
            return getAltPageCache().getZoom();
        }
        return 1.0f;
    }

    /**
     * In form mode x and y are not used; the bridge's getLayout result is returned for any point.
     */
    public PageInfo getPageAt(float x, float y) {
        if (PageStateManager.getInstance().isNormalMode()) {
            return getPdfPageCache().findPageAt(x, y);
        }
        if (PageStateManager.getInstance().isFormMode()) {
            return getAltPageCache().getLayout();
        }
        return null;
    }

    public PageInfo getPageInfo(int pageIndex) {
        if (PageStateManager.getInstance().isNormalMode()) {
            return getPdfPageCache().getPageInfo(pageIndex);
        }
        if (PageStateManager.getInstance().isFormMode()) {
            return getAltPageCache().getPageAt(pageIndex);
        }
        return null;
    }

    /**
     * Builds the normal-mode accessor from the render view on first use; once dispose has cleared
     * the view it returns null and creates nothing.
     */
    public LogicAccessor getPdfPageCache() {
        PDFRenderView_Logic renderView = this.renderView;
        if (renderView == null) {
            return null;
        }
        if (this.pdfPageCache == null) {
            this.pdfPageCache = new LogicAccessor(renderView);
        }
        return this.pdfPageCache;
    }

    /**
     * Finds the page under a view point and converts the point into that page's coordinates; null
     * when no page is found, which includes every mode other than normal and form.
     */
    public PointF getPagePoint(float x, float y) {
        PageInfo pageAt = getPageAt(x, y);
        if (pageAt == null) {
            Logger.debug("ReadMgrExpand", "getPageOriginalPoint BasePageCache is null ");
            return null;
        }
        return toPagePoint(pageAt, x, y);
    }

    /**
     * pageInfo must match the current mode: PageSlot in normal mode, PageItem in form mode. Otherwise
     * the cast fails.
     */
    public PointF toPagePoint(PageInfo pageInfo, float x, float y) {
        if (PageStateManager.getInstance().isNormalMode()) {
            // Index 0 and index 1 of the returned array are used as the page x and y.
            float[] scrollOffset = getPdfPageCache().getScrollOffset((PageSlot) pageInfo, x, y);
            return new PointF(scrollOffset[0], scrollOffset[1]);
        }
        if (PageStateManager.getInstance().isFormMode()) {
            float[] convertPoint = getAltPageCache().convertPoint((PageItem) pageInfo, x, y);
            return new PointF(convertPoint[0], convertPoint[1]);
        }
        return null;
    }

    /**
     * Works on a copy, so the caller's rectangle is not passed on or changed; returns null when
     * getPageInfo finds no page, which includes every mode other than normal and form.
     */
    public RectF getPageRect(int pageIndex, RectF rectF) {
        RectF rectF2 = new RectF(rectF);
        PageInfo pageInfo = getPageInfo(pageIndex);
        if (pageInfo == null) {
            return null;
        }
        if (PageStateManager.getInstance().isNormalMode()) {
            // The base logic must be a PdfPageScroller in normal mode and a PageLogic in form mode.
            return ((PdfPageScroller) this.renderView.getBaseLogic()).toPageRect((PageSlot) pageInfo, rectF2);
        }
        if (PageStateManager.getInstance().isFormMode()) {
            return ((PageLogic) this.renderView.getBaseLogic()).toPageRect((PageItem) pageInfo, rectF2);
        }
        return null;
    }

    public Matrix getPageMatrix(int pageIndex) {
        if (PageStateManager.getInstance().isNormalMode()) {
            return ((PdfPageScroller) this.renderView.getBaseLogic()).getPageMatrix(pageIndex);
        }
        if (PageStateManager.getInstance().isFormMode()) {
            return ((PageLogic) this.renderView.getBaseLogic()).getPageMatrix(pageIndex);
        }
        return null;
    }

    public PointF mapToScreenPoint(int pageIndex, PointF pointF) {
        if (PageStateManager.getInstance().isNormalMode()) {
            return getPdfPageCache().convertPoint(pageIndex, pointF);
        }
        if (PageStateManager.getInstance().isFormMode()) {
            return getAltPageCache().getPagePoint(pageIndex, pointF);
        }
        return null;
    }

    /**
     * Normal mode maps through getVisibleRect and form mode through getScreenRect. Slide mode
     * returns the copied rectangle unchanged. Any other mode logs and returns null.
     */
    public RectF getScreenRect(int pageIndex, RectF rectF) {
        RectF rectF2 = new RectF(rectF);
        if (PageStateManager.getInstance().isNormalMode()) {
            return ((PdfPageScroller) this.renderView.getBaseLogic()).getVisibleRect(pageIndex, rectF2);
        }
        if (PageStateManager.getInstance().isFormMode()) {
            return ((PageLogic) this.renderView.getBaseLogic()).getScreenRect(pageIndex, rectF2);
        }
        if (PageStateManager.getInstance().isSlideMode()) {
            return rectF2;
        }
        Logger.debug("ReadMgrExpand", "getScreenMappingRectF: error mode ");
        return null;
    }

    /**
     * Normal mode goes through getPageScreenRect and form mode through mapToScreenRect on a copy
     * of the input; other modes, slide mode included, return null.
     */
    public RectF getPageRectF(int pageIndex, RectF rectF) {
        RectF rectF2 = new RectF(rectF);
        if (PageStateManager.getInstance().isNormalMode()) {
            return ((PdfPageScroller) this.renderView.getBaseLogic()).getPageScreenRect(pageIndex, rectF2);
        }
        if (PageStateManager.getInstance().isFormMode()) {
            return ((PageLogic) this.renderView.getBaseLogic()).mapToScreenRect(pageIndex, rectF2);
        }
        return null;
    }

    /**
     * Built on first use from the current render view and kept until releaseCaches clears it or
     * setAltPageCache replaces it.
     */
    public SglPagesBridge getAltPageCache() {
        if (this.altPageCache == null) {
            this.altPageCache = new SglPagesBridge(this.renderView);
        }
        return this.altPageCache;
    }

    /**
     * Replaces the accessor without releasing the previous one.
     */
    public void setPdfPageCache(LogicAccessor logicAccessor) {
        this.pdfPageCache = logicAccessor;
    }

    public void setSelectionCache(RenderSupport cacheExpand) {
        this.selectionCache = cacheExpand;
    }

    public void setAltPageCache(SglPagesBridge sglPagesBridge) {
        this.altPageCache = sglPagesBridge;
    }

    public RenderSupport getSelectionCache() {
        return this.selectionCache;
    }
}
