// Stand-in for the MoPub SDK's splash ad views (com.mopub.nativeads.view, not served): no ad ever loads, so these only draw what a renderer hands them.
package com.mopub.nativeads.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/** The splash ad's main image. */
public class SplashView extends ImageView {
    public SplashView(Context context) {
        super(context);
    }

    public SplashView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
