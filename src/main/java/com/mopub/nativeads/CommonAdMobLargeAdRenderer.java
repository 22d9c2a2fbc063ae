package com.mopub.nativeads;

import com.mopub.common.Preconditions;

/**
 * Renders large AdMob cards, with no extra styling. It accepts only ads and custom events whose
 * card_type is exactly "large"; a missing or empty card_type goes to CommonAdMobAdRenderer.
 */
public class CommonAdMobLargeAdRenderer extends CommonAdMobAdRendererBase {

    public CommonAdMobLargeAdRenderer(ViewBinder viewBinder) {
        super(viewBinder);
    }

    @Override
    protected void applyCardStyle(ViewHolder viewHolder, StaticNativeAd staticNativeAd) {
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
        // For example, card_type "large" on an AdMob ad gives true, while "Large" or "small" gives
        // false.
        return (baseNativeAd instanceof AdMobNativeBase.AdMobStaticNativeAd) && "large".equals(str);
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
        return ((customEventNative instanceof AdMobMediationNative) || (customEventNative instanceof AdMobEventNative)) && "large".equals(str);
    }
}
