/*
 * A renderer that handles no ads. Both supports methods return false, createAdView returns a blank
 * View, and renderAdView leaves the view unchanged; the ViewBinder is ignored.
 */
package com.mopub.nativeads;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public class AppNextNewNativeAdRenderer implements MoPubAdRenderer<StaticNativeAd> {

    public AppNextNewNativeAdRenderer(ViewBinder viewBinder) {
    }

    @Override
    public View createAdView(Context context, ViewGroup viewGroup) {
        return new View(context);
    }

    @Override
    public void renderAdView(View view, StaticNativeAd staticNativeAd) {

    }

    @Override
    public boolean supports(BaseNativeAd nativeAd) {
        return false;
    }

    @Override
    public boolean supports(CustomEventNative customEventNative) {
        return false;
    }
}
