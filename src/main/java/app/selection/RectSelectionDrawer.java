/*
 * Draws selection handles from the selection's first and last rects as supplied, with no page
 * transform applied.
 */
package app.selection;

import android.graphics.Canvas;
import android.graphics.Rect;

import cn.norvavio.pdf.viewer.reader.PDFRenderView_Logic;

import app.pdf.search2.PdfSelectionBase;

public class RectSelectionDrawer extends SelectionDrawer {

    public RectSelectionDrawer(PDFRenderView_Logic renderView, Callback callback) {
        super(renderView, callback);
    }

    @Override
    public void draw(Canvas canvas, Rect visible) {
        // After detach, nothing is drawn.
        if (renderView == null) return;

        PdfSelectionBase selection = renderView.getSelection();
        if (selection != null && selection.hasSelection()) {
            // Copies into the shared rects, so getRect returns what was last drawn.
            startRect.set(selection.getFirstRect());
            endRect.set(selection.getLastRect());
            drawHandles(canvas, startRect, endRect);
            notifyCallback();
        }
    }

}
