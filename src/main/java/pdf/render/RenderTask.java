/*
 * Carries one render job from HdRenderView to RenderThread: the target bitmap, the page scale, the
 * margin offsets, an optional background frame and clear color, and one RenderItem per page region
 * to draw. pageIds lists every page the finished image covers, including pages added only through
 * addPageId, and is copied into the view's rendered set when the result is kept. RenderThread
 * polls the finished flag before each item. finishPending and finishRender set it and hand each
 * page's request to PdfPageService, running the callback directly only when no page took it.
 */
package pdf.render;

import android.graphics.Bitmap;
import android.graphics.RectF;

import cn.norvavio.moffice.pdf.core.std.DoneCallback;
import cn.norvavio.moffice.pdf.core.std.RenderRequest;

import check.Preconditions;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;

import app.pdf.page.PdfPageService;

/**
 * 真正渲染入参类--渲染Task
 */
public class RenderTask {
    public Bitmap target;
    public float scale;

    //清理色
    public int clearColor;
    public float offsetX;
    public float offsetY;
    //任务涉及的页面id
    private HashSet<Integer> pageIds = new HashSet<>();
    //每页的渲染参数
    private ArrayList<RenderItem> items = new ArrayList<>();

    public Bitmap background;
    //View大小
    public float[] viewSize;
    public float backgroundX;
    public float backgroundY;
    public boolean nightMode;
    public boolean annotsReady;
    //取消标记
    private boolean finished;
    //是否先清空目标位图
    public boolean clearFirst;
    private RectF clipRect;

    /**
     * 每页面具体的渲染参数
     */
    public void addItem(float translateX, float translateY, int pageId, RectF bounds, float pivotX, float pivotY) {
        items.add(new RenderItem(translateX, translateY, pageId, bounds, pivotX, pivotY));
        pageIds.add(pageId);
    }

    public void addPageId(int pageId) {
        pageIds.add(pageId);
    }

    /**
     * Only items whose request RenderThread has already created are stopped; the callback may be
     * handed to several page tasks.
     */
    public void finishPending(DoneCallback callback) {
        finished = true;
        boolean scheduled = false;
        for (RenderItem item : items) {
            if (item.request != null && PdfPageService.getInstance().doPageAction(item.pageId, item.request)) {
                PdfPageService.getInstance().runPageTaskNow(item.pageId, item.request, callback);
                scheduled = true;
            }
        }
        if (callback != null && !scheduled) {
            callback.onDone();
        }
    }

    /**
     * Asks PdfPageService for every item, whether or not its request has been created yet.
     */
    public void finishRender(DoneCallback callback) {
        finished = true;
        boolean scheduled = false;
        for (RenderItem item : items) {
            if (PdfPageService.getInstance().undoPageAction(item.pageId, item.request)) {
                PdfPageService.getInstance().runPageTaskLater(item.pageId, item.request, callback);
                scheduled = true;
            }
        }
        if (callback != null && !scheduled) {
            callback.onDone();
        }
    }

    public boolean isCancelled() {
        return finished;
    }

    public Iterator<RenderItem> getItems() {
        return items.iterator();
    }

    /**
     * Replaces the target's contents rather than adding to them.
     */
    public void copyPageIdsTo(HashSet<Integer> ph) {
        Preconditions.checkNotNull(ph);
        ph.clear();
        ph.addAll(pageIds);
    }

    public RectF getClipRect() {
        return clipRect;
    }

    /**
     * Stores a copy, so the caller's rect can change afterwards without affecting the task.
     */
    public void setClipRect(RectF clipRect) {
        if (this.clipRect == null) {
            this.clipRect = new RectF(clipRect);
        } else {
            this.clipRect.set(clipRect);
        }
    }

    /**
     * 渲染Item--渲染参数
     */
    static class RenderItem {
        public float translateX;
        public float translateY;
        public int pageId;
        public RectF bounds;

        public float pivotX;
        public float pivotY;

        //渲染请求
        public RenderRequest request;

        public RenderItem(float translateX, float translateY, int pageId, RectF bounds, float pivotX, float pivotY) {
            this.translateX = translateX;
            this.translateY = translateY;
            this.pageId = pageId;
            this.bounds = bounds;
            this.pivotX = pivotX;
            this.pivotY = pivotY;
        }
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("HDpage{");
        Iterator iterator = getItems();
        while (iterator.hasNext()) {
            RenderItem item = (RenderItem) iterator.next();
            builder.append("[");
            builder.append(item.pageId);
            builder.append("]");
        }
        builder.append("}");
        return (builder.toString());
    }
}
