/*
 * A MediaView from the Google Mobile Ads SDK that sets every ImageView child it adds to
 * FIT_CENTER, so images fit within its bounds with their aspect ratio kept.
 */
package com.mopub.nativeads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.google.android.gms.ads.nativead.MediaView;

public class ScaledMediaView extends MediaView {
    public ScaledMediaView(Context context) {
        super(context);
    }

    public ScaledMediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScaledMediaView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ScaledMediaView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        if (child instanceof ImageView) {
            ImageView imageView = (ImageView) child;
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        }
    }
}
