/*
 * Paints a translucent fill over the quad rectangles of one text-markup annotation as a page
 * decoration. drawOverlay maps each quad rect to screen space through mapRectForPage, which picks
 * the layout by the global page-state mode. In normal mode the scroller gives the visible rect for
 * any page, while in form mode only the single current page is mapped and clipped to its bitmap.
 * detach clears the annotation and refreshes the render logic so the overlay disappears.
 */
package app.pdf.annotation;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;

import cn.norvavio.moffice.pdf.core.annot.PDFAnnotation;
import cn.norvavio.moffice.pdf.core.annot.TextMarkupAnnotation;
import cn.norvavio.pdf.viewer.reader.PDFRenderView_Logic;

import app.log.ColorUtil;
import app.layout.PdfPageScroller;
import app.pdf.page2.PageLogic;
import app.pdf.page2.PageLogicBase;
import app.pdf.session.DocumentManager;
import app.render.DecorPageLayer;
import pdf.render.state.PageStateManager;
import app.decor.PageDecor;

import java.util.List;

public class HighlightRenderer implements PageDecor {
    /**
     * Reused for every overlay draw and reset at the start of each one.
     */
    private Path path;
    private PDFRenderView_Logic renderLogic;
    private Paint paint;
    private PDFAnnotation annotation;
    private int pageIndex;

    public HighlightRenderer(PDFRenderView_Logic renderLogic) {
        this.renderLogic = renderLogic;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(ColorUtil.withAlpha(0x4DFF3F00, 0.5F));
        path = new Path();
    }

    /**
     * Returns null, which drawOverlay skips, in form mode for any page but the current one or when
     * the rect misses that page's bitmap, and in any mode other than normal or form.
     */
    private RectF mapRectForPage(RectF source, int index) {
        if (PageStateManager.getInstance().isNormalMode()) {
            PdfPageScroller logic = (PdfPageScroller) renderLogic.getBaseLogic();
            return logic.getVisibleRect(index, source);
        } else if (PageStateManager.getInstance().isFormMode()){
            PageLogicBase logic = (PageLogic) renderLogic.getBaseLogic();
            if (index != logic.getCurrentPage().pageIndex) {
                return null;
            } else {
                return logic.clipToScreenRect(logic.getCurrentPage(), source);
            }
        } else {
            return null;
        }
    }

    @Override
    public void drawOverlay(Canvas canvas, Rect rect) {
        if (pageIndex < 1 || pageIndex > DocumentManager.getInstance().getPageCount()) {
            return;
        }

        if (annotation == null) {
            return;
        }

        if (!(annotation instanceof TextMarkupAnnotation)) {
            return;
        }

        List<RectF> rects = ((TextMarkupAnnotation) annotation).getQuadRects();
        // Without the reset, rects from earlier frames would be painted again.
        path.reset();
        for (RectF child : rects) {
            RectF mapped = mapRectForPage(child, pageIndex);
            if (mapped != null) {
                path.addRect(mapped, Path.Direction.CW);
            }
        }
        // All rects go into one path and one draw, so where quads overlap the half-alpha fill is
        // applied once, not stacked.
        canvas.drawPath(path, paint);
    }

    @Override
    public void drawOnPage(Object islogic, Canvas canvas, Rect rect) {

    }

    public void clearAnnotation() {
        annotation = null;
    }

    @Override
    public void attach(DecorPageLayer decorPageLayer) {

    }

    @Override
    public void detach(DecorPageLayer decorPageLayer) {
        clearAnnotation();
        renderLogic.refresh();
    }
}
