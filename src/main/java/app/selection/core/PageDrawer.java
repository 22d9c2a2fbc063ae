/*
 * Draws a PDF page into given bounds and overlay content onto a canvas.
 */
package app.selection.core;

import android.graphics.Canvas;

import cn.norvavio.moffice.pdf.core.std.PDFPage;

public interface PageDrawer {
    void drawPage(PDFPage page, float left, float top, float right, float bottom);

    void drawOverlay(Canvas canvas);
}
