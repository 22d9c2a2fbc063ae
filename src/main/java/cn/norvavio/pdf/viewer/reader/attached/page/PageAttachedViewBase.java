/*
 * Overlay view for page-mode reading that passes scroll, zoom, fling, reset and rect changes to a
 * custom scroll bar. initChildViews stores the render view and posts the scroll bar's creation to
 * the main thread, so every forward is guarded by a null check until that task runs. Activating a
 * page refreshes the renderer unless the static suppressRender flag is set; the flag is cleared
 * after it skips one refresh.
 */
package cn.norvavio.pdf.viewer.reader.attached.page;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import cn.norvavio.pdf.share.util.DisplayUtil;
import cn.norvavio.pdf.share.util.MainThreadHandler;
import cn.norvavio.pdf.viewer.reader.PDFRenderView;
import cn.norvavio.pdf.viewer.reader.attached.AttachedViewBase;
import cn.norvavio.pdf.viewer.reader.attached.components.scrollbar.CusScrollBar;

import app.shell.ReaderManager;

public class PageAttachedViewBase extends AttachedViewBase {
    /**
     * One-shot switch shared by all instances: when true, the next onPageChanged skips its render
     * refresh and resets the flag to false.
     */
    public static boolean suppressRender;
    private PDFRenderView renderView;
    private CusScrollBar scrollBar = null;

    public PageAttachedViewBase(Context context, AttributeSet attrs) {
        super(context, attrs);

        // In right-to-left locales the layout direction is forced to left-to-right, so children
        // are placed left to right in every locale.
        if (DisplayUtil.isRtlLayout()) {
            setLayoutDirection(LAYOUT_DIRECTION_LTR);
        }

        initEditButton();

        scheduleRefresh();
    }

    /**
     * Runs as a posted task after initChildViews has set renderView, which the scroll bar's
     * constructor receives; the current viewRect is applied at once so the bar does not wait for
     * the next rect change.
     */
    private void addScrollBar() {
        addView(scrollBar = new CusScrollBar(getContext(), renderView));
        scrollBar.updateRect(viewRect);
    }

    @Override
    protected void onRectChanged() {
        super.onRectChanged();

        if (null != scrollBar) {
            scrollBar.updateRect(viewRect);
        }
    }

    /**
     * The scroll bar is told about the new page even when suppressRender skips the refresh. The
     * renderer is refreshed a second time while the fast-scroll UI is showing.
     */
    protected void onPageChanged(int activedPage) {
        if (null != scrollBar) {
            scrollBar.onPageChanged(activedPage);
        }
        if (suppressRender) {
            suppressRender = false;
            return;
        }
        renderView.getRender().refreshRender(true);
        if (renderView.isFastScrollShowing()) {
            renderView.getRender().refreshRender(true);
        }
    }

    @Override
    public void onScroll(float vOffset, float hOffset) {
        super.onScroll(vOffset, hOffset);
        if (null != scrollBar) {
            scrollBar.onScroll(vOffset, hOffset);
        }
    }

    @Override
    public void onZoom(float ratio, float pivotX, float pivotY) {
        super.onZoom(ratio, pivotX, pivotY);
        if (null != scrollBar) {
            scrollBar.onZoom(ratio, pivotX, pivotY);
        }
    }

    /**
     * Only the scroll bar is reset here; the superclass reset is not called.
     */
    @Override
    public void onReset() {
        if (null != scrollBar) {
            scrollBar.onReset();
        }
    }

    /**
     * Clearing scrollBar after removing the views makes later scroll, zoom and page callbacks skip
     * the bar through their null checks.
     */
    @Override
    public void dispose() {
        super.dispose();
        removeAllViews();
        scrollBar = null;
    }

    @Override
    public boolean handleTouchEvent(MotionEvent event) {
        return super.handleTouchEvent(event);
    }

    /**
     * The local page handling, including the scroll bar update and the possible refresh, runs
     * before the superclass sees the activation.
     */
    @Override
    public void onActivated(int page) {
        onPageChanged(page);
        super.onActivated(page);
    }

    @Override
    public void onFling(float velocityY, float velocityX) {
        super.onFling(velocityY, velocityX);
        if (null != scrollBar) {
            scrollBar.onFling(velocityY, velocityX);
        }
    }

    /**
     * The scroll bar is added through a posted task rather than directly, so it exists only after
     * the main thread runs that task.
     */
    @Override
    protected void initChildViews() {
        renderView = ReaderManager.getInstance().getRenderView();
        MainThreadHandler.getInstance().post(PageAttachedViewBase.this::addScrollBar);
    }
}
