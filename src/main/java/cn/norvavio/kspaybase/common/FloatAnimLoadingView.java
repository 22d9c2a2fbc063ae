/*
 * Shows an icon, a single-line text and a wave strip stacked at the top center, then after a delay
 * plays a two-phase exit and hides itself. Attaching to a window starts playExitAnimation. Its
 * first phase, 240 ms, fades the icon and wave while lifting them by iconOffset and slides the
 * text by contentOffset. A second phase of 120 ms then fades the text out. onLayout recomputes
 * contentOffset on every layout, from either an anchor view or the icon offset, so the slide
 * target follows the latest positions; when the set ends or is cancelled the view goes GONE.
 */
package cn.norvavio.kspaybase.common;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.norvavio.kspaybase.R;
import cn.norvavio.pdf.share.util.DisplayUtil;

public class FloatAnimLoadingView extends LinearLayout {
    private AnimatorSet animatorSet;
    private AnimListener animListener;
    private View contentAnchor;
    private TextView contentView;
    /**
     * Distance the text travels during the exit, from its laid-out position to its target;
     * refreshed in onLayout.
     */
    private Point contentOffset;
    /**
     * Vertical lift of the icon and wave, 30dp converted to pixels in the constructor, and also
     * the text's target top when no anchor is set.
     */
    private int iconOffset;
    private ImageView iconView;
    /**
     * Set false in the constructor and not reassigned in this class, so attaching starts the exit
     * animation.
     */
    private boolean playOnAttach;
    /**
     * Delay in milliseconds before the exit set starts; 1000 by default and changed through
     * setDuration.
     */
    private long startDelay;
    private WaveAnimView waveView;

    /**
     * onExitProgress reports the first phase and onEnterProgress the second, both rising from 0 to
     * 1.
     */
    public interface AnimListener {
        void onEnterProgress(float progress);

        void onExitProgress(float progress);
    }

    public FloatAnimLoadingView(Context context) {
        this(context, null);
    }

    public FloatAnimLoadingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FloatAnimLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.playOnAttach = false;
        this.startDelay = 1000;
        this.iconOffset = DisplayUtil.dip2px(getContext(), 30.0f);
        this.contentOffset = new Point();
        initViews();
    }

    public void setIcon(int resId) {
        this.iconView.setImageResource(resId);
    }

    public void setIcon(Bitmap bitmap) {
        this.iconView.setImageBitmap(bitmap);
    }

    public ImageView getIconView() {
        return this.iconView;
    }

    public void setContent(int resId) {
        this.contentView.setText(resId);
    }

    public void setContent(String content) {
        this.contentView.setText(content);
    }

    public TextView getContentTextView() {
        return this.contentView;
    }

    public void setContentAnimAnchor(View anchor) {
        this.contentAnchor = anchor;
    }

    /**
     * Sets the start delay of the next exit animation, not its length; a set already built keeps
     * the delay it was given.
     */
    public void setDuration(long duration) {
        this.startDelay = duration;
    }

    /**
     * Children are added first because addView gives them LinearLayout.LayoutParams, which the
     * casts below rely on; orientation 1 is vertical and gravity 49 combines top with horizontal
     * center.
     */
    private void initViews() {
        int width;
        setBackgroundColor(0);
        setOrientation(1);
        setGravity(49);
        this.iconView = new ImageView(getContext());
        addView(this.iconView);
        this.contentView = new TextView(getContext());
        addView(this.contentView);
        this.waveView = new WaveAnimView(getContext());
        addView(this.waveView);
        LayoutParams iconViewParams = (LayoutParams) this.iconView.getLayoutParams();
        iconViewParams.topMargin = DisplayUtil.dip2px(getContext(), 40.0f);
        iconViewParams.width = DisplayUtil.dip2px(getContext(), 40.0f);
        iconViewParams.height = DisplayUtil.dip2px(getContext(), 40.0f);
        this.iconView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        this.iconView.setLayoutParams(iconViewParams);
        LayoutParams contentViewParams = (LayoutParams) this.contentView.getLayoutParams();
        contentViewParams.setMargins(0, DisplayUtil.dip2px(getContext(), 10.0f), 0, 0);
        // -2 is WRAP_CONTENT for both dimensions.
        contentViewParams.width = -2;
        contentViewParams.height = -2;
        this.contentView.setLayoutParams(contentViewParams);
        // Gravity 17 centers the text, and unit 2 in setTextSize below is sp.
        this.contentView.setGravity(17);
        this.contentView.setSingleLine(true);
        this.contentView.setEllipsize(TextUtils.TruncateAt.END);
        this.contentView.setTextSize(2, 16.0f);
        this.contentView.setTextColor(getResources().getColor(R.color.subTextColor));
        LayoutParams waveViewParams = (LayoutParams) this.waveView.getLayoutParams();
        // -1 makes the wave strip match the parent width, at a fixed 33dp height.
        waveViewParams.width = -1;
        width = DisplayUtil.dip2px(getContext(), 33.0f);
        waveViewParams.height = width;
        this.waveView.setLayoutParams(waveViewParams);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Attaching starts the countdown: the set waits startDelay before fading anything.
        if (!this.playOnAttach) {
            playExitAnimation();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // end rather than cancel jumps the set to its final values and fires its end callback,
        // which hides the view.
        cancelAnimation();
    }

    private void cancelAnimation() {
        if (this.animatorSet != null && this.animatorSet.isRunning()) {
            this.animatorSet.end();
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // distance between the content view and its anchor, used as the start of its translation
        int[] contentOffset = new int[2];
        // With an anchor, the target is the anchor's window position minus this view's, that is
        // the anchor's position relative to this view; without one, the text keeps its x and
        // targets a top of iconOffset.
        if (this.contentAnchor != null) {
            int[] anchorPoint = new int[2];
            this.contentAnchor.getLocationInWindow(anchorPoint);
            int[] startPoint = new int[2];
            getLocationInWindow(startPoint);
            contentOffset[0] = anchorPoint[0] - startPoint[0];
            contentOffset[1] = anchorPoint[1] - startPoint[1];
        } else {
            contentOffset[0] = this.contentView.getLeft();
            contentOffset[1] = this.iconOffset;
        }
        // The field holds the text position minus the target. Example with no anchor: text top 200
        // px and iconOffset 90 px give y = 110, so at progress 0 translationY is -110 and the text
        // top sits at 90.
        this.contentOffset.set(this.contentView.getLeft() - contentOffset[0], this.contentView.getTop() - contentOffset[1]);
    }

    public void playExitAnimation() {
        // Ending a running set first fires its end callback, so the previous run hides the view
        // before the new set is built.
        if (this.animatorSet != null && this.animatorSet.isRunning()) {
            this.animatorSet.end();
        }
        float alphaStart = 1.0f;
        float alphaEnd = 0.0f;
        // Runs 1 to 0. applyProgress uses the value directly, while onExitProgress gets 1 - value,
        // i.e. 0 to 1. The listener is optional and is skipped when none has been set.
        ValueAnimator exitAnimator = ValueAnimator.ofFloat(alphaStart, alphaEnd);
        exitAnimator.setDuration(240);
        exitAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float progress = ((Float) animation.getAnimatedValue()).floatValue();
                FloatAnimLoadingView.this.applyProgress(progress);
                if (FloatAnimLoadingView.this.animListener != null) {
                    FloatAnimLoadingView.this.animListener.onExitProgress(1.0f - progress);
                }
            }
        });
        // The second phase runs 0 to 1; text alpha is set to 1 minus the value, fading it out,
        // while onEnterProgress gets the raw value.
        float contentAlphaStart = 0.0f;
        float contentAlphaEnd = 1.0f;
        ValueAnimator contentExitAnimator = ValueAnimator.ofFloat(contentAlphaStart, contentAlphaEnd);
        contentExitAnimator.setDuration(120);
        contentExitAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float progress = ((Float) animation.getAnimatedValue()).floatValue();
                FloatAnimLoadingView.this.contentView.setAlpha(1.0f - progress);
                if (FloatAnimLoadingView.this.animListener != null) {
                    FloatAnimLoadingView.this.animListener.onEnterProgress(progress);
                }
            }
        });
        this.animatorSet = new AnimatorSet();
        // The delay applies once, before the first phase.
        this.animatorSet.setStartDelay(this.startDelay);
        this.animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Layer type 2 is a hardware layer, kept only while alpha and translation animate;
                // type 0 in the end and cancel callbacks removes it.
                FloatAnimLoadingView.this.contentView.setLayerType(2, null);
                FloatAnimLoadingView.this.iconView.setLayerType(2, null);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                FloatAnimLoadingView.this.contentView.setLayerType(0, null);
                FloatAnimLoadingView.this.iconView.setLayerType(0, null);
                // 8 is GONE, and end and cancel both hide the view.
                FloatAnimLoadingView.this.setVisibility(8);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                FloatAnimLoadingView.this.contentView.setLayerType(0, null);
                FloatAnimLoadingView.this.iconView.setLayerType(0, null);
                FloatAnimLoadingView.this.setVisibility(8);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        // The icon phase plays fully and then the text phase, 360 ms in total after the delay.
        this.animatorSet.play(exitAnimator).before(contentExitAnimator);
        this.animatorSet.start();
    }

    private void applyProgress(float progress) {
        // Values outside 0..1 are ignored, leaving the previous alpha and translations in place.
        if (Float.compare(progress, 0.0f) >= 0 && Float.compare(progress, 1.0f) <= 0) {
            this.iconView.setAlpha(progress);
            this.waveView.setAlpha(progress);
            // now is the fraction of the travel already covered: 0 at the start of the exit and 1
            // at its end.
            float now = 1.0f - progress;
            // Translations are truncated to whole pixels. Example: iconOffset 90 px at progress
            // 0.5 gives now 0.5 and translationY -45, moving the icon up.
            this.iconView.setTranslationY((float) (-(int) (((float) this.iconOffset) * now)));
            // Negating contentOffset moves the text toward its target, which it reaches at
            // progress 0.
            this.contentView.setTranslationX((float) (-(int) (((float) this.contentOffset.x) * now)));
            this.contentView.setTranslationY((float) (-(int) (((float) this.contentOffset.y) * now)));
            this.waveView.setTranslationY((float) (-(int) (((float) this.iconOffset) * now)));
        }
    }

    public void setOnAnimListener(AnimListener l) {
        this.animListener = l;
    }
}
