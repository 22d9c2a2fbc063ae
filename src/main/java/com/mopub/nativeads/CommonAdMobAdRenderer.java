/*
 * Renders the default small AdMob card. It accepts AdMob ads and custom events whose card_type
 * extra is absent, empty or "small"; "medium" and "large" are left to their own renderers.
 * Call-to-action styling applies only to ads placed at bottomflow_ad.
 */
package com.mopub.nativeads;

import android.text.TextUtils;
import android.widget.TextView;

import com.mopub.common.Preconditions;

public class CommonAdMobAdRenderer extends CommonAdMobAdRendererBase {

    public CommonAdMobAdRenderer(ViewBinder viewBinder) {
        super(viewBinder);
    }

    @Override
    protected void applyCardStyle(ViewHolder viewHolder, StaticNativeAd staticNativeAd) {
        // The cast assumes supports accepted this ad, so it is an AdMobStaticNativeAd.
        // getAdPosition is null until a load succeeds, and then no styling is applied.
        if ("bottomflow_ad".equals(((AdMobNativeBase.AdMobStaticNativeAd) staticNativeAd).getAdPosition())) {
            TextView callToActionView = viewHolder.callToActionView;
            if (callToActionView != null) {
                MoPubAdsUtils.setActionBgShape(callToActionView, "ad_info_flow_color");
            }
        }
    }

    @Override
    public boolean supports(BaseNativeAd baseNativeAd) {
        String str;
        Preconditions.checkNotNull(baseNativeAd);
        // A missing key or null extras counts as an empty card_type, which this renderer accepts.
        if (baseNativeAd.getServerExtras() == null || !baseNativeAd.getServerExtras().containsKey("card_type")) {
            str = "";
        } else {
            str = baseNativeAd.getServerExtras().get("card_type");
        }
        // For example, "small" or no card_type gives true for an AdMob ad, while "medium" gives
        // false.
        return (baseNativeAd instanceof AdMobNativeBase.AdMobStaticNativeAd) && (TextUtils.isEmpty(str) || "small".equals(str));
    }

    @Override
    public boolean supports(CustomEventNative customEventNative) {
        String str;
        Preconditions.checkNotNull(customEventNative);
        if (customEventNative.getServerExtras() == null || !customEventNative.getServerExtras().containsKey("card_type")) {
            str = "";
        } else {
            str = customEventNative.getServerExtras().get("card_type");
        }
        return ((customEventNative instanceof AdMobMediationNative) || (customEventNative instanceof AdMobEventNative)) && (TextUtils.isEmpty(str) || "small".equals(str));
    }
}
