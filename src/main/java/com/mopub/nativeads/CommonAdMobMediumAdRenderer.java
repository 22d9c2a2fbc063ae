/*
 * Renders medium AdMob cards. It accepts only ads and custom events whose card_type is exactly
 * "medium". It applies the ad_home_medium_color background to the call-to-action view whenever the
 * layout has one, whatever the ad's placement.
 */
package com.mopub.nativeads;

import com.mopub.common.Preconditions;

public class CommonAdMobMediumAdRenderer extends CommonAdMobAdRendererBase {

    public CommonAdMobMediumAdRenderer(ViewBinder viewBinder) {
        super(viewBinder);
    }

    @Override
    protected void applyCardStyle(ViewHolder viewHolder, StaticNativeAd staticNativeAd) {
        // Runs after the base binding, so this background overrides any earlier styling of the
        // button.
        if (viewHolder.callToActionView != null) {
            MoPubAdsUtils.setActionBgShape(viewHolder.callToActionView, "ad_home_medium_color");
        }
    }

    @Override
    public boolean supports(BaseNativeAd baseNativeAd) {
        String str;
        Preconditions.checkNotNull(baseNativeAd);
        // A missing key or null extras counts as empty, which this renderer rejects.
        if (baseNativeAd.getServerExtras() == null || !baseNativeAd.getServerExtras().containsKey("card_type")) {
            str = "";
        } else {
            str = baseNativeAd.getServerExtras().get("card_type");
        }
        // For example, card_type "medium" on an AdMob ad gives true, while an absent card_type
        // gives false and is left to CommonAdMobAdRenderer.
        return (baseNativeAd instanceof AdMobNativeBase.AdMobStaticNativeAd) && "medium".equals(str);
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
        return ((customEventNative instanceof AdMobMediationNative) || (customEventNative instanceof AdMobEventNative)) && "medium".equals(str);
    }
}
