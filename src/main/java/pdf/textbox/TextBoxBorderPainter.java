/*
 * Strokes text box outlines for one page, using the shared text-edit document state: first every
 * shape region on the page, then the page's first region. draw does nothing until setPage supplies
 * a positive page. One Path is created lazily and reset before each shape. The caller's Paint is
 * reset and overwritten with the border color, a stroke style and a width of 2dp.
 */
package pdf.textbox;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import cn.norvavio.pdf.editor.R;
import cn.norvavio.pdf.share.DisplayConfig;

import app.context.ContextHolder;

import app.selection.core.Quad;

import app.editor.ui.CanvasDrawer;
import app.editor.ui.TextEditManager;

/**
 * 文本框边框绘制器
 * 在PDF页面上绘制被选中的文本框边框
 * 支持绘制当前选中的文本框和已添加的文本框
 */
public class TextBoxBorderPainter implements CanvasDrawer {

    /**
     * Read once when the painter is constructed, so ContextHolder must already hold a context by
     * then.
     */
    private final int borderColor = ContextHolder.getContext().getResources()
            .getColor(R.color.pdf_focus_text_editor_border_color);

    private int page;         // 目标页码
    private Path path;        // 路径对象，用于绘制复杂形状

    /**
     * 绘制边框
     * 在Canvas上绘制文本框的边框
     */
    @Override
    public void draw(Canvas canvas, Paint paint) {
        // Page 0 is both the initial value and the value reported after a deselect, so no outline
        // is drawn until a box is selected.
        if (page <= 0) {
            return;
        }

        if (path == null) {
            path = new Path();
        }

        paint.reset();
        paint.setColor(borderColor);
        paint.setStyle(Paint.Style.STROKE);
        // Converts 2dp to pixels; at 3 pixels per dp the stroke is 6px wide.
        paint.setStrokeWidth(DisplayConfig.getPixelsPerDp() * 2.0f);

        drawAllShapes(canvas, paint);
        drawCurrentShape(canvas, paint);
    }

    /**
     * 绘制所有已有的文本框形状
     */
    private void drawAllShapes(Canvas canvas, Paint paint) {
        Path path = this.path;
        for (Quad shape : TextEditManager.getInstance().getDocumentState().getShapeRegions(page)) {
            // Without the reset, each drawPath would redraw every earlier shape as well, because
            // the same Path is reused.
            path.reset();
            shape.addToPath(path);
            canvas.drawPath(path, paint);
        }
    }

    /**
     * 绘制当前正在编辑的文本框形状
     */
    private void drawCurrentShape(Canvas canvas, Paint paint) {
        Quad q = TextEditManager.getInstance().getDocumentState().getFirstRegion(page);
        // A page with no regions has no first region, so only the loop above can draw anything.
        if (q == null) {
            return;
        }

        path.reset();
        q.addToPath(path);
        canvas.drawPath(path, paint);
    }

    /**
     * 设置当前操作的页码
     * 通知绘制器要针对哪一页进行绘制
     */
    public void setPage(int page) {
        this.page = page;
    }
}
