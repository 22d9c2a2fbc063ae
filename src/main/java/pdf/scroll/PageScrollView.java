/*
 * Abstract base for a PDF view's scroll and zoom controller. A FlingScroller drives flings and
 * timed scrolls, and a ZoomScroller's steps go to scrollAndScale with only the x factor. Motion is
 * applied as deltas: each step subtracts the last applied position in scrollX/scrollY from the
 * scroller's current position and passes the difference to the subclass's scrollByWithOverscroll.
 * flingInternal steps through FlingRunnable/updateScroll, which reposts itself every 16 ms.
 * beginFling only primes the scroller and invalidates, so its steps run through computeScroll.
 * resetScroll clears the shared state at the end of a motion, and dispose nulls view, scroller and
 * handler, so it must be the last call.
 */
package pdf.scroll;

import android.os.Handler;
import android.os.Looper;
import android.view.animation.AnimationUtils;

import cn.norvavio.pdf.share.util.MainThreadHandler;
import cn.norvavio.pdf.viewer.reader.PDFRenderView;

public abstract class PageScrollView implements ScrollController {
    protected Handler handler = new Handler(Looper.getMainLooper());
    protected PDFRenderView view;
    protected FlingScroller scroller;
    protected ScaleParams scaleParams;
    protected ZoomScroller zoomScroller;

    protected boolean scrolling;
    protected boolean locked;
    protected float maxScrollX;
    protected float maxScrollY;
    protected int scrollX;
    protected int scrollY;
    private int flingVelocityY;
    private boolean animating;
    /**
     * 30% of the density-scaled fling cap, for example 2100 at density 2; canOverScroll compares
     * the vertical fling speed against it.
     */
    private final int flingThreshold;
    private long lastFrameTime;
    private FlingRunnable flingRunnable = new FlingRunnable();
    /**
     * Checks scroller because dispose sets it to null while a post may still be queued.
     */
    private Runnable computeRunnable = new Runnable() {
        @Override
        public void run() {
            if (scroller != null) computeScroll();
        }
    };
    protected boolean bounceEnabled;
    public PageScrollView(PDFRenderView view) {
        this.view = view;
        scroller = new FlingScroller(view.getContext());
        this.flingThreshold = (int) (scroller.getMaxFlingY() * 0.3f);
        scaleParams = new ScaleParams();
        zoomScroller = new ZoomScroller(view.getContext());
        zoomScroller.setHandler(MainThreadHandler.getInstance().getHandler());
        // Each zoom step becomes scrollAndScale with the incremental x factor only. A finished
        // zoom also runs onStop, which calls the onZoomStop hook, and a cancelled zoom does
        // nothing here.
        zoomScroller.setListener(new ZoomScroller.ZoomListener() {
            @Override
            public void onZoomUpdate(float scaleX, float scaleY, float pivotX, float pivotY) {
                scrollAndScale(scaleX, pivotX, pivotY);
            }

            @Override
            public void onZoomFinished(float scaleX, float scaleY, float pivotX, float pivotY) {
                scrollAndScale(scaleX, pivotX, pivotY); // finish
                onStop();
            }

            @Override
            public void onZoomCancelled() {
            }

        });
    }

    /**
     * Acts only when reset is true, so stopScroll's call with false leaves a running zoom alone.
     */
    private void abortZoom(boolean reset) {
        if (reset && zoomScroller.abortZoom(reset))
            onZoomStop();
    }

    /**
     * Acts when the scroller is still moving, or when resetting while the scrolling flag is still
     * set. Without reset, and outside the computeScroll path, it posts FlingRunnable at the front
     * of the queue. updateScroll then sees the aborted scroller as finished and runs its end
     * branch.
     */
    private void finishScroll(boolean reset) {
        if (isScrollerActive() || (reset && scrolling)) {
            cancelTask(flingRunnable);
            cancelTask(computeRunnable);
            scroller.abortAnimation();
            if (reset)
                resetScroll();
            else if (!animating) {
                flingRunnable.resetOverscroll();
                handler.postAtFrontOfQueue(flingRunnable);
            }
            if (animating) {
                view.postInvalidate();
            }
        }
    }

    private void updateScroll(boolean useOverscroll) {
        if (scroller == null) {
            return;
        }

        boolean finished = !scroller.computeScrollOffset();
        int newX = scroller.getCurrX();
        int newY = scroller.getCurrY();

        // Motion toward zero is absorbed instead of scrolled. For example, with scrollX=100 and
        // newX=90, scrollX becomes 90, so the delta is 0; only motion away from zero produces a
        // scroll.
        if ((newX <= 0 && newX - scrollX > 0) || (newX > 0 && newX - scrollX < 0)) {
            scrollX = newX;
        }

        if ((newY <= 0 && newY - scrollY > 0) || (newY > 0 && newY - scrollY < 0)) {
            scrollY = newY;
        }

        // At the end, if the scroller did not stop on the recorded target, the remainder is
        // scrolled before the state is reset.
        if (finished) {
            if (scrolling && (scroller.getCurrX() != maxScrollX || scroller.getCurrY() != maxScrollY))
                scrollBy(maxScrollX - newX, maxScrollY - newY);
            onScrollEnd();
            return;
        }

        int diffH = newX - scrollX;
        int diffV = newY - scrollY;

        if (diffH != 0 || diffV != 0) {
            // If the subclass refuses the move, the scroll stops; stopScroll's queued
            // FlingRunnable then ends it.
            if (scrollByWithOverscroll(diffH, diffV, useOverscroll) == false) {
                stopScroll();
                return;
            }
            scrollX = newX;
            scrollY = newY;
        }
        // Reposts every 16 ms, roughly once per 60 Hz frame, until the scroller finishes.
        postTaskDelayed(flingRunnable, 16);
    }

    @Override
    public boolean scrollBy(float dx, float dy) {
        return scrollByWithOverscroll(dx, dy, bounceEnabled);
    }

    /**
     * While scrolling, or when the view lies entirely above the window's top (window y plus bottom
     * is at most 0), the next step goes through computeRunnable in 16 ms instead of invalidating.
     * The window location is read only when not scrolling.
     */
    protected void scheduleRedraw(boolean scrolling) {
        int[] pos = !scrolling ? view.getLocInWindow() : null;
        if (scrolling || pos[1] + view.getBottom() <= 0) {
            handler.postDelayed(computeRunnable, 16);
        } else {
            view.invalidate();
        }
    }

    @Override
    public void stopScroll() {
        abortZoom(false);
        finishScroll(false);
    }

    @Override
    public boolean zoomTo(ScaleParams scaleParams) {
        zoomScroller.zoomTo(scaleParams);
        return true;
    }

    /**
     * The int argument is the duration, and the boolean decides whether an active scroll is
     * stopped first; the bounce flag comes from bounceEnabled.
     */
    @Override
    public boolean fling(float v, float v1, int i, boolean b) {
        return flingInternal(v, v1, i, b, bounceEnabled);
    }

    /** A locked scroller moves by nothing. */
    @Override
    public boolean canScrollBy(float dx, float dy) {
        return !locked;
    }

    @Override
    public boolean isAnimating() {
        return animating;
    }

    @Override
    public boolean flingWithDefaultDuration(float v, float v1) {
        return flingWithDuration(v, v1, 500);
    }

    /**
     * True only while a fling is still running and started with at least flingThreshold of
     * vertical speed.
     */
    @Override
    public boolean canOverScroll() {
        return !scroller.isFinished() && Math.abs(flingVelocityY) >= flingThreshold;
    }

    @Override
    public void onSizeChanged() {
    }

    /**
     * Starts from the origin with bounds of plus or minus 0xffffff, which makes clamping unlikely
     * to matter.
     */
    @Override
    public void startFling(float velocityX, float velocityY) {
        beginFling(0, 0, (int) velocityX, velocityY, -0xffffff, 0xffffff, -0xffffff, 0xffffff);
    }

    /**
     * Zero speed on both axes returns with no state change.
     */
    public void beginFling(int startX, int startY, float velocityX, float velocityY, int minX, int maxX, int minY, int maxY) {
        if (velocityX == 0 && velocityY == 0) return;
        // A locked controller skips the stop, but the scroller below is still overwritten with the
        // new fling.
        if (!locked) {
            stopScroll();
        }
        scrolling = true;
        flingVelocityY = (int) velocityY;
        scrollX = startX;
        scrollY = startY;
        scroller.fling(startX, startY, (int) velocityX, (int) velocityY, minX, maxX, minY, maxY);
        // The clamped targets become maxScrollX/Y, which updateScroll's end branch compares
        // against.
        maxScrollX = scroller.getFinalX();
        maxScrollY = scroller.getFinalY();
        // Removes any pending FlingRunnable so this fling is stepped only through computeScroll.
        cancelTask(flingRunnable);
        view.postInvalidate();
    }

    protected void stopAndReset() {
        abortZoom(true);
        finishScroll(true);
    }

    @Override
    public void dispose() {
        stopAndReset();
        view = null;
        scroller = null;
        handler = null;
    }

    @Override
    public float getScale() {
        return 0.0F;
    }

    protected boolean isScrollerActive() {
        return scroller != null && !scroller.isFinished();
    }

    /**
     * Hook that lets subclasses stop a computeScroll-driven fling after a given step.
     */
    protected boolean shouldSkipFling(int paramInt1, int paramInt2) {
        return false;
    }

    @Override
    public boolean isScrolling() {
        return scrolling;
    }

    protected void onStop() {
        onZoomStop();
    }

    public void onScrollEnd() {
        resetScroll();
    }

    @Override
    public boolean zoomWithDuration(ScaleParams scaleParams, int duration) {
        zoomScroller.zoomWithDuration(scaleParams, duration);
        return true;
    }

    protected void onFlingStart() {

    }

    protected void postTask(Runnable runnable) {
        handler.post(runnable);
    }

    protected void postTaskDelayed(Runnable runnable, long millis) {
        handler.postDelayed(runnable, millis);
    }

    @Override
    public boolean flingWithDuration(float velocityX, float velocityY, int duration) {
        return fling(velocityX, velocityY, duration, true);
    }

    protected void cancelTask(Runnable runnable) {
        handler.removeCallbacks(runnable);
    }

    protected void onZoomStop() {

    }

    /**
     * Clears every piece of per-motion state, so the next motion starts measuring deltas from 0.
     */
    protected void resetScroll() {
        scrolling = false;
        flingVelocityY = 0;
        scrollX = scrollY = 0;
        maxScrollX = maxScrollY = 0;
        flingRunnable.resetOverscroll();
    }

    /**
     * The frame-driven step. The first step with motion left fires onFlingStart, and once the
     * scroller finishes, the animating flag is cleared, onScrollEnd runs and the view is redrawn.
     * Unlike computeRunnable, it does not check scroller for null.
     */
    @Override
    public void computeScroll() {
        boolean hasMore = scroller.computeScrollOffset();

        if (hasMore) {
            if (!animating) onFlingStart();
            animating = true;

            int newX = scroller.getCurrX();
            int newY = scroller.getCurrY();

            // Uses the same absorption rule as updateScroll: only motion away from zero becomes a
            // delta.
            if ((newX <= 0 && newX - scrollX > 0) || (newX > 0 && newX - scrollX < 0)) {
                scrollX = newX;
            }
            if ((newY <= 0 && newY - scrollY > 0) || (newY > 0 && newY - scrollY < 0)) {
                scrollY = newY;
            }

            int diffH = newX - scrollX;
            int diffV = newY - scrollY;

            boolean hasDiff = diffH != 0 || diffV != 0;
            if (hasDiff) {
                // Stops if the subclass refuses the move or asks to skip, but still records the
                // new position.
                if (!scrollByWithOverscroll(diffH, diffV, bounceEnabled) || shouldSkipFling(diffH, diffV)) {
                    stopScroll();
                }
                scrollX = newX;
                scrollY = newY;
            } else {
                // With no delta this step, another computeScroll is scheduled 16 ms later.
                scheduleRedraw(true);
            }
        } else if (scroller.isFinished() && animating) {
            animating = false;
            onScrollEnd();
            view.invalidate();
        }
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    /**
     * The velocity values act as a distance: the animated path runs startScroll with dx=velocityX
     * and dy=velocityY. Values of at most 5 on both axes, or calls less than 250 ms after the
     * previous one, are applied at once and end immediately. Since lastFrameTime starts at 0, the
     * first call animates unless both values are small.
     */
    public boolean flingInternal(float velocityX, float velocityY, int duration, boolean useOverscroll, boolean useBounce) {

        long currentFrameTime = AnimationUtils.currentAnimationTimeMillis();
        long frameTimeInterval = currentFrameTime - lastFrameTime;
        lastFrameTime = currentFrameTime;

        // When useOverscroll is set, an active scroll is stopped before the new one starts.
        if (scrolling && useOverscroll)
            stopScroll();
        boolean success;
        if (Math.abs(velocityX) <= 5 && Math.abs(velocityY) <= 5) {
            success = scrollByWithOverscroll(velocityX, velocityY, useBounce);
            onScrollEnd();
        } else if (frameTimeInterval < 250) {
            success = scrollByWithOverscroll(velocityX, velocityY, useBounce);
            onScrollEnd();
        } else {
            // The animated path reports success without checking whether the subclass will accept
            // the moves.
            success = true;
            scrolling = true;
            maxScrollX = velocityX;
            maxScrollY = velocityY;
            scrollX = scrollY = 0;
            scroller.startScroll(0, 0, (int) velocityX, (int) velocityY, duration);
            cancelTask(flingRunnable);
            flingRunnable.setOverscroll(useBounce);
            postTask(flingRunnable);
        }
        return success;
    }


    /**
     * Steps the timed scroll through updateScroll, using its own overscroll flag, which
     * setOverscroll sets and resetOverscroll returns to bounceEnabled.
     */
    private class FlingRunnable implements Runnable {
        private boolean overscroll = bounceEnabled;

        /**
         * 重置
         */
        public void resetOverscroll() {
            overscroll = bounceEnabled;
        }

        public void setOverscroll(boolean usevOverscroll) {
            overscroll = usevOverscroll;
        }

        @Override
        public void run() {
            updateScroll(overscroll);
        }
    }


}
