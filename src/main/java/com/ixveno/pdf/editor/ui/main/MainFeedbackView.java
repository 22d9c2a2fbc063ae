/*
 * A feedback popup whose first child is moved sideways by ViewDragHelper. The child cannot go left
 * of its starting left margin, and when released it settles either back to that margin or out to
 * the right edge. showFeedback logs a show event, makes the view visible, slides the content to
 * the margin and schedules hideRunnable after the remotely configured number of seconds. A single
 * tap with a listener set records a pending click and slides the panel out; when the content
 * reaches the right edge, hideAndNotify hides the view and fires the listener. computeScroll keeps
 * each settle going by invalidating until ViewDragHelper reports that it is done.
 */
package com.ixveno.pdf.editor.ui.main;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import app.analytics.Analytics;

import cloud.torranor.PelviBexManager;

import cn.norvavio.pdf.share.pelvibex.datamodel.FeedbackModel;

import androidx.customview.widget.ViewDragHelper;

import java.lang.ref.SoftReference;

import settings.TemporaryPrefs;

/**
 * 主页反馈弹出控件。
 * 内容可横向拖动，滑到右侧边缘即隐藏；显示后按云控配置的时长自动滑出。
 */
public class MainFeedbackView extends FrameLayout {
    /**
     * Handles both finger drags and the programmatic slides from smoothSlideViewTo and
     * settleCapturedViewAt, which computeScroll moves forward frame by frame.
     */
    private final ViewDragHelper viewDragHelper;
    private final GestureDetector gestureDetector;
    private float scale = 1f;
    /**
     * Created lazily on the main looper by getMainHandler and rebuilt if the soft reference has
     * been cleared.
     */
    private SoftReference<Handler> mainHandlerRef;
    /**
     * Read once at construction from the config value in seconds, e.g. 5 gives 5000 ms.
     */
    private final long showDurationMs;
    /**
     * -1 means not captured yet; the first read that finds a child stores that child's leftMargin
     * and keeps it from then on.
     */
    private int originMarginLeft = -1;
    /**
     * showFeedback posts and removes this same instance, which is how a repeated call resets the
     * hide timer.
     */
    private final Runnable hideRunnable = () -> this.slideInContent();

    private View.OnClickListener click;

    /**
     * 单击后置为 {@code true}，面板滑到右侧隐藏时消费该标志并触发点击回调。
     */
    private boolean clickPending = false;

    public MainFeedbackView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    /**
     * The panel content is child 0; the result is null when the view has no children.
     */
    private View getContentView() {
        try {
            return this.getChildAt(0);
        } catch (Exception e) {
            return null;
        }
    }

    private Handler getMainHandler() {
        if (this.mainHandlerRef == null || this.mainHandlerRef.get() == null) {
            this.mainHandlerRef = new SoftReference(new Handler(Looper.getMainLooper()));
        }

        return this.mainHandlerRef.get();
    }

    private int getOriginMarginLeft() {
        if (this.originMarginLeft < 0) {
            View contentView = this.getContentView();
            if (contentView != null) {
                // The cast needs margin layout params, which FrameLayout children have. With no
                // child the field stays -1 and is read again on the next call.
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams)contentView.getLayoutParams();
                this.originMarginLeft = params.leftMargin;
            }
        }

        return this.originMarginLeft;
    }

    public MainFeedbackView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.viewDragHelper = ViewDragHelper.create(this, new ViewDragHelper.Callback() {
            public int clampViewPositionHorizontal(View child, int left, int dx) {
                // Blocks movement left of the start margin and allows any movement right. E.g.
                // with a margin of 24, a left of 30 and dx of -10, the sum 20 is below 24, so the
                // child is pinned at 24.
                return child.getLeft() + dx < MainFeedbackView.this.getOriginMarginLeft() ? MainFeedbackView.this.getOriginMarginLeft() : left;
            }

            public int clampViewPositionVertical(View child, int top, int dy) {
                // Keeps the current top, so the panel moves only horizontally.
                return child.getTop();
            }

            public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
                super.onViewPositionChanged(changedView, left, top, dx, dy);
                // Settles end exactly at the margin or at the width, so those two values mark the
                // shown and hidden states; any position in between keeps the view visible while it
                // moves.
                if (left == MainFeedbackView.this.getOriginMarginLeft()) {
                    MainFeedbackView.this.showView();
                } else if (left == MainFeedbackView.this.getWidth()) {
                    MainFeedbackView.this.hideAndNotify();
                } else {
                    MainFeedbackView.this.setVisibility(View.VISIBLE);
                }
            }

            public void onViewReleased(View releasedChild, float xvel, float yvel) {
                super.onViewReleased(releasedChild, xvel, yvel);
                int width = MainFeedbackView.this.getWidth();
                int left = releasedChild.getLeft();
                boolean dismiss;
                // A fling faster than 1 px/s decides by direction: leftward returns the panel and
                // rightward dismisses it. Otherwise the position decides: with a width of 1080, a
                // left of 540 dismisses and 539 returns.
                if (Math.abs(xvel) > 1.0F) {
                    dismiss = !(xvel < -1.0F);
                } else {
                    dismiss = left >= width >> 1;
                }

                if (!dismiss) {
                    MainFeedbackView.this.viewDragHelper.settleCapturedViewAt(MainFeedbackView.this.getOriginMarginLeft(), releasedChild.getTop());
                } else {
                    MainFeedbackView.this.viewDragHelper.settleCapturedViewAt(MainFeedbackView.this.getWidth(), releasedChild.getTop());
                }

                // Starts the computeScroll loop that drives the settle.
                MainFeedbackView.this.invalidate();
            }

            public boolean tryCaptureView(View child, int pointerId) {
                // Any child and any pointer may start a drag.
                return true;
            }
        });
        this.gestureDetector = new GestureDetector(this.getContext(), new GestureDetector.SimpleOnGestureListener() {
            // Fires only once a double tap has been ruled out. With a listener, the click waits
            // until the panel has slid out; without one, performClick runs at once.
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (MainFeedbackView.this.click != null) {
                    // 记录点击，面板滑出隐藏后再触发点击回调
                    MainFeedbackView.this.clickPending = true;
                    MainFeedbackView.this.slideInContent();
                } else {
                    MainFeedbackView.this.performClick();
                }

                return true;
            }
        });
        this.showDurationMs = PelviBexManager.getInstance().getConfig(FeedbackModel.class).getFbShowTime() * 1000;
    }

    public final boolean isFeedbackVisible() {
        // 0 is View.VISIBLE, so the INVISIBLE state set by hideAndNotify counts as hidden.
        return this.getVisibility() == 0;
    }

    public final void showFeedback(String posId) {
        Bundle bundle = new Bundle();
        bundle.putString("item", "feedback_popups");
        bundle.putString("refer", "feedback_popups");
        bundle.putString("action", "show");
        if (!TextUtils.isEmpty(posId)) {
            bundle.putString("popups_reason", posId);
        }

        Analytics.trackEvent("feedback_ops", bundle);
        Handler handler = this.getMainHandler();
        // The timer is reset on every call, even when the view is already visible, so repeated
        // calls extend how long it stays.
        handler.removeCallbacks(this.hideRunnable);
        handler.postDelayed(this.hideRunnable, this.showDurationMs);
        if (this.isFeedbackVisible()) {
            // 已经可见，不再重复动画
        } else {
            this.setVisibility(View.VISIBLE);
            View contentView = this.getContentView();
            if (contentView != null) {
                this.viewDragHelper.smoothSlideViewTo(contentView, this.getOriginMarginLeft(), contentView.getTop());
            }

            this.invalidate();
        }
    }

    public void computeScroll() {
        // continueSettling(true) moves the settle one step, and invalidating schedules the next
        // call until it returns false.
        if (this.viewDragHelper != null && this.viewDragHelper.continueSettling(true)) {
            this.invalidate();
        }

    }

    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Lets ViewDragHelper take the gesture away from children once it detects a drag.
        return this.viewDragHelper != null && this.viewDragHelper.shouldInterceptTouchEvent(ev);
    }

    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // 布局后记录内容视图的初始左边距
        this.getOriginMarginLeft();
    }

    public boolean onTouchEvent(MotionEvent event) {
        // Events the detector reports as handled skip the drag helper. Returning true in every
        // case keeps the rest of the gesture coming after ACTION_DOWN.
        if (this.gestureDetector.onTouchEvent(event)) {
            return true;
        } else {
            if (this.viewDragHelper != null) {
                this.viewDragHelper.processTouchEvent(event);
            }

            return true;
        }
    }

    public final void setAnimatorClickListener(OnClickListener listener) {
        // The listener is not tied to View clicks; hideAndNotify calls it once the panel has slid
        // out after a tap.
        this.click = listener;
    }

    /** 面板回到初始位置后调用，清除展示标志并保持可见。 */
    private void showView() {
        TemporaryPrefs.saveMainFeedbackShow(this.getContext(), null);
        this.setVisibility(View.VISIBLE);
    }

    /**
     * 面板滑到右侧边缘后调用，清除展示标志并隐藏；
     * 若之前有单击，则触发点击回调。
     */
    private void hideAndNotify() {
        TemporaryPrefs.saveMainFeedbackShow(this.getContext(), null);
        this.setVisibility(View.INVISIBLE);
        if (clickPending) {
            // The flag is cleared before the callbacks run, so a later hide reached without a new
            // tap fires nothing. Both the listener and performClick run.
            clickPending = false;
            if (this.click != null) {
                this.click.onClick(this);
            }
            this.performClick();
        }
    }

    /** 将面板平滑滑出到右侧边缘。 */
    private void slideInContent() {
        // When the panel is already hidden this does nothing, so the timed hideRunnable has no
        // effect after a manual dismissal.
        if (!this.isFeedbackVisible()) {
            return;
        }
        View contentView = this.getContentView();
        if (contentView != null) {
            this.viewDragHelper.smoothSlideViewTo(contentView, this.getWidth(), contentView.getTop());
        }

        this.invalidate();
    }
}
