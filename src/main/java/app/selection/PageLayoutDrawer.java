/*
 * Draws selection handles for a layout that shows pages as slots. The selection's page rects are
 * mapped into view coordinates through the view's matrix, with the slot's position used as the
 * translation.
 */
package app.selection;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;

import cn.norvavio.pdf.viewer.reader.PDFRenderView_Logic;

import app.layout.PageSlot;
import app.layout.PageView;
import app.layout.PdfPageScroller;
import app.pdf.search2.PdfSelectionBase;

public class PageLayoutDrawer extends SelectionDrawer {

    private Matrix matrix = new Matrix();

    public PageLayoutDrawer(PDFRenderView_Logic renderView, Callback callback) {
        super(renderView, callback);
    }

    private void adjustMatrix(float[] values, PageSlot pageSlot) {
    }

    @Override
    public void draw(Canvas canvas, Rect visible) {
        if (renderView == null) return;

        PdfSelectionBase selection = renderView.getSelection();
        if (selection != null && selection.hasSelection()) {
            PageView view = (PageView) renderView.getBaseLogic();
            // Only the first slot showing the selected page is used; if no slot shows it, no
            // handles are drawn and the callback is not notified.
            for (PageSlot slot : view.getPageList()) {
                if (slot.pageIndex == selection.getPage()) {
                    matrix.reset();
                    float[] matrixValues = view.getMatrixValues();
                    // Scale comes from the view matrix, but the translation is replaced by the
                    // slot's left and top, which places page coordinates at that slot.
                    matrixValues[Matrix.MTRANS_X] = slot.left;
                    matrixValues[Matrix.MTRANS_Y] = slot.top;

                    adjustMatrix(matrixValues, slot);
                    matrix.setValues(matrixValues);
                    matrix.mapRect(startRect, selection.getFirstRect());
                    matrix.mapRect(endRect, selection.getLastRect());
                    drawHandles(canvas, startRect, endRect);
                    notifyCallback();
                    break;
                }
            }
        }
    }
}
