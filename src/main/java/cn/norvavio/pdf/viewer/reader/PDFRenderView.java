/*
 * Top of the page view's class chain (Surface, Logic, NestedScrollingChild, then this class). A
 * ViewportManager listener, added at construction and removed in release, copies the visible PDF
 * rect's size into DisplayConfig and asks for a new layout. Touches go first, shifted by the
 * padding, to the controller views from getControllerViews; events they do not claim pass to the
 * normal View dispatch and from there to onTouchEvent, which hands them to the gesture handler. It
 * also captures the current viewport as a bitmap and keeps a page reference and scroll-bar and
 * touch-disable flags.
 */
package cn.norvavio.pdf.viewer.reader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;

import cn.norvavio.pdf.share.DisplayConfig;
import cn.norvavio.pdf.share.util.DeviceUtil;

import reader.render.ViewportTracker;

import gesture.GestureHandler;

import app.viewport.ViewportListener;
import app.viewport.ViewportManager;

/**
 * 用来显示PDF的view
 */
public class PDFRenderView extends PDFRenderView_NestedScrollingChild {
    /**
     * True while the controller views claim a gesture that has not yet ended with up or cancel.
     */
    private boolean interceptingTouch;
    /**
     * Set on each down and pointer-down: true when the controller views did not claim that event.
     * While false, the rest of the gesture never reaches the superclass dispatch.
     */
    private boolean passThroughTouch;

    private long lastRequestTime = -1;

    private boolean fastScrollShowing = false;
    private boolean touchDisabled = false;

    public PDFRenderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public PDFRenderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * 渲染界面大小改变的监听
     */
    private ViewportListener renderListener = new ViewportListener() {
        @Override
        public void onViewportChanged(int changeType, RectF visRectPdf, RectF visRect) {
            // Sizes are tracked only on Android N or later.
            if (!DeviceUtil.isAndroidNOrLater()) {
                return;
            }
            // The new rect is the one passed in: inside this call getCurrentRect still gives the old one
            // (empty at first), which left the screen size 0 x 0 and the first page's tile unrendered.
            RectF viewRect = visRectPdf;

            // An unchanged size stops here; for example, a 1080 x 1920 rect with DisplayConfig
            // already at 1080 x 1920 triggers no layout.
            if (viewRect.width() == DisplayConfig.getScreenWidth() && viewRect.height() == DisplayConfig.getScreenHeight()) {
                return;
            }
            DisplayConfig.setScreenWidth((int) viewRect.width());
            DisplayConfig.setScreenHeight((int) viewRect.height());

            // The first size change during loading also sizes ViewportTracker and clears the flag,
            // so this happens once per loading period.
            if (DisplayConfig.isLoading) {
                ViewportTracker.getInstance().updateViewSize(DisplayConfig.getScreenWidth(), DisplayConfig.getScreenHeight());
                DisplayConfig.isLoading = false;
            }
            PDFRenderView.this.requestLayout();
        }
    };

    private void initView() {
        ViewportManager.getInstance().addListener(renderListener);
    }

    @Override
    public void release() {
        super.release();
        ViewportManager.getInstance().removeListener(renderListener);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        //区分按下、抬起、取消
        final int action = event.getActionMasked();
        boolean actionDown = action == MotionEvent.ACTION_DOWN;
        boolean actionFingerDown = action == MotionEvent.ACTION_POINTER_DOWN;
        boolean actionUp = action == MotionEvent.ACTION_UP
                || action == MotionEvent.ACTION_CANCEL;

        // A copy is shifted so the caller's event keeps its coordinates; the copy is recycled on
        // every return path.
        MotionEvent adjustedEvent = MotionEvent.obtain(event);
        adjustedEvent.offsetLocation(-getPaddingLeft(), -getPaddingTop());

        //如果设置了触摸禁用
        if (actionDown && (touchDisabled || adjustedEvent.getY() <= 0)) {
            adjustedEvent.recycle();
            return false;
        }

        boolean needDispatch = false;
        // The controller views see coordinates relative to the padded content area.
        if (getControllerViews() != null && getControllerViews().onTouchEvent(adjustedEvent)) {
            needDispatch = true;
        }

        if (actionDown || actionFingerDown) {
            passThroughTouch = !needDispatch;
        }

        //抬起或者取消
        this.interceptingTouch = !actionUp && needDispatch;

        // The shift is undone because the superclass dispatch works in view coordinates.
        adjustedEvent.offsetLocation(getPaddingLeft(), getPaddingTop());
        // 控件未处理手势时交给父类分发
        boolean handled = (!needDispatch && passThroughTouch) &&
                super.dispatchTouchEvent(adjustedEvent);

        //控件接管手势后向父类补发取消事件
        if (needDispatch && !actionDown && passThroughTouch) {
            passThroughTouch = false;

            adjustedEvent.setAction(MotionEvent.ACTION_CANCEL);
            super.dispatchTouchEvent(adjustedEvent);
        }

        adjustedEvent.recycle();
        // Claimed events count as handled even when the superclass did not see them.
        return needDispatch || handled;
    }

    /**
     * getLocInWindow returns this same array each time, so each call overwrites the values from
     * the previous one.
     */
    private int[] locationBuffer = new int[2];

    /**
     * 获得PageView在窗口的坐标
     */
    public int[] getLocInWindow() {
        getLocationInWindow(locationBuffer);
        return locationBuffer;
    }

    private String pageRefer;

    public String getPageRefer() {
        return pageRefer;
    }

    /**
     * 截取ui上出现的画面
     */
    public Bitmap getScreenshort() {
        // Needs a laid-out view, because Bitmap.createBitmap rejects a zero width or height. Only
        // drawContent paints into the bitmap, so the themed background that onDraw adds is absent.
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        drawContent(canvas, ViewportTracker.getInstance().getViewRectInt());
        return bitmap;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Without a gesture handler, for example before switchMode has built the controllers,
        // touches are reported unhandled.
        GestureHandler gestureHandler = getGestureDispatch();
        if (gestureHandler != null) {
            return gestureHandler.onTouchEvent(event);
        }

        return false;
    }

    /**
     * 判断滚动条显示状态
     */
    public boolean isFastScrollShowing() {
        return fastScrollShowing;
    }

    /**
     * 设置是否禁用触摸事件
     */
    public void setDisableTouch(boolean disableTouch) {
        touchDisabled = disableTouch;
    }

    /**
     * 设置pageview滚动条的显示状态
     */
    public void setFastScrollBarShowing(boolean showing) {
        this.fastScrollShowing = showing;
    }

    public void setPageRefer(String pageReference) {
        this.pageRefer = pageReference;
    }
}
