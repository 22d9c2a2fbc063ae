/*
 * Makes the page view a nested-scrolling child by handing every NestedScrollingChild method to a
 * NestedScrollingChildHelper built in the constructor, so an ancestor that supports nested
 * scrolling can take part in its scrolls and flings. Nested scrolling is switched on during
 * construction. The class sits between the logic layer and PDFRenderView in the class chain.
 */
package cn.norvavio.pdf.viewer.reader;

import android.content.Context;
import android.util.AttributeSet;

import androidx.core.view.NestedScrollingChild;
import androidx.core.view.NestedScrollingChildHelper;

public class PDFRenderView_NestedScrollingChild extends PDFRenderView_Logic implements NestedScrollingChild {
    private NestedScrollingChildHelper nestedHelper;


    public PDFRenderView_NestedScrollingChild(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public PDFRenderView_NestedScrollingChild(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * The helper must exist before setNestedScrollingEnabled, because that override forwards to
     * it. It is made only here, so any of these methods reached from a superclass constructor
     * would find it null.
     */
    private void initView() {
        nestedHelper = new NestedScrollingChildHelper(this);
        setNestedScrollingEnabled(true);
    }

    /**
     * These scratch arrays stay fixed for the view's life; when they are passed to the dispatch
     * methods, the helper overwrites their contents on each call.
     */
    public final int[] consumedBuffer = new int[2];
    public final int[] offsetInWindow = new int[2];
    public final int[] scrollConsumed = new int[2];




    /**
     * 子控件向嵌套滚动父视图报告他的fling动作
     *
     * @param velocityX View的速度x
     * @param velocityY View的速度y
     * @param consumed 子控件是否已消费此fling
     * @return 父视图消费了fling时返回true
     */
    @Override
    public boolean dispatchNestedFling(float velocityX, float velocityY, boolean consumed) {
        return nestedHelper.dispatchNestedFling(velocityX, velocityY, consumed);
    }

    /**
     * 子控件在fling前先经过nestedparent的允许
     *
     * @param velocityX View的速度x
     * @param velocityY View的速度y
     * @return parent消费了fling，返回true
     */
    @Override
    public boolean dispatchNestedPreFling(float velocityX, float velocityY) {
        return nestedHelper.dispatchNestedPreFling(velocityX, velocityY);
    }

    /**
     * The helper fills consumed with what the parent used and offsetInWindow with how far the view
     * moved, and it returns true when the parent consumed any part of the scroll.
     */
    @Override
    public boolean dispatchNestedPreScroll(int dx, int dy, int[] consumed, int[] offsetInWindow) {
        return nestedHelper.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow);
    }

    /**
     * Reports what the child used and what was left over to the parent; the helper returns true
     * when the event was delivered.
     */
    @Override
    public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int[] offsetInWindow) {
        return nestedHelper.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow);
    }

    @Override
    public boolean hasNestedScrollingParent() {
        return nestedHelper.hasNestedScrollingParent();
    }

    @Override
    public boolean isNestedScrollingEnabled() {
        // The helper keeps its own flag, and that flag is what gates its dispatch methods.
        return nestedHelper.isNestedScrollingEnabled();
    }

    @Override
    public void setNestedScrollingEnabled(boolean enabled) {
        nestedHelper.setNestedScrollingEnabled(enabled);
    }

    /**
     * Returns true when a cooperating parent was found; the dispatch methods have an effect only
     * between this call and stopNestedScroll.
     */
    @Override
    public boolean startNestedScroll(int axes) {
        return nestedHelper.startNestedScroll(axes);
    }

    @Override
    public void stopNestedScroll() {
        nestedHelper.stopNestedScroll();
    }
}
