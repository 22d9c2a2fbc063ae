/*
 * Draws selection handles on the single current page, mapping page rects into view coordinates by
 * the page's scale and bitmap position.
 */
package app.selection;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;

import cn.norvavio.pdf.viewer.reader.PDFRenderView_Logic;

import app.pdf.page2.PageItem;
import app.pdf.page2.PageLogic;
import app.pdf.search2.PdfSelectionBase;

public class PageTransformDrawer extends SelectionDrawer {

    private Matrix matrix = new Matrix();

    public PageTransformDrawer(PDFRenderView_Logic renderView, Callback callback) {
        super(renderView, callback);
    }

    @Override
    public void draw(Canvas canvas, Rect visible) {
        if (renderView == null) return;

        PdfSelectionBase selection = renderView.getSelection();
        if (selection != null && selection.hasSelection()) {
            // The base logic must be a PageLogic, or the cast throws.
            PageLogic logic = (PageLogic) renderView.getBaseLogic();
            PageItem pageItem = logic.getCurrentPage();
            // Handles are drawn only when the selection lies on the current page.
            if (pageItem.pageIndex == selection.getPage()) {
                matrix.reset();
                matrix.postScale(pageItem.scale, pageItem.scale);
                // Scale is applied before translation: with scale 2 and bitmapRect at (10,20),
                // rect (5,5,15,10) maps to (20,30,40,40).
                matrix.postTranslate(pageItem.bitmapRect.left, pageItem.bitmapRect.top);
                matrix.mapRect(startRect, selection.getFirstRect());
                matrix.mapRect(endRect, selection.getLastRect());
                drawHandles(canvas, startRect, endRect);
                notifyCallback();
            }
        }
    }
}
