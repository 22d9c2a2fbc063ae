// Stand-in for Facebook Audience Network (com.facebook.ads, not served): it loads no ad and says so through the listener (AdError.NO_FILL).
package com.facebook.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class NativeAdLayout extends FrameLayout {
    public NativeAdLayout(Context context) {
        super(context);
    }
}
