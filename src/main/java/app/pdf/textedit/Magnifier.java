/*
 * Draws a round magnifier above the touch point while the text editor is rotating or editing.
 * drawPage renders a zoomed part of the PDF page around the touch into a private bitmap, clipped
 * to a circle. It then overlays either the bounds quad or the text line quads. drawOverlay copies
 * that bitmap onto the view canvas and frames it with the handle drawable. drawPage must run
 * before drawOverlay for a touch, because it stores the touch position and fills the bitmap that
 * drawOverlay shows.
 */
package app.pdf.textedit;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import cn.norvavio.moffice.pdf.core.std.CanvasPageRender;
import cn.norvavio.moffice.pdf.core.std.PDFPage;
import cn.norvavio.pdf.editor.R;
import cn.norvavio.pdf.share.DisplayConfig;
import cn.norvavio.pdf.viewer.reader.PDFRenderView;

import app.selection.core.PageDrawer;
import app.selection.core.PageViewUtils;
import app.selection.core.Quad;
import app.selection.core.QuadShape;
import app.selection.core.TextEditor;

import annotationsupport.AnnotationTaskQueue;

import java.util.List;

// 该类是用来作绘制文字的绘制器（触摸文本的显示器）
public class Magnifier implements PageDrawer {
    // 缩放的比例
    private float zoomScale = 1.2f;
    //放大镜图片的宽和高
    private final int width, height;
    //用于触摸的界面矩形区域
    private final RectF touchRect = new RectF();
    //绘制器
    private final Paint paint;
    //裁剪的Path\四边形的Path
    private final Path clipPath, quadPath;
    //缓存位图\画布当前的视图
    private final Bitmap buffer;
    /**
     * bufferCanvas draws into buffer, so everything drawPage renders lands in the bitmap that
     * drawOverlay later copies to the screen.
     */
    private final Canvas bufferCanvas;
    //手柄的绘制器
    private final Drawable handleDrawable;
    //触摸点的x坐标
    private float touchX;
    //触摸点的y坐标
    private float touchY;
    // PDF视图
    private final PDFRenderView renderView;
    // 字段编辑器
    private final TextEditor editor;

    /**
     * Sizes the loupe from the handle drawable and builds the circular clip once.
     * Bitmap.createBitmap throws if the drawable reports a zero or negative intrinsic size.
     */
    public Magnifier(PDFRenderView renderView, TextEditor editor) {
        this.renderView = renderView;
        this.editor = editor;
        //得到安卓系统下面的可绘制资源文件
        handleDrawable = renderView.getResources().getDrawable(R.drawable.pdf_text_select_handle_magnifier);
        //得到其固有尺寸
        width = handleDrawable.getIntrinsicWidth();
        height = handleDrawable.getIntrinsicHeight();
        //创建bitmap对象，用于存储绘制的数据
        buffer = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        //创建画面用的到画布
        bufferCanvas = new Canvas(buffer);

        clipPath = new Path();
        boolean isPad = DisplayConfig.isPhone();
        //计算裁剪圆的半径
        float clipSize = (width / 2.0F - (isPad ? 8 : 4) * DisplayConfig.getPixelsPerDp());
        // The clip circle is centred in the bitmap. Its radius is width / 2 minus an inset of 8 dp
        // when isPad is true, plus one pixel, or minus 4 dp otherwise. For a 300 px wide drawable
        // at 3 px per dp that gives 150 - 24 + 1 = 127, or 150 - 12 = 138.
        clipPath.addCircle(width / 2.0F, height / 2.0F, isPad ? (clipSize + 1) : clipSize, Path.Direction.CW);
        //创建Path对象
        quadPath = new Path();
        //创建Paint对象
        paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        // A single fill paint in the annotation border colour serves the bounds quad and, at lower
        // alpha, the text line quads.
        paint.setColor(renderView.getContext().getResources().getColor(R.color.pdf_annotation_writer_border_color));
        paint.setAntiAlias(true);
    }

    /*
    * 判断当前的触摸点处是否要绘制当前的绘制器
     */
    private boolean shouldShow() {
        // The loupe shows only in these two editor modes. drawSelectionQuad and drawQuadList each
        // narrow this to one of them.
        return editor.isRotating() || editor.isEditing();
    }

    /*
    * 绘制选中的矩形区域预览
     */
    private void drawSelectionQuad(PDFPage page, float dx, float dy, float scale) {
        if (!editor.isRotating()) {
            return;
        }
        quadPath.reset();

        bufferCanvas.save();
        // setMatrix(null) drops any transform on the buffer canvas, so translate and scale rebuild
        // exactly the page-to-bitmap mapping from drawPage. The circular clip set there still
        // limits drawing.
        bufferCanvas.setMatrix(null);
        bufferCanvas.translate(-dx, -dy);
        bufferCanvas.scale(scale, scale);
        //Bound的边界区域
        Quad quad = editor.getBoundsQuad();
        //坐标转换
        float[] leftTop = PageViewUtils.getPagePoint(renderView, page.getPageNumber(),quad.leftTop.x, quad.leftTop.y);//左上角
        // Each corner is converted for this page before the canvas transform applies. If any
        // conversion returns null, no quad is drawn.
        float[] rightTop = PageViewUtils.getPagePoint(renderView,page.getPageNumber(),quad.rightTop.x, quad.rightTop.y);//右上角
        float[] rightBottom = PageViewUtils.getPagePoint(renderView,page.getPageNumber(),quad.rightBottom.x, quad.rightBottom.y);//右下角
        float[] leftBottom = PageViewUtils.getPagePoint(renderView,page.getPageNumber(),quad.leftBottom.x, quad.leftBottom.y);//左下角
        //绘制矩形方框
        if (leftTop != null && rightTop != null && rightBottom != null && leftBottom != null) {//方框绘制
            quadPath.moveTo(leftTop[0], leftTop[1]);
            quadPath.lineTo(rightTop[0], rightTop[1]);
            quadPath.lineTo(rightBottom[0], rightBottom[1]);
            quadPath.lineTo(leftBottom[0], leftBottom[1]);
            quadPath.close();
            // This draws at the full alpha set in drawPage, because it runs before drawQuadList
            // lowers the alpha.
            bufferCanvas.drawPath(quadPath, paint);
        }
        // Pops the save above so the matrix reset and transform do not carry into drawQuadList.
        bufferCanvas.restore();
    }
    /*
    * 横框四边形预览
     */
    private void drawQuadList(float dx, float dy, float scale) {
        if (!editor.isEditing()) {
            return;
        }
        List<QuadShape> quadList = editor.getTextLines();

        // Alpha 100 stays on the shared paint until drawPage sets it back to 255 on the next
        // render.
        paint.setAlpha(100);//设置四边形的透明度

        bufferCanvas.save();
        bufferCanvas.setMatrix(null);
        bufferCanvas.translate(-dx, -dy);
        bufferCanvas.scale(scale, scale);
        for (QuadShape shape : quadList) {//path中新增矩形区域
            quadPath.reset();
            // Each shape gives four corners as eight floats in x,y pairs. Unlike
            // drawSelectionQuad, these points are drawn with no page-point conversion.
            float[] vertices = shape.getPoints();

            quadPath.moveTo(vertices[0], vertices[1]);
            quadPath.lineTo(vertices[2], vertices[3]);
            quadPath.lineTo(vertices[4], vertices[5]);
            quadPath.lineTo(vertices[6], vertices[7]);
            quadPath.close();

            bufferCanvas.drawPath(quadPath, paint);
        }
        bufferCanvas.restore();
    }

    @Override
    public void drawOverlay(Canvas canvas) {
        //遮罩放大器的条件判定，是否为隐藏还是显示
        if (!shouldShow()) {
            return;
        }
        //得到当前的Bitmap的x,y坐标
        float x = touchX - width / 2.0F;//横坐标
        // Centres the bitmap horizontally on the touch, with its bottom a quarter of its height
        // above the finger. With height 200 and touchY 1000, the top is at 750 and the bottom at
        // 950.
        float y = touchY - height - height / 4.0F;//纵坐标
        //绘制一个Bitmap对象
        canvas.drawBitmap(buffer, x, y, null);
        //设置放大镜边框的范围
        handleDrawable.setBounds((int) x, (int) y, (int)x + width, (int)y + height);
        //绘制手柄
        handleDrawable.draw(canvas);
    }

    @Override
    public void drawPage(PDFPage page, float x, float y, float touchX, float touchY) {
        this.touchX = touchX;
        this.touchY = touchY;
        // Restores full opacity each frame, because drawQuadList leaves the shared paint at alpha
        // 100.
        paint.setAlpha(255);//设置画笔颜色的Alpha通道
        // 显式保存
        bufferCanvas.save();
        // The clip is set before rendering, so the page image and both quad overlays stay inside
        // the circle.
        bufferCanvas.clipPath(clipPath);//设置裁剪后的绘制区域
        float right = page.getRight() / 2.0F;
        float bottom = page.getBottom() / 2.0F;//约束出触摸点得得上下限
        // touchRect is centred on the touch, half the page's right wide and half its bottom tall.
        // Only its centre, after conversion to page space, is used below.
        touchRect.set(x - right / 2, y - bottom / 2, x + right / 2, y + bottom / 2);//以触摸点为中心的区域
        RectF newRect = PageViewUtils.getPageRect(renderView, page.getPageNumber(), touchRect);//转换为页面区域
        if (newRect != null) {
            float scale = renderView.getScrollMgr().getScale() * zoomScale;//当前的缩放比例
            // The offsets put the converted centre in the middle of the bitmap. A centre x of 100
            // at scale 2.4 sits at 240; with a 200 px bitmap dx is 140, so translating by -140
            // moves it to 100.
            float dx = newRect.centerX() * scale - bufferCanvas.getWidth() * 0.5f;//页面相对位图的x偏移
            // The same offsets express the whole scaled page in bitmap coordinates, and that
            // rectangle is handed to CanvasPageRender.
            float dy = newRect.centerY() * scale - bufferCanvas.getHeight() * 0.5f;//页面相对位图的y偏移
            //页面在位图中的绘制区域
            RectF clipRect = new RectF(-dx, -dy, page.getRight() * scale - dx, page.getBottom() * scale - dy);
            // 将内容渲染到指定的画布上方
            new CanvasPageRender(page, bufferCanvas, clipRect,
                    AnnotationTaskQueue.getInstance().isSpecialType()).run();
            // 渲染当前的选定区域
            drawSelectionQuad(page, dx, dy, scale);
            // 渲染当前所有的Quad
            drawQuadList(dx, dy, scale);
        }
        // Pops the save made before clipPath, so the circle clip is applied fresh on each call
        // instead of accumulating.
        bufferCanvas.restore();
    }
}
