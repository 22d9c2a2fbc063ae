/*
 * An ImageView logo that shrinks as the header is pulled and, on exit, shrinks further while
 * fading out before hiding itself. onPullProgress maps the pull to a scale between 1 and 0.7, and
 * playExitAnimation runs the scale from 0.7 to 0.1 with a fade. resetState restores full size,
 * opacity and visibility, and it also runs on detach.
 */
package cn.norvavio.kspaybase.common;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Interpolator;
import android.widget.ImageView;

import androidx.core.view.animation.PathInterpolatorCompat;

public class HomeLogoAnimView extends ImageView {
    private AnimatorSet animatorSet;
    private Interpolator enterInterpolator;
    private Interpolator scaleInterpolator;

    public HomeLogoAnimView(Context context) {
        this(context, null);
    }

    public HomeLogoAnimView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public HomeLogoAnimView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initInterpolators();
    }

    private void initInterpolators() {
        // Cubic Bezier control points; the scale curve starts flatter, so little shrinking happens
        // early in the pull.
        this.enterInterpolator = PathInterpolatorCompat.create(0.33f, 0.0f, 0.67f, 1.0f);
        this.scaleInterpolator = PathInterpolatorCompat.create(1.0f, 0.0f, 0.67f, 1.0f);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        resetState();
    }

    public void onPullProgress(PtrIndicator indicator) {
        // Only pulls within the header height change the scale, so the logo keeps its last scale
        // once the pull passes the header.
        if (indicator.getCurrentPosY() <= indicator.getHeaderHeight()) {
            float progress = indicator.getCurrentPercent();
            // Example: percent 0 gives 1.0, and percent 1 gives 1 - 0.3 = 0.7; the clamps keep any
            // overshoot within 0.7..1.
            progress = 1.0f - (this.scaleInterpolator.getInterpolation(progress) * 0.3f);
            if (progress > 1.0f) {
                progress = 1.0f;
            }
            if (progress < 0.7f) {
                progress = 0.7f;
            }
            setAnimScale(progress);
        }
    }

    public void resetState() {
        if (this.animatorSet != null) {
            // Cancelling first matters: the cancel callbacks set GONE, so making the view visible
            // must come after.
            this.animatorSet.cancel();
        }
        setAnimScale(1.0f);
        setAlpha(1.0f);
        setVisibility(View.VISIBLE);
    }

    public void playExitAnimation() {
        if (this.animatorSet != null) {
            this.animatorSet.cancel();
        }
        this.animatorSet = new AnimatorSet();
        this.animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Alpha goes back to 1 so the hidden logo shows fully once it is made visible
                // again.
                setVisibility(View.GONE);
                setAlpha(1.0f);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                setVisibility(View.GONE);
                setAlpha(1.0f);
            }
        });
        // "animScale" is resolved to setAnimScale by ObjectAnimator
        this.animatorSet.playTogether(ObjectAnimator.ofFloat(this, "animScale", new float[]{0.7f, 0.1f}), ObjectAnimator.ofFloat(this, "alpha", new float[]{1.0f, 0.0f}));
        this.animatorSet.setInterpolator(this.enterInterpolator);
        // 417 ms covers both the scale and the alpha.
        this.animatorSet.setDuration(417);
        this.animatorSet.start();
    }

    /**
     * Must stay public and keep this name for the animScale property; both axes scale equally.
     */
    public void setAnimScale(float progress) {
        setScaleX(progress);
        setScaleY(progress);
    }
}
