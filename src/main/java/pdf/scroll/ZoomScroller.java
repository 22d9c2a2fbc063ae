/*
 * Animates a scale change with an android.widget.Scroller over scale values multiplied by 5000.
 * Each run() on the handler turns the ratio of consecutive positions into an incremental scale
 * factor, reports it to the listener and reposts itself. The listener therefore gets
 * multiplicative steps, not absolute scales, and finishZoom sends a last correction so their
 * product reaches the end scale. A zoom requested while one is running stops the current one and
 * defers the new start through the handler.
 */
package pdf.scroll;

import android.content.Context;
import android.os.Handler;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.Scroller;

public class ZoomScroller implements Runnable {

    public interface ZoomListener {
        public void onZoomUpdate(final float xZoom, final float yZoom, final float pivotX, final float pivotY);

        public void onZoomFinished(final float scaleX, final float scaleY, final float pivotX, final float pivotY);

        public void onZoomCancelled();
    }

    Scroller scroller = null;
    float scaleX = 1.0f;
    float scaleY = 1.0f;
    float lastX = 1.0f;
    float lastY = 1.0f;
    private ZoomListener listener;
    private Handler handler = null;
    private ScaleParams params = null;
    private boolean aborted = false;
    /**
     * Counts deferred start requests still queued; only the one that brings it back to 0 starts.
     */
    private byte pendingCount = 0;
    private boolean finished = true;


    public ZoomScroller(final Context context) {
        this(context, new DecelerateInterpolator(1.2f));
    }

    public ZoomScroller(final Context context, final Interpolator interpolator) {
        scroller = new Scroller(context, interpolator);
        // Bound to the Looper of the constructing thread until setHandler replaces it.
        handler = new Handler();
    }

    public void setHandler(final Handler scrollHandler) {
        if (scrollHandler == null)
            throw new Error("Opt handler can not null !");
        handler = scrollHandler;
    }

    public void setListener(final ZoomListener zoomListener) {
        listener = zoomListener;
    }

    public void zoomTo(final ScaleParams scaleParams) {
        zoomWithDuration(scaleParams, 500);
    }

    public void zoomWithDuration(final ScaleParams scaleParams, final int duration) {
        if (scaleParams == null)
            throw new Error("ScaleParams can not null !");

        // A request whose ratios are both 1 is ignored.
        if (!scaleParams.isScaled()) return;

        if (isZooming()) {
            stop();
            synchronized (this) {
                ++pendingCount;
            }
            handler.post(new Runnable() {
                @Override
                public void run() {
                    synchronized (ZoomScroller.this) {
                        --pendingCount;
                    }
                    // Each queued request decrements the count, so of several quick requests only
                    // the last actually starts.
                    if (pendingCount == 0)
                        startZoom(scaleParams, duration);
                }
            });
        } else
            startZoom(scaleParams, duration);
    }

    private void startZoom(final ScaleParams scaleParams, final int duration) {
        // Copied so that later changes by the caller do not affect the running zoom.
        params = scaleParams.copy();

        scaleX = params.startScaleX;
        scaleY = params.startScaleY;

        // Multiplied by 5000 so integer positions hold the scale to four decimals; for example, a
        // zoom from 1 to 2 scrolls from 5000 to 10000.
        int startX = Math.round(scaleX * 5000.0F);
        int endX = Math.round(params.endScaleX * 5000.0F);
        int startY = Math.round(params.startScaleY * 5000.0F);
        int endY = Math.round(params.endScaleY * 5000.0F);
        // A negative duration falls back to 500 ms.
        int newDuration = duration < 0 ? 500 : duration;

        lastX = startX;
        lastY = startY;

        scroller.startScroll(startX, startY, (endX - startX), (endY - startY), newDuration);

        handler.post(this);
        finished = false;
    }

    public boolean stop() {
        return abortZoom(false);
    }

    /**
     * Returns false when no zoom is running, unless it is immediate and the last zoom has not been
     * finished. It sets aborted so that finishZoom reports factors of 1. An immediate abort
     * finishes synchronously; otherwise run is posted at the front of the queue, finds the
     * scroller finished and calls finishZoom.
     */
    public boolean abortZoom(final boolean immediate) {
        if (!isZooming() && !(immediate && !finished)) return false;

        scroller.abortAnimation();
        aborted = true;
        handler.removeCallbacks(this);
        if (listener != null)
            listener.onZoomCancelled();

        if (immediate)
            finishZoom();
        else
            handler.postAtFrontOfQueue(this);
        return true;
    }

    public boolean isZooming() {
        return !scroller.isFinished();
    }

    @Override
    public void run() {
        if (!scroller.computeScrollOffset()) {
            finishZoom();
            return;
        }

        float posX = scroller.getCurrX();
        float posY = scroller.getCurrY();
        // The step factor is the ratio of consecutive positions. For example, lastX 5000 and posX
        // 5500 give xOffset 1.1, after which scaleX becomes 1.1.
        float xOffset = posX / lastX;
        float yOffset = posY / lastY;
        float newX = scaleX * xOffset;
        float newY = scaleY * yOffset;

        // If this step would overshoot the end scale in the zoom's direction, the factor is
        // replaced by the one that lands exactly on it.
        if (params.isEnlargedX()) {
            if (newX > params.endScaleX) {
                xOffset = params.endScaleX / scaleX;
                posX = scroller.getFinalX();
            }
        } else if (newX < params.endScaleX) {
            xOffset = params.endScaleX / scaleX;
            posX = scroller.getFinalX();
        }

        if (params.isEnlargedY()) {
            if (newY > params.endScaleY) {
                yOffset = params.endScaleY / scaleY;
                posY = scroller.getFinalY();
            }
        } else if (newY < params.endScaleY) {
            yOffset = params.endScaleY / scaleY;
            posY = scroller.getFinalY();
        }
        if (listener != null)
            listener.onZoomUpdate(xOffset, yOffset, params.pivotX, params.pivotY);
        scaleX *= xOffset;
        scaleY *= yOffset;
        lastX = posX;
        lastY = posY;
        handler.post(this);
    }

    private void finishZoom() {
        float xOffset = 1.0f;
        float yOffset = 1.0f;

        if (!aborted) {
            // Sends the remaining factor; for example, scaleX 1.98 with end 2 gives about 1.0101.
            // After an abort both factors stay 1.
            xOffset = scaleX != params.endScaleX ? params.endScaleX / scaleX : 1.0f;
            yOffset = scaleY != params.endScaleY ? params.endScaleY / scaleY : 1.0f;
        }
        if (listener != null) {
            listener.onZoomFinished(xOffset, yOffset, params.pivotX, params.pivotY);
        }
        reset();
    }

    public void reset() {
        aborted = false;
        finished = true;
        scaleX = 1.0f;
        scaleY = 1.0f;
        lastX = 1.0f;
        lastY = 1.0f;
    }
}
