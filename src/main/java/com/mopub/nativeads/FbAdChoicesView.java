/*
 * Extends the Facebook ad options view with a label that slides into view. It finds its first
 * TextView child and makes it white for the splash placement. A touch-down then animates the view
 * wider by the label's measured width. The animating flag, set when expansion starts, blocks
 * further expansions.
 */
package com.mopub.nativeads;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.TextView;

import com.facebook.ads.AdOptionsView;
import com.facebook.ads.NativeAdLayout;

public class FbAdChoicesView extends AdOptionsView {

    protected TextView adChoicesTextView;
    protected com.facebook.ads.NativeAd nativeAd;
    /**
     * Set to true when an expansion starts; this class never sets it back.
     */
    protected boolean animating = false;
    protected String placement;

    public FbAdChoicesView(Context context, com.facebook.ads.NativeAd nativeAd,
                       NativeAdLayout nativeAdLayout, String placement) {
        super(context, nativeAd, nativeAdLayout);
        this.nativeAd = nativeAd;
        this.placement = placement;
        // Runs after the superclass constructor, so it searches the children that constructor
        // left. If none is a TextView, the label stays null and touches never expand the view.
        findChildTextView();
        setupTouchListener();
    }
    private void findChildTextView() {
        for (int i = 0, childCount = getChildCount(); i < childCount; i++) {
            View child = getChildAt(i);
            if (child != null && child instanceof TextView) {
                adChoicesTextView = (TextView)child;
                if ("splash".equals(placement)) {
                    // Opaque white, for the splash placement only.
                    adChoicesTextView.setTextColor(0xFFFFFFFF);
                }
                break;
            }
        }
    }

    private void setupTouchListener() {
        setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Every ACTION_DOWN is consumed by returning true, even when nothing expands;
                // other actions return false and fall through to default handling.
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        if (animating) {
                            TextUtils.isEmpty(nativeAd.getAdChoicesLinkUrl());
                        } else if (adChoicesTextView != null) {
                            // Expands only when no animation has started and a label exists, so
                            // repeated taps do not restart the animation.
                            expandWidth();
                        }
                        return true;
                }
                return false;
            }
        });
    }

    /**
     * Empty hook that subclasses may override.
     */
    protected void onLayoutContainer(ViewGroup viewGroup) {
    }

    public boolean isAnimation() {
        return animating;
    }

    // Widens the view so the ad choices label becomes visible.
    protected void expandWidth() {
        // Uses the current laid-out width; a view that has not been laid out yet starts from 0.
        final int startWidth = getWidth();

        Paint textPaint = new Paint();
        textPaint.setTextSize(adChoicesTextView.getTextSize());
        // Label text width at its own text size plus 4 dp of padding. For example, 60 px of text
        // at density 2 gives 60 + 8 = 68 px.
        int textWidth = Math.round(
                textPaint.measureText(adChoicesTextView.getText().toString())
                        + 4 * getResources().getDisplayMetrics().density
        );

        final int targetWidth = startWidth + textWidth;
        animating = true;

        Animation expandAnimation = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                // interpolatedTime runs from 0 to 1. For example, with start 40 and target 108 it
                // gives 74 at 0.5, and the label gets 74 - 40 = 34, growing from 0 to the full
                // label width.
                int newWidth = (int)(startWidth + (targetWidth - startWidth) * interpolatedTime);
                getLayoutParams().width = newWidth;
                requestLayout();
                adChoicesTextView.getLayoutParams().width = newWidth - startWidth;
                adChoicesTextView.requestLayout();
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };

        // The listener receives the final and starting widths; the whole expansion takes 300 ms.
        expandAnimation.setAnimationListener(new AdChoicesAnimationListener(this, targetWidth, startWidth));
        expandAnimation.setDuration(300);
        this.startAnimation(expandAnimation);
    }
}
