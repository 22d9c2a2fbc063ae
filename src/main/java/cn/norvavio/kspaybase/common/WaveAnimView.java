/*
 * Loading indicator that draws three filled dots side by side and bounces them upward one after
 * another in an endless loop. On attach it builds three 250 ms animators. Each moves one dot's
 * vertical offset from 0 to minus the amplitude and back, and they are chained left, center, right
 * in an AnimatorSet that restarts itself when it ends. Every frame recomputes all dot positions
 * from the shared center and offsets and requests a redraw, and detaching stops the loop and drops
 * the listeners.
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

public class WaveAnimView extends View {
    private Paint paint;
    /**
     * 波点间隔
     */
    private int spacing;
    /**
     * 波动的最大高度
     */
    private int amplitude;
    /**
     * Only left and top are used, as a dot's center x and y for drawCircle; the Rects must exist
     * before onMeasure calls updateDotPositions.
     */
    private Rect leftDot, rightDot, centerDot;
    private int centerX, centerY;
    private int dotRadius;
    private ValueAnimator thirdWaveAnimator, firstWaveAnimator;
    private ValueAnimator secondWaveAnimator;
    private AnimatorSet waveAnimatorSet;
    /**
     * Vertical offsets in pixels; negative values lift a dot above the center line.
     */
    private int leftOffset, centerOffset, rightOffset;

    public WaveAnimView(Context context) {
        this(context, null);
    }

    public WaveAnimView(Context context, AttributeSet attrs) {
        super(context, attrs);
        spacing = DisplayUtil.dip2px(getContext(), 10.0F);
        amplitude = DisplayUtil.dip2px(getContext(), 5.0F);
        dotRadius = DisplayUtil.dip2px(getContext(), 3.0F);
        leftOffset = centerOffset = rightOffset = 0;
        initPaint();
    }

    /**
     * Example: a measured size of 300 by 120 gives a center of (150, 60). The left dot sits at x
     * 150 minus spacing, and with an offset of -amplitude its y is 60 minus amplitude.
     */
    private void updateDotPositions() {
        leftDot.top = centerY + leftOffset;
        leftDot.left = centerX - spacing;
        centerDot.top = centerY + centerOffset;
        centerDot.left = centerX;
        rightDot.top = centerY + rightOffset;
        rightDot.left = centerX + spacing;
    }

    private void initPaint() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        // Fixed fill color shared by all three dots.
        paint.setColor(Color.parseColor("#E1E1E1"));
        leftDot = new Rect();
        rightDot = new Rect();
        centerDot = new Rect();
    }

    /**
     * EXACTLY takes the spec size, AT_MOST caps the default at the spec size, and UNSPECIFIED
     * keeps the default; for example AT_MOST 200 with a default of 300 gives 200.
     */
    protected int measureSize(int defaultSize, int measureSpec) {
        int result = defaultSize;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        if (specMode == MeasureSpec.EXACTLY) {
            result = specSize;
        } else if (specMode == MeasureSpec.AT_MOST) {
            result = Math.min(result, specSize);
        }
        return result;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Values run 0, -amplitude, 0, so the dot rises and returns within 250 ms.
        firstWaveAnimator = ValueAnimator.ofInt(0, -amplitude, 0);
        firstWaveAnimator.setDuration(250);
        firstWaveAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                leftOffset = (int) animation.getAnimatedValue();
                updateDotPositions();
                postInvalidate();
            }
        });
        secondWaveAnimator = ValueAnimator.ofInt(0, -amplitude, 0);
        secondWaveAnimator.setDuration(250);
        secondWaveAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                centerOffset = (int) animation.getAnimatedValue();
                updateDotPositions();
                postInvalidate();
            }
        });
        thirdWaveAnimator = ValueAnimator.ofInt(0, -amplitude, 0);
        thirdWaveAnimator.setDuration(250);
        thirdWaveAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                rightOffset = (int) animation.getAnimatedValue();
                updateDotPositions();
                postInvalidate();
            }
        });
        // Cancels a set left from an earlier attach before a new one replaces it.
        if (waveAnimatorSet != null) {
            waveAnimatorSet.cancel();
        }
        waveAnimatorSet = new AnimatorSet();
        waveAnimatorSet.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Restarting from onAnimationEnd is what makes the 750 ms sequence loop without
                // end.
                waveAnimatorSet.start();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        // Chains left before center before right, so only one dot moves at a time.
        waveAnimatorSet.play(firstWaveAnimator).before(secondWaveAnimator);
        waveAnimatorSet.play(secondWaveAnimator).before(thirdWaveAnimator);
        waveAnimatorSet.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Parks all dots at the top center with zero offsets until the next measure or animation
        // frame.
        leftDot.left = centerX;
        leftDot.top = 0;
        centerDot.left = centerX;
        centerDot.top = 0;
        rightDot.left = centerX;
        rightDot.top = 0;
        leftOffset = centerOffset = rightOffset = 0;
        // Listeners are removed before cancel because cancelling an AnimatorSet also calls
        // onAnimationEnd, which would otherwise start the set again.
        waveAnimatorSet.removeAllListeners();
        waveAnimatorSet.cancel();
        waveAnimatorSet.removeAllListeners();

        if (firstWaveAnimator != null) {
            firstWaveAnimator.removeAllUpdateListeners();
        }
        if (secondWaveAnimator != null) {
            secondWaveAnimator.removeAllUpdateListeners();
        }
        if (thirdWaveAnimator != null) {
            thirdWaveAnimator.removeAllUpdateListeners();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawCircle(leftDot.left, leftDot.top, dotRadius, paint);
        canvas.drawCircle(rightDot.left, rightDot.top, dotRadius, paint);
        canvas.drawCircle(centerDot.left, centerDot.top, dotRadius, paint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The defaults are raw pixels, 300 wide and 120 high, used when the parent leaves the size
        // open.
        int width = measureSize(300, widthMeasureSpec);
        int height = measureSize(120, heightMeasureSpec);
        setMeasuredDimension(width, height);
        // Dots are recentered on every measure, so a size change moves them.
        centerX = getMeasuredWidth() / 2;
        centerY = getMeasuredHeight() / 2;
        updateDotPositions();
    }
}
