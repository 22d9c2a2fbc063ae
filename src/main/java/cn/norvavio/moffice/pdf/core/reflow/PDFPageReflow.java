package cn.norvavio.moffice.pdf.core.reflow;

import android.graphics.Canvas;
import android.graphics.Matrix;

import app.readmode.ReadMode;
import cn.norvavio.moffice.pdf.core.reflow.ReflowManager.ReflowResult;
import cn.norvavio.moffice.pdf.core.std.CanvasPageRender;
import cn.norvavio.moffice.pdf.core.search.PDFPageReflowSearch;
import cn.norvavio.moffice.pdf.core.std.PDFPage;
import exception.PDFReflowException;

/**
 * One page laid out across screens of the text area at the area's width. Laid out forward, the
 * page starts forwardOffset pixels down its first screen; laid out backward, it ends
 * backwardOffset pixels above the bottom of its last screen. Each subpage is the part of the page
 * on one screen.
 */
public class PDFPageReflow {
    private final PDFPage page;
    private final int pageNumber;
    private final TextResolver area;
    private final float scale;
    /** Per subpage: the top of its part in page pixels, its top on the screen and its height. */
    private final int[] contentTops;
    private final int[] screenTops;
    private final int[] heights;
    private final float forwardOffset;
    private final float backwardOffset;

    public PDFPageReflow(PDFPage page, int pageNumber, ConvertResult convert, float startOffset,
            float endOffset, boolean backward) {
        if (page == null || !page.isValid()) {
            throw new PDFReflowException();
        }
        this.page = page;
        this.pageNumber = pageNumber;
        this.area = convert.getResolver();
        int screen = Math.max(1, area.getHeight());
        this.scale = area.getWidth() / page.getWidth();
        int total = Math.max(1, Math.round(page.getHeight() * scale));
        int room = backward ? screen - Math.max(0, (int) endOffset) : screen - Math.max(0, (int) startOffset);
        int first = Math.min(total, Math.max(1, room));
        int count = 1 + (total - first + screen - 1) / screen;
        contentTops = new int[count];
        screenTops = new int[count];
        heights = new int[count];
        if (backward) {
            // Filled from the last subpage up: the last ends at the room's bottom, the others fill
            // whole screens from their bottom.
            int bottom = total;
            for (int i = count - 1; i >= 0; i--) {
                int height = i == count - 1 ? first : Math.min(screen, bottom);
                heights[i] = height;
                contentTops[i] = bottom - height;
                screenTops[i] = (i == count - 1 ? room : screen) - height;
                bottom -= height;
            }
            int used = count == 1 ? screen - screenTops[0] : heights[0];
            backwardOffset = used < screen ? used : -1;
            forwardOffset = -1;
        } else {
            int top = 0;
            for (int i = 0; i < count; i++) {
                int height = i == 0 ? first : Math.min(screen, total - top);
                heights[i] = height;
                contentTops[i] = top;
                screenTops[i] = i == 0 ? screen - room : 0;
                top += height;
            }
            int used = screenTops[count - 1] + heights[count - 1];
            forwardOffset = used < screen ? used : -1;
            backwardOffset = -1;
        }
    }

    public int getPage() {
        return pageNumber;
    }

    /** Screen pixels per page pixel. */
    public float getScale() {
        return scale;
    }

    /** Maps page pixels (top-down) to the screen of the subpage, at the given scale and rotation. */
    public Matrix getSubPageMatrix(int subPage, float scale, int rotation) {
        int index = findSubPage(subPage);
        Matrix matrix = new Matrix();
        matrix.setScale(scale, scale);
        matrix.postRotate(rotation);
        matrix.postTranslate(area.getLeft(), area.getTop() + screenTops[index] - contentTops[index]);
        return matrix;
    }

    /** Page pixels, top-down, that the subpage shows: top and bottom. */
    public float[] getSubPageRange(int subPage) {
        int index = findSubPage(subPage);
        return new float[]{contentTops[index] / scale, (contentTops[index] + heights[index]) / scale};
    }

    public PDFPageReflowSearch getSearch() {
        return new PDFPageReflowSearch(page, this);
    }

    public int getSubPageCount() {
        return heights.length;
    }

    /** Where the next page starts on this page's last screen; negative when the screen is full. */
    public float getForwardOffset() {
        return forwardOffset;
    }

    /** How far above the bottom the previous page ends on this page's first screen; negative when full. */
    public float getBackwardOffset() {
        return backwardOffset;
    }

    public int getSubPageHeight(int subPage) {
        return heights[findSubPage(subPage)];
    }

    /** The subpage nearest to the given index. */
    public int findSubPage(int subPageIndex) {
        return Math.max(0, Math.min(heights.length - 1, subPageIndex));
    }

    public ReflowResult render(Canvas canvas, int subPage, ReadMode readMode) {
        if (subPage < 0 || subPage >= heights.length || !page.isValid()) {
            return ReflowResult.RR_ERROR;
        }
        int left = area.getLeft();
        int top = area.getTop() + screenTops[subPage];
        int state = canvas.save();
        canvas.clipRect(left, top, left + area.getWidth(), top + heights[subPage]);
        canvas.translate(left, top - contentTops[subPage]);
        canvas.scale(scale, scale);
        new CanvasPageRender(page, canvas).renderPage();
        canvas.restoreToCount(state);
        return ReflowResult.RR_OK;
    }
}
