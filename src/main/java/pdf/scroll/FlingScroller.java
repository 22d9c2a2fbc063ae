/*
 * Moves a 2D position over time in one of two modes: startScroll (mode 0) covers a fixed delta in
 * a given time, and fling (mode 1) slows from a start speed under constant friction along one
 * direction, held inside a min/max box. After starting a motion, callers call computeScrollOffset
 * repeatedly and read getCurrX/getCurrY. It returns false once the motion has finished. Elapsed
 * time comes from AnimationUtils.currentAnimationTimeMillis, and abortAnimation jumps straight to
 * the final position.
 */
package pdf.scroll;

import android.content.Context;
import android.view.ViewConfiguration;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;

public class FlingScroller {
    private static float VISCOUS_SCALE = 8.0F;
    /**
     * Set once in the static block so that viscousFluid(1) returns exactly 1.
     */
    private static float VISCOUS_NORMALIZE;
    private int currX;
    private int currY;
    private float deltaX;
    private float deltaY;
    private int duration;
    private float durationReciprocal;
    private boolean finished;
    private float friction;
    private Interpolator interpolator;
    private int maxFlingX;
    private int maxFlingY;
    private int maxX;
    private int maxY;
    private int minX;
    private int minY;
    private int mode;
    private int startX;
    private long startTime;
    private int startY;
    private float velocity;
    private float dirX;
    private float dirY;
    private int finalX;
    private int finalY;

    static {
        // Must be 1 while viscousFluid(1) runs, so that the call returns the raw value whose
        // reciprocal then becomes the factor.
        VISCOUS_NORMALIZE = 1.0F;
        VISCOUS_NORMALIZE = 1.0F / viscousFluid(1.0F);
    }

    public FlingScroller(Context context) {
        this(context, null);
    }

    public FlingScroller(Context context, Interpolator interpolator) {
        this.dirX = 0.0F;
        this.dirY = 1.0F;
        this.finished = true;
        // In density-independent units per second; it is multiplied by density below, so density 2
        // caps each axis at 7000.
        this.maxFlingX = 3500;
        this.maxFlingY = this.maxFlingX;
        this.interpolator = interpolator;
        float density = context.getResources().getDisplayMetrics().density;
        float ppi = 160.0F * density;
        // Constant deceleration in pixels per second squared, scaled by screen pixel density and
        // the platform scroll friction; fling derives both duration and distance from it.
        this.friction = (ppi * 433.06998F * ViewConfiguration.getScrollFriction());
        this.maxFlingX = ((int) (this.maxFlingX * density));
        this.maxFlingY = this.maxFlingX;
    }

    /**
     * Eases progress t in [0,1], with t scaled by 8. Below 1 the curve is t - 1 + e^-t; above it,
     * it rises from e^-1 toward 1. At the joint both branches give about 0.3679, so the curve is
     * continuous, and multiplying by VISCOUS_NORMALIZE makes t=1 map to 1.
     */
    static float viscousFluid(float t) {
        t *= VISCOUS_SCALE;
        if (t < 1.0F) {
            t -= (1.0F - (float) Math.exp(-t));
        } else {
            t = 1.0F - (float) Math.exp(1.0F - t);
            t = 0.36787945F + 0.63212055F * t;
        }
        return t * VISCOUS_NORMALIZE;
    }

    /**
     * After this, computeScrollOffset returns false, and getCurrX/getCurrY report the final
     * position.
     */
    public void abortAnimation() {
        this.currX = this.finalX;
        this.currY = this.finalY;
        this.finished = true;
    }

    /**
     * Returns true on every running step, including the step that finishes the motion, so callers
     * still draw the last position. It returns false only when called after that.
     */
    public boolean computeScrollOffset() {
        if (this.finished) {
            return false;
        }

        int timePassed = (int) (AnimationUtils.currentAnimationTimeMillis() - this.startTime);

        if (timePassed < this.duration) {
            switch (this.mode) {
                case 0:
                    // The fraction of the duration that has passed, always below 1 here because
                    // timePassed < duration.
                    float x = timePassed * this.durationReciprocal;

                    if (this.interpolator == null) {
                        x = viscousFluid(x);
                    } else {
                        x = this.interpolator.getInterpolation(x);
                    }
                    this.currX = (this.startX + Math.round(this.deltaX * x));
                    this.currY = (this.startY + Math.round(this.deltaY * x));
                    break;
                case 1:
                    // Uses the kinematic formula d = v t - f t^2 / 2. For example, with v=1000 and
                    // f=2000, at t=0.25 s the distance is 250 - 62.5 = 187.5 pixels, split between
                    // the axes by dirX and dirY.
                    float t = timePassed / 1000.0F;

                    float distance = this.velocity * t - this.friction * t * t / 2.0F;
                    this.currX = (this.startX + Math.round(this.dirX * distance));
                    this.currX = Math.min(this.currX, this.maxX);
                    this.currX = Math.max(this.currX, this.minX);

                    this.currY = (this.startY + Math.round(distance * this.dirY));
                    this.currY = Math.min(this.currY, this.maxY);
                    this.currY = Math.max(this.currY, this.minY);

                    // Ends early once both axes sit at their clamped targets, for example after
                    // reaching a bound before the time runs out.
                    if ((this.currX == this.finalX) && (this.currY == this.finalY)) {
                        this.finished = true;
                    }
                    break;
            }
        } else {
            // Once the time is up it snaps to the target and marks itself finished, but still
            // returns true for this call.
            this.currX = this.finalX;
            this.currY = this.finalY;
            this.finished = true;
        }
        return true;
    }

    public void fling(int startX, int startY, int velocityX, int velocityY, int minX, int maxX, int minY, int maxY) {
        this.mode = 1;
        this.finished = false;

        // Each axis is capped separately before the combined speed is computed.
        if (velocityX > this.maxFlingX) velocityX = this.maxFlingX;
        else if (velocityX < -this.maxFlingX) velocityX = -this.maxFlingX;
        if (velocityY > this.maxFlingY) velocityY = this.maxFlingY;
        else if (velocityY < -this.maxFlingY) velocityY = -this.maxFlingY;

        this.velocity = ((float) Math.hypot(velocityX, velocityY));
        // Speed reaches zero after v/f seconds; with v=1000 and f=2000 that is 500 ms.
        this.duration = ((int) (1000.0F * this.velocity / this.friction));
        this.startTime = AnimationUtils.currentAnimationTimeMillis();
        this.startX = startX;
        this.startY = startY;
        // With zero speed the direction falls back to (1,1), but duration and distance are 0, so
        // the position does not move.
        this.dirX = (this.velocity == 0.0F ? 1.0F : velocityX / this.velocity);
        this.dirY = (this.velocity == 0.0F ? 1.0F : velocityY / this.velocity);

        // The stopping distance v^2/(2f), for example 1000^2/4000 = 250. Each axis's target is
        // then clamped into [min, max].
        int totalDistance = (int) (this.velocity * this.velocity / (2.0F * this.friction));
        this.minX = minX;
        this.maxX = maxX;
        this.minY = minY;
        this.maxY = maxY;
        this.finalX = (startX + Math.round(this.dirX * totalDistance));
        this.finalX = Math.min(this.finalX, this.maxX);
        this.finalX = Math.max(this.finalX, this.minX);
        this.finalY = (startY + Math.round(this.dirY * totalDistance));
        this.finalY = Math.min(this.finalY, this.maxY);
        this.finalY = Math.max(this.finalY, this.minY);
    }

    public final int getCurrX() {
        return this.currX;
    }

    public final int getCurrY() {
        return this.currY;
    }

    public final int getFinalX() {
        return this.finalX;
    }

    public final int getFinalY() {
        return this.finalY;
    }

    public int getMaxFlingY() {
        return maxFlingY;
    }

    public final boolean isFinished() {
        return this.finished;
    }

    /**
     * Duration 0 makes durationReciprocal infinite, but computeScrollOffset then skips straight to
     * the final position because timePassed < 0 is false.
     */
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        this.mode = 0;
        this.finished = false;
        this.duration = duration;
        this.startTime = AnimationUtils.currentAnimationTimeMillis();
        this.startX = startX;
        this.startY = startY;
        this.finalX = (startX + dx);
        this.finalY = (startY + dy);
        this.deltaX = dx;
        this.deltaY = dy;
        this.durationReciprocal = (1.0F / this.duration);
    }
}
