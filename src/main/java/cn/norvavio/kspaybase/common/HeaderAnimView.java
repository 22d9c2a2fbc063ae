/*
 * Draws three colored dots for a pull-to-refresh header and moves them through a small state
 * machine kept in state. While pulling (states 0 or 1) the stacked dots descend from the top
 * toward the vertical center in proportion to the pull. Reaching the center sets state 2 and
 * spreads green to the left and blue to the right. onFinish turns state 2 into 3, where the dots
 * bounce one after another in a loop that restarts while state stays 3. reset returns everything
 * to the top and state 0, and detaching while bouncing parks the loop so the next attach resumes
 * it.
 */
package cn.norvavio.kspaybase.common;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import cn.norvavio.pdf.share.util.DisplayUtil;

public class HeaderAnimView extends View implements PtrLoadingListener {
    private AnimatorSet bounceAnimator;
    /**
     * Only left and top of each Rect are used, as a dot's center x and y.
     */
    private Rect blueDot;
    private int centerX = 0;
    private int centerY = 0;
    private Rect greenDot;
    private AnimatorSet horizontalAnimator;
    private Paint paint;
    /**
     * Overwritten with 3dp in pixels by initPaints in the constructor, before any draw.
     */
    private int radius = 9;
    /**
     * Vertical bounce offsets in pixels, added to centerY by updateDotPositions.
     */
    private int blueOffset = 0;
    private int greenOffset = 0;
    private int orangeOffset = 0;
    private Rect orangeDot;
    /**
     * 0 after reset, 1 while following the pull, 2 spread at the center, 3 bouncing.
     */
    private int state = 0;
    /**
     * Set when detaching interrupts a bounce, so onAttachedToWindow can restart it.
     */
    private boolean bounceOnAttach = false;

    public HeaderAnimView(Context context) {
        this(context, null);
    }

    public HeaderAnimView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    private void initPaints() {
        // Flag 1 is ANTI_ALIAS_FLAG.
        this.paint = new Paint(1);
        this.paint.setStyle(Paint.Style.FILL);
        this.greenDot = new Rect();
        this.blueDot = new Rect();
        this.orangeDot = new Rect();
        this.radius = DisplayUtil.dip2px(getContext(), 3.0f);
    }

    @Override
    public void onStart() {
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (this.bounceOnAttach) {
            this.bounceOnAttach = false;
            startBounceAnimation();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // state drops to 2 before cancel because cancelling an AnimatorSet also fires its end
        // callback, which restarts the loop only while state is 3; state 2 is also what
        // startBounceAnimation requires on reattach.
        if (this.state == 3 && this.bounceAnimator != null) {
            this.state = 2;
            this.bounceOnAttach = true;
            this.bounceAnimator.cancel();
        }
        super.onDetachedFromWindow();
    }

    @Override
    public void onFinish() {
        startBounceAnimation();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The center comes from the measured size and stays 0 until the first measure.
        this.centerX = getMeasuredWidth() / 2;
        this.centerY = getMeasuredHeight() / 2;
    }

    @Override
    public void onPositionChange(PtrIndicator mPtrIndicator) {
        // Pull tracking pauses while the spread animation runs, so its x moves are not
        // overwritten.
        if (this.horizontalAnimator == null || !this.horizontalAnimator.isStarted()) {
            float height;
            if (this.state == 1 || this.state == 0) {
                // Example: a 100 px pull on a 200 px header gives 0.5, and with centerY 40 the
                // dots sit at y 20. The percent is clamped to 0..1, so pulling past the header
                // height pins the dots at centerY.
                height = (float) mPtrIndicator.getCurrentPosY();
                float currentPercent = height / ((float) mPtrIndicator.getHeaderHeight());
                if (currentPercent < 0.0f) {
                    currentPercent = 0.0f;
                }
                if (currentPercent > 1.0f) {
                    height = 1.0f;
                } else {
                    height = currentPercent;
                }
                height = ((float) this.centerY) * height;
                this.greenDot.left = this.centerX;
                this.greenDot.top = (int) height;
                this.orangeDot.left = this.centerX;
                this.orangeDot.top = (int) height;
                this.blueDot.left = this.centerX;
                this.blueDot.top = (int) height;
                this.state = 1;
                // Exact equality holds because a clamped percent of 1 yields centerY itself;
                // spreading then begins, and tracking waits while it runs.
                if (this.greenDot.top == this.centerY) {
                    this.state = 2;
                    animateHorizontal(true);
                } else {
                    postInvalidate();
                }
            }
        }
        // Once spread, a release with a negative offsetY brings the dots back together and returns
        // to state 1.
        if (this.state == 2 && !mPtrIndicator.isUnderTouch() && mPtrIndicator.getOffsetY() < 0.0f) {
            this.state = 1;
            animateHorizontal(false);
        }
    }

    @Override
    public void onUiPositionUpdate(PtrIndicator ptrIndicator, byte state) {
    }

    @Override
    public void onHeaderAttached(PtrHeaderViewLayout headerViewLayout) {
    }

    @Override
    public void reset() {
        this.greenDot.left = this.centerX;
        this.greenDot.top = 0;
        this.orangeDot.left = this.centerX;
        this.orangeDot.top = 0;
        this.blueDot.left = this.centerX;
        this.blueDot.top = 0;
        this.greenOffset = 0;
        this.orangeOffset = 0;
        this.blueOffset = 0;
        // state is cleared before cancel so the end callback does not restart the loop.
        if (this.state == 3 && this.bounceAnimator != null) {
            this.state = 0;
            this.bounceAnimator.cancel();
        }
        this.state = 0;
        invalidate();
    }

    @Override
    public void setAnimViewVisibility(int visible) {
        setVisibility(visible);
    }

    @Override
    public void setAutoLoadingState(boolean mIsAutoLoading) {
    }

    public View getContentView() {
        return this;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Dots are drawn green, blue, then orange, so orange is on top while they overlap during
        // the pull.
        this.paint.setColor(Color.parseColor("#78bf32"));
        canvas.drawCircle((float) this.greenDot.left, (float) this.greenDot.top, (float) this.radius, this.paint);
        this.paint.setColor(Color.parseColor("#538fff"));
        canvas.drawCircle((float) this.blueDot.left, (float) this.blueDot.top, (float) this.radius, this.paint);
        this.paint.setColor(Color.parseColor("#ff8d3c"));
        canvas.drawCircle((float) this.orangeDot.left, (float) this.orangeDot.top, (float) this.radius, this.paint);
    }

    /**
     * Bounce layout: green 30 px left, orange at center, blue 30 px right, each lifted by its own
     * offset.
     */
    private void updateDotPositions() {
        this.greenDot.top = this.centerY + this.greenOffset;
        this.greenDot.left = this.centerX - 30;
        this.orangeDot.top = this.centerY + this.orangeOffset;
        this.orangeDot.left = this.centerX;
        this.blueDot.top = this.centerY + this.blueOffset;
        this.blueDot.left = this.centerX + 30;
    }

    /**
     * With collapse true, green moves 0 to -30 and then blue 0 to 30, spreading the dots. With
     * false, blue returns 30 to 0 and then green -30 to 0. Each leg takes 250 ms and changes only
     * x.
     */
    private void animateHorizontal(boolean collapse) {
        if (this.horizontalAnimator != null) {
            // The previous set is stopped so two sets do not move the dots at the same time.
            this.horizontalAnimator.cancel();
        }
        int blueEnd = 0;
        ValueAnimator greenAnimator = ValueAnimator.ofInt(new int[]{collapse ? 0 : -30, collapse ? -30 : 0});
        greenAnimator.setDuration(250L);
        greenAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                HeaderAnimView.this.greenDot.left = HeaderAnimView.this.centerX + ((Integer) animation.getAnimatedValue()).intValue();
                HeaderAnimView.this.postInvalidate();
            }
        });
        int[] iArr = new int[2];
        iArr[0] = collapse ? 0 : 30;
        if (collapse) {
            blueEnd = 30;
        }
        iArr[1] = blueEnd;
        ValueAnimator blueAnimator = ValueAnimator.ofInt(iArr);
        blueAnimator.setDuration(250L);
        blueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                HeaderAnimView.this.blueDot.left = HeaderAnimView.this.centerX + ((Integer) animation.getAnimatedValue()).intValue();
                HeaderAnimView.this.postInvalidate();
            }
        });
        this.horizontalAnimator = new AnimatorSet();
        if (collapse) {
            this.horizontalAnimator.play(greenAnimator).before(blueAnimator);
        } else {
            this.horizontalAnimator.play(greenAnimator).after(blueAnimator);
        }
        this.horizontalAnimator.start();
    }

    private void startBounceAnimation() {
        // Only the spread state starts bouncing; onFinish does nothing in other states.
        if (this.state == 2) {
            this.state = 3;
            if (this.horizontalAnimator != null) {
                // end jumps the spread to its final x values, green at -30 and blue at +30, before
                // updateDotPositions takes over.
                this.horizontalAnimator.end();
            }
            // Each dot rises 12 px and returns within 250 ms; the three run in sequence green,
            // orange, blue, 750 ms per loop.
            ValueAnimator greenAnimator = ValueAnimator.ofInt(new int[]{0, -12, 0});
            greenAnimator.setDuration(250L);
            greenAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    HeaderAnimView.this.greenOffset = ((Integer) animation.getAnimatedValue()).intValue();
                    HeaderAnimView.this.updateDotPositions();
                    HeaderAnimView.this.postInvalidate();
                }
            });
            ValueAnimator orangeAnimator = ValueAnimator.ofInt(new int[]{0, -12, 0});
            orangeAnimator.setDuration(250L);
            orangeAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    HeaderAnimView.this.orangeOffset = ((Integer) animation.getAnimatedValue()).intValue();
                    HeaderAnimView.this.updateDotPositions();
                    HeaderAnimView.this.postInvalidate();
                }
            });
            ValueAnimator blueAnimator = ValueAnimator.ofInt(new int[]{0, -12, 0});
            blueAnimator.setDuration(250L);
            blueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    HeaderAnimView.this.blueOffset = ((Integer) animation.getAnimatedValue()).intValue();
                    HeaderAnimView.this.updateDotPositions();
                    HeaderAnimView.this.postInvalidate();
                }
            });
            if (this.bounceAnimator != null) {
                this.bounceAnimator.cancel();
            }
            this.bounceAnimator = new AnimatorSet();
            this.bounceAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // keep bouncing until the state changes
                    if (HeaderAnimView.this.state == 3) {
                        HeaderAnimView.this.bounceAnimator.start();
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }
            });
            // The two before calls chain green, orange and blue in that order.
            this.bounceAnimator.play(greenAnimator).before(orangeAnimator);
            this.bounceAnimator.play(orangeAnimator).before(blueAnimator);
            this.bounceAnimator.start();
        }
    }
}
