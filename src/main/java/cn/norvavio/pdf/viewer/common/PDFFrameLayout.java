/*
 * A CoordinatorLayout root container that keeps a tablet-mode flag, tells registered listeners
 * when the window attaches or detaches, and can run one task after the next draw. Each size change
 * recomputes the flag with DisplayUtil.isViewAboveNavBar and notifies TabletModeListeners only
 * when the value flips. After each dispatchDraw, a task set through setRunnableWhenDraw runs once
 * and is then cleared. fitSystemWindows applies the default inset handling and then zeroes the top
 * padding.
 */
package cn.norvavio.pdf.viewer.common;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import cn.norvavio.pdf.share.util.DisplayUtil;

import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArrayList;

public class PDFFrameLayout extends CoordinatorLayout {
    /**
     * Starts false, so the first size change notifies listeners only if it computes true.
     */
    private boolean tabletMode = false;
    private ArrayList<TabletModeListener> tabletModeListeners;
    private boolean drawn = false;
    /**
     * Iteration over a CopyOnWriteArrayList works on a snapshot, so a listener may add or remove
     * listeners during the attach or detach loop without a ConcurrentModificationException.
     */
    private CopyOnWriteArrayList<WindowAttachListener> attachListeners;
    /**
     * Holds at most one task, so setting a new one before the next draw replaces the previous one.
     */
    private Runnable pendingDrawTask = null;

    private boolean fitWindowsEnabled = true;

    public PDFFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Listeners hear only real changes: setting true while already true returns before any
     * callback.
     */
    private void setTabletMode(boolean tabletMode) {
        if (this.tabletMode == tabletMode) {
            return;
        }
        this.tabletMode = tabletMode;
        if (tabletModeListeners == null) {
            return;
        }
        for (int i = 0, size = tabletModeListeners.size(); i < size; i++) {
            tabletModeListeners.get(i).onTabletModeChanged(tabletMode);
        }
    }

    public interface CustomInsetsListener {
    }

    public interface TabletModeListener {
        void onTabletModeChanged(boolean isTablet);
    }

    public interface WindowAttachListener {
        void onViewAttachedToWindow(View v);

        void onViewDetachedFromWindow(View v);
    }

    public void setCustomOnApplyWindowInsetsListener(CustomInsetsListener listener) {
    }

    /**
     * The list is made on first use, and duplicates are allowed: a listener added twice is called
     * twice per event until removed twice.
     */
    public void addAttachListener(WindowAttachListener attachListener) {
        if (attachListeners == null) {
            attachListeners = new CopyOnWriteArrayList<>();
        }
        attachListeners.add(attachListener);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // drawn only ever becomes true and stays true for the view's life.
        if (!drawn) {
            drawn = true;
        }
        super.dispatchDraw(canvas);

        // The task runs after the children have been drawn, so it follows a completed frame, and
        // it is then dropped so it does not run again.
        if (pendingDrawTask != null) {
            pendingDrawTask.run();
            pendingDrawTask = null;
        }
    }

    public void removeAttachListener(WindowAttachListener attachListener) {
        if (attachListeners == null) {
            return;
        }
        attachListeners.remove(attachListener);
    }

    /**
     * The default handling applies the insets first; only the top padding is then forced to 0, so
     * left, right and bottom keep whatever it set.
     */
    @Override
    protected boolean fitSystemWindows(Rect insets) {
        boolean ret = super.fitSystemWindows(insets);

        setPadding(
                getPaddingLeft(),
                0,
                getPaddingRight(),
                getPaddingBottom()
        );
        return ret;
    }

    @Override
    public boolean isAttachedToWindow() {
        // A View has a Handler only while it has attach info, so a non-null Handler means the view
        // is attached to a window.
        return getHandler() != null;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        // With no listener registered, the loop is skipped.
        if (attachListeners == null || attachListeners.size() <= 0) {
            return;
        }

        for (WindowAttachListener attachListener : attachListeners) {
            attachListener.onViewAttachedToWindow(this);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (attachListeners == null || attachListeners.size() <= 0) {
            return;
        }

        for (WindowAttachListener attachListener : attachListeners) {
            attachListener.onViewDetachedFromWindow(this);
        }
    }

    @Override
    public void onInitializeAccessibilityEvent(AccessibilityEvent event) {
        super.onInitializeAccessibilityEvent(event);
    }

    @Override
    public void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfo info) {
        super.onInitializeAccessibilityNodeInfo(info);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // The flag is updated before the superclass sees the new size, so tablet-mode listeners
        // react first.
        setTabletMode(DisplayUtil.isViewAboveNavBar(this, getContext()));
        super.onSizeChanged(w, h, oldw, oldh);
    }

    /**
     * Replaces any task not yet run; the new one runs once, after the next dispatchDraw.
     */
    public void setRunnableWhenDraw(Runnable runnableWhenDraw) {
        this.pendingDrawTask = runnableWhenDraw;
    }
}
