/*
 * Highlights search results in continuous page-scroll mode. setData either refreshes, scrolls the
 * result into a band 100 dp inside the view, or jumps to the result's page and retries once its
 * page slot exists. drawOverlay maps the result rectangles from page space into view space with
 * the scroller's matrix, clips them to the page and paints them.
 */
package pdf.render.highlight;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;

import app.layout.PageSlot;
import app.layout.PdfPageScroller;
import app.pdf.page.PdfPageService;
import app.pdf.params.PageRenderParams;
import app.pdf.search.SearchState;

import cn.norvavio.pdf.share.util.DisplayUtil;
import cn.norvavio.pdf.viewer.reader.PDFRenderView_Logic;

import java.util.ArrayList;

/**
 * PageLayer叠加高亮图层
 */

public class PageHighlightLayer extends HighlightLayer {

    // 文档页面集合
    private PdfPageScroller pdfLogic;

    // 外边距（计算滚动位置）
    private final int margin;

    /**
     * Reused by drawOverlay so that no objects are allocated per frame.
     */
    private Matrix matrix = new Matrix();
    private RectF tempRect = new RectF();

    public PageHighlightLayer(PDFRenderView_Logic logic) {
        super(logic);
        pdfLogic = (PdfPageScroller) logic.getBaseLogic();
        margin = DisplayUtil.dpToPxInt(logic.getContext(), 100);
    }

    // 合并所有矩形
    public static RectF unionRect(ArrayList<RectF> rects) {
        // RectF.union ignores empty rectangles, and the first non-empty one replaces the empty
        // start value. An empty list therefore gives (0,0,0,0).
        RectF rect = new RectF();
        for (RectF r : rects) {
            rect.union(r);
        }
        return rect;
    }

    private int getDefaultOffset() {
        // A new int array holds zeros, so this returns 0 and the bottom limit falls back to the
        // view rect's bottom.
        return (new int[2])[1];
    }

    // 计算图形左，上余量在[margin, offset]范围内的偏移量
    private float[] computeClampedOffset(int index, ArrayList<RectF> rects, PageSlot page) {
        // 屏幕矩形
        RectF rect = pdfLogic.getViewRect();
        // 当前界面文档的最小外边距
        float top = rect.top + margin;
        // The allowed band is the view rect inset by margin on each side. For example, a 1080 px
        // wide view with a 300 px margin accepts x from 300 to 780.
        float left = rect.left + margin;
        float right = rect.right - margin;
        float bottom = getDefaultOffset();
        bottom = (bottom == 0 ? pdfLogic.getViewRect().bottom : bottom) - margin;
        float[] offset = new float[2];
        // 结果矩形，转化为屏幕矩形
        Matrix matrix = new Matrix();
        // 获取当前界面的变换矩阵
        float[] values = pdfLogic.getMatrixValues();
        // Indices 2 and 5 of an Android Matrix's values are the x and y translation. The scale
        // comes from the scroller, and the translation from the page slot's position.
        if (page != null) {
            values[2] = page.left;
            values[5] = page.top;
        } else {
            // 页面未加载时水平居中，变换矩阵为{docScale, 0.0f, 距离左侧位置, 0.0f, docScale, 距离顶部位置, 0.0f, 0.0f, 1.0f}
            float width = PdfPageService.getInstance().getPageDensity(index);
            // Without a page slot, the page is centered horizontally; for example, a 1080 px view
            // and a width of 900 give an x offset of 90.
            values[2] = (rect.width() - width) / 2f;
            values[5] = 0;
        }
        matrix.setValues(values);
        // 更新在矩形坐标为屏幕可视矩形坐标
        ArrayList<RectF> list = new ArrayList<>();
        for (RectF r : rects) {
            RectF t = new RectF();
            matrix.mapRect(t, r);
            list.add(t);
        }
        // Left overflow is checked before right, and top before bottom, so a union larger than the
        // band is aligned to its left or top edge. Example: union.left 250 against a left limit of
        // 300 gives offset[0] = 50. An axis already inside the band keeps offset 0.
        RectF union = unionRect(list);
        // 求上下左右与界面四边距
        if (union.left < left) {
            // 左侧越界
            offset[0] = -union.left + left;
        } else if (union.right > right) {
            // 右侧越界
            offset[0] = right - union.right;
        }
        if (union.top < top) {
            // 顶部越界
            offset[1] = -union.top + top;
        } else if (union.bottom > bottom) {
            // 底部越界
            offset[1] = bottom - union.bottom;
        }
        return offset;
    }

    // 高亮图层绘图，依据当前滚动位置
    @Override
    public void drawOverlay(Canvas canvas, Rect clipRect) {
        // Nothing is drawn until setData has supplied rectangles.
        if (rects == null) {
            return;
        }
        // Only the loaded slot for the result's page is drawn, and the loop stops after it.
        for (PageSlot page : pdfLogic.getPageList()) {
            if (page.pageIndex != pageIndex) {
                continue;
            }
            // 构建页面变换矩阵
            matrix.reset();
            // 变换矩阵为{docScale, 0.0f, 距离左侧位置, 0.0f, docScale, 距离顶部位置, 0.0f, 0.0f, 1.0f}
            float[] values = pdfLogic.getMatrixValues();
            values[5] = page.top;
            values[2] = page.left;
            matrix.setValues(values);
            // 页面矩形
            RectF bound = page.bounds;
            for (RectF r : rects) {
                // intersect shrinks tempRect to its overlap with the page bounds, clipping any
                // part outside the page. It returns false for a rectangle entirely off the page,
                // which is then skipped.
                matrix.mapRect(tempRect, r);
                // 有交集时才绘制
                if (tempRect.intersect(bound)) {
                    drawRect(canvas, tempRect);
                }
            }
            break;
        }
    }

    @Override
    public void drawOnPage(Object decor, Canvas canvas, Rect clipRect) {

    }

    // 计算滚动位置，若结果所在页面未加载，则先跳转到该页
    @Override
    public void setData(SearchState find) {
        super.setData(find);
        // getPage returns null when the result's page has no loaded slot.
        PageSlot page = pdfLogic.getPage(pageIndex);
        // 搜索结果所在页面已加载时滚动到结果位置
        if (page != null) {
            // 当前显示矩形
            RectF rect = pdfLogic.getViewRect();
            // When the whole page is already visible, no scroll is needed and the view is simply
            // redrawn.
            if (rect.contains(page.bounds)) {
                logic.refresh();
            } else {
                float[] offset = computeClampedOffset(pageIndex, rects, page);
                // A false return means no scroll happened, so the highlight is redrawn explicitly.
                if (!pdfLogic.scrollIfNeeded(offset[0], offset[1])) {
                    logic.refresh();
                }
            }
            return;
        }

        // 页面未加载，跳转到结果所在页后重新计算
        PageRenderParams.PageRenderParamsBuilder builder = PageRenderParams.newBuilder();
        // A jump request for the result page is built and handed to the read manager.
        builder.withIndex(pageIndex).setQuality(3);
        logic.getReadMgr().bindListener(builder.getTarget(), null);
        // Runs again for the same result if the jump has loaded the page.
        if (pdfLogic.getPage(pageIndex) != null) {
            // Recurses only when the page now exists, so the second call takes the loaded branch
            // and returns. If the page is still missing, nothing more happens here.
            setData(find);
        }
    }

}
