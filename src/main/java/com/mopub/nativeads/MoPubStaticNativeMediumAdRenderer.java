/*
 * Picks the medium-card layout by claiming ads and custom events whose card_type is "medium". It
 * styles the call-to-action button with the medium color key.
 */
package com.mopub.nativeads;

import android.widget.TextView;

/**
 * Renderer that renders a {@link StaticNativeAd}.
 */
public class MoPubStaticNativeMediumAdRenderer extends MoPubStaticNativeAdRendererBase {

    public MoPubStaticNativeMediumAdRenderer(ViewBinder viewBinder) {
        super(viewBinder);
    }

    @Override
    protected boolean isSupportedAd(BaseNativeAd baseNativeAd) {
        if (baseNativeAd instanceof MoPubCustomEventNative.CustomEventNativeAd) {
            // Only local extras count for custom event ads. For example, card_type "large" there
            // returns false even if the server extras say "medium".
            return "medium".equals((String) baseNativeAd.getLocalExtras().get("card_type"));
        }
        String cardType = (baseNativeAd.getServerExtras()!=null && baseNativeAd.getServerExtras().containsKey("card_type"))
                ? baseNativeAd.getServerExtras().get("card_type") : "";
        // Other ads need both the StaticNativeAd type and a server card_type of "medium". Without
        // the key, cardType is empty and the ad is declined.
        return baseNativeAd instanceof StaticNativeAd && "medium".equals(cardType);
    }

    @Override
    protected boolean isSupportedCustomEvent(CustomEventNative customEventNative) {
        String cardType = (customEventNative.getServerExtras()!=null && customEventNative.getServerExtras().containsKey("card_type"))
                ? customEventNative.getServerExtras().get("card_type") : "";
        return "medium".equals(cardType);
    }

    @Override
    protected void applyCardStyle(StaticNativeViewHolder viewHolder, StaticNativeAd ad) {
        TextView callToActionView = viewHolder.callToActionView;
        // Layouts without a call-to-action view skip the styling step.
        if (callToActionView != null) {
            MoPubAdsUtils.setActionBgShape(callToActionView, MoPubAdsUtils.AD_HOME_MEDIUM_COLOR);
        }
    }
}
