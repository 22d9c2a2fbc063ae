/*
 * A HandlerThread that draws RenderTasks off the calling thread and keeps only the newest one.
 * requestRender removes any queued draw message before sending a new one; if the looper is not
 * ready yet, it retries through resultHandler. dispatchMessage draws the task and always sends it
 * back to resultHandler, even after drawing stopped early or threw, and resultHandler passes it to
 * its single callback as onRenderDone.
 */
package pdf.render;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import cn.norvavio.moffice.pdf.core.std.PDFDocument;
import cn.norvavio.moffice.pdf.core.std.PDFPage;
import cn.norvavio.moffice.pdf.core.std.PageStateManager;
import cn.norvavio.moffice.pdf.core.std.RenderRequest;


import check.Preconditions;

import app.pdf.session.DocumentManager;

import java.util.Iterator;

import app.log.Logger;

import app.pdf.page.PdfPageService;

import pool.CanvasPool;
import pool.CanvasPools;

/**
 * pdf渲染线程，只保留最新的渲染请求
 */
public class RenderThread extends HandlerThread {
    private static final String LOG_TAG = null;

    private Handler handler;
    /**
     * Created with the no-argument Handler constructor, so it uses the looper of the thread that
     * constructs RenderThread, and results are delivered there.
     */
    private ResultHandler resultHandler = new ResultHandler();
    /**
     * Reused for every item; it is touched only on the render thread.
     */
    private Matrix matrix = new Matrix();

    public RenderThread() {
        super(RenderThread.class.getSimpleName());
    }

    private void dispatchMessage(Message message) {
        if (message.what == 1) {
            Preconditions.checkArgument(message.obj instanceof RenderTask);
            RenderTask task = (RenderTask) message.obj;

            //进行渲染Task绘制
            drawTask(task);
            Message.obtain(resultHandler, 2, task).sendToTarget();
        }
    }

    /**
     * 交给渲染线程绘制
     */
    private RenderTask drawTask(RenderTask task) {
        if (task.target != null && !task.target.isRecycled()) {
            try {

                //先用背景色清空
                if (task.clearFirst) {
                    task.target.eraseColor(task.clearColor);
                }

                //把上一帧平移后绘制到目标位图
                if (task.background != null) {
                    CanvasPool pool = CanvasPools.canvasPool;
                    Canvas can = (Canvas) pool.obtain();
                    try {
                        can.setBitmap(task.target);
                        can.translate(task.backgroundX, task.backgroundY);
                        can.drawBitmap(task.background, 0.0F, 0.0F, null);
                    } finally {
                        pool.release(can);
                    }
                }

                Iterator iterator = task.getItems();
                // Cancellation is checked before each page, so a stop takes effect only between
                // pages.
                while (iterator.hasNext() && !task.isCancelled()) {
                    //逐页渲染
                    RenderTask.RenderItem item = (RenderTask.RenderItem) iterator.next();
                    matrix.setTranslate(task.offsetX, task.offsetY);
                    matrix.preTranslate(item.translateX, item.translateY);
                    matrix.preScale(task.scale, task.scale);
                    matrix.preTranslate(-item.pivotX, -item.pivotY);

                    //真正的渲染:绘制任务请求
                    item.request = RenderRequest.createSimple(task.target, matrix, item.bounds, task.nightMode,
                            task.annotsReady);
                    // A global cancel ends drawing, but dispatchMessage still sends the task back.
                    if (PageStateManager.getInstance().getState().isCancelled()) {
                        return task;
                    }

                    PdfPageService.getInstance().setPageStyle(item.pageId, item.request);
                    PdfPageService.getInstance().getPageRotation(item.pageId);
                    PDFPage page = PdfPageService.getInstance().getPage(item.pageId);

                    //渲染之后的后续处理
                    if (page != null) {
                        PDFDocument document = DocumentManager.getInstance().getDocument();
                        if (document != null) {
                            document.addAfterLoadPage(item.pageId);
                        }
                        page.onAfterLoad();
                    }
                }

                return task;
            } catch (Exception e) {
                Logger.error(LOG_TAG, "the bitmap has been recycled!", e);
            }
            return task;
        } else {
            return task;
        }
    }

    public void cancelPending() {
        if (handler == null) return;
        handler.removeMessages(1);
    }

    /**
     * Drops undelivered results and the callback before quitting, so no onRenderDone reaches the
     * released view.
     */
    public void release() {
        resultHandler.removeMessages(2);
        resultHandler.setCallback(null);
        quit();
    }

    /**
     * 提交渲染任务，替换尚未执行的任务
     *
     * @param task
     */
    public void requestRender(final RenderTask task) {
        if (handler != null) {
            handler.removeMessages(1);
            Message.obtain(handler, 1, task).sendToTarget(); // 通过HandlerThread绘图，结果会发送到resultHandler
        } else {
            // The handler is created only in onLooperPrepared; until then, the request reposts
            // itself until the handler exists.
            resultHandler.post(new Runnable() {
                @Override
                public void run() {
                    requestRender(task);
                }
            });
        }
    }

    /**
     * Only one callback is held; a later call replaces the previous one.
     */
    public void addCallback(RenderCallback callback) {
        resultHandler.setCallback(callback);
    }

    /**
     * Clears the callback only if it is still the given one, so removing an old view does not
     * unhook a newer one.
     */
    public void removeCallback(RenderCallback callback) {
        resultHandler.clearCallback(callback);
    }

    @Override
    protected void onLooperPrepared() {
        super.onLooperPrepared();
        // Bound to this thread's looper, so every task is drawn on the render thread.
        handler = new Handler(getLooper()) {
            // 当有Message时，调用dispatchMessage（）函数处理
            @Override
            public void handleMessage(Message msg) {
                RenderThread.this.dispatchMessage(msg);
            }
        };
    }

    @Override
    public boolean quit() {
        // Removes queued draws before the looper stops.
        cancelPending();
        return super.quit();
    }

    private static class ResultHandler extends Handler {
        RenderCallback callback;

        public void setCallback(RenderCallback callback) {
            this.callback = callback;
        }

        public void clearCallback(RenderCallback callback) {
            if (this.callback == callback) {
                this.callback = null;
            }
        }

        //绘制回执
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 2) {
                RenderTask task = (RenderTask) msg.obj;
                RenderCallback current = callback;
                if (current != null) {
                    current.onRenderDone(task);
                }
            }
        }
    }

    /**
     * Extends the state listener, so implementers also receive onStateChanged.
     */
    public interface RenderCallback extends PageStateManager.StateListener {
        /**
         * 渲染完成后的回调
         *
         * @param msg
         */
        void onRenderDone(RenderTask msg);
    }

}
