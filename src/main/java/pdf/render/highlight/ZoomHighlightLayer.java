/*
 * Highlights search results in single-page zoom mode, where PageLogic shows one current page as a
 * scaled bitmap. Page-space rectangles reach the screen by scaling by the page item's scale and
 * then translating to its bitmap rectangle's origin. When the result is on the current page,
 * setData scrolls it into a band 100 dp inside the page rect. Otherwise setData jumps to the
 * result page and calls itself again.
 */
package pdf.render.highlight;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;

import app.pdf.page2.PageItem;
import app.pdf.page2.PageLogic;
import app.pdf.params.ViewStateParams;
import app.pdf.search.SearchState;

import cn.norvavio.pdf.share.util.DisplayUtil;
import cn.norvavio.pdf.viewer.reader.PDFRenderView_Logic;

import java.util.ArrayList;

public class ZoomHighlightLayer extends HighlightLayer {


    private PageLogic zoomLogic;

    // 外边距（计算滚动位置）
    private final int margin;

    private Matrix matrix = new Matrix();
    private RectF tempRect = new RectF();

    public ZoomHighlightLayer(PDFRenderView_Logic logic) {
        super(logic);
        zoomLogic = (PageLogic) logic.getBaseLogic();
        margin = DisplayUtil.dpToPxInt(logic.getContext(), 100);
    }

    // 合并所有矩形
    private static RectF unionRect(ArrayList<RectF> rects) {
        RectF rect = new RectF();
        for (RectF r : rects) {
            rect.union(r);
        }
        return rect;
    }

    private int getDefaultOffset() {
        // A fresh int array is zero-filled, so this returns 0 and the bottom limit falls back to
        // the page rect's bottom.
        return (new int[2])[1];
    }
    // 计算图形左，上余量在[margin, offset]范围内的偏移量
    private float[] computeClampedOffset(int index, ArrayList<RectF> rects, PageItem item) {
        // 屏幕矩形
        RectF rect = zoomLogic.getPageRect();
        // 结果矩形的并集
        RectF bounds = unionRect(rects);
        // 当前界面文档的最小外边距
        float top = rect.top + margin;
        float left = rect.left + margin;
        float right = rect.right - margin;
        float bottom = getDefaultOffset();
        bottom = (bottom == 0 ? zoomLogic.getPageRect().bottom : bottom) - margin;
        float[] offset = new float[2];
        // 结果矩形，转化为屏幕矩形
        Matrix matrix = new Matrix();
        if(item != null) {
            // Scale is applied before translation: with scale 2 and bitmapRect.left 50, x = 10
            // maps to 70. A null item leaves the identity matrix.
            matrix.postScale(item.scale, item.scale);
            matrix.postTranslate(item.bitmapRect.left, item.bitmapRect.top);
        }
        // Mapping the union gives the same result as uniting the mapped rectangles, because scale
        // and translation keep rectangles axis-aligned.
        matrix.mapRect(bounds);

        // 求上下左右与界面四边距
        if (bounds.left < left) {
            // 左侧越界
            offset[0] = -bounds.left + left;
        } else if (bounds.right > right) {
            // 右侧越界
            offset[0] = right - bounds.right;
        }
        // As in the horizontal check, top overflow takes priority over bottom. For example,
        // bounds.bottom 2000 against a bottom limit of 1800 gives offset[1] = −200, which moves
        // the result up.
        if (bounds.top < top) {
            // 顶部越界
            offset[1] = -bounds.top + top;
        } else if (bounds.bottom > bottom) {
            // 底部越界
            offset[1] = bottom - bounds.bottom;
        }
        return offset;
    }

    // 高亮图层绘图，依据当前滚动位置
    @Override
    public void drawOverlay(Canvas canvas, Rect clipRect) {
        // Only the current page is shown, so rectangles for any other page are skipped.
        PageItem item = zoomLogic.getCurrentPage();
        if (item.pageIndex == pageIndex) {
            // 构建页面变换矩阵
            matrix.reset();
            matrix.postScale(item.scale, item.scale);
            matrix.postTranslate(item.bitmapRect.left, item.bitmapRect.top);
            for (RectF r : rects) {
                matrix.mapRect(tempRect, r);
                // Clips each mapped rectangle to the visible page bitmap and skips any that lie
                // entirely outside it.
                if (tempRect.intersect(item.bitmapRect)) {
                    drawRect(canvas, tempRect);
                }
            }
        }
    }

    @Override
    public void drawOnPage(Object decor, Canvas canvas, Rect clipRect) {

    }

    // 计算滚动位置，若当前页不是搜索结果所在页，则先跳转到该页
    @Override
    public void setData(SearchState find) {
        super.setData(find);
        // item is non-null only when the current page is the result's page.
        PageItem item = zoomLogic.getCurrentPage().pageIndex == pageIndex ? zoomLogic.getCurrentPage() : null;

        // 搜索结果所在页为当前页时滚动到结果位置
        if (item != null) {
            // 当前显示矩形
            RectF rect = zoomLogic.getPageRect();
            // When the whole page bitmap is visible, the view is simply redrawn.
            if (rect.contains(item.bitmapRect)) {
                logic.refresh();
            } else {
                float[] offset = computeClampedOffset(pageIndex, rects, item);
                // A false return means nothing moved, so the highlight is redrawn explicitly.
                if (!zoomLogic.scrollBy(offset[0], offset[1])) {
                    logic.refresh();
                }
            }
            return;
        }

        // 跳转到结果所在页后重新计算
        ViewStateParams.ViewStateParamsBuilder builder = ViewStateParams.newBuilder();
        // A jump request for the result page with rotation 0 is built and handed to the read
        // manager.
        builder.withIndex(pageIndex).setRotation(0);
        logic.getReadMgr().bindListener(builder.getTarget(), null);
        // Called unconditionally. It takes the current-page branch if the jump made pageIndex
        // current, and otherwise issues the jump again.
        setData(find);
    }

}
