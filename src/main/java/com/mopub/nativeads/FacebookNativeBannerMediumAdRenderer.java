/*
 * Renders native banner ads whose card_type is exactly "medium". It binds text, icon and ad
 * options, then the media view, and adds a blurred background for ad positions other than "splash"
 * and "home_flow" with a call-to-action view. It complements FacebookNativeBannerAdRenderer, which
 * takes absent, empty and "small" card types.
 */
package com.mopub.nativeads;

import android.view.View;

public class FacebookNativeBannerMediumAdRenderer extends FacebookNativeBannerAdRendererBase {

    public FacebookNativeBannerMediumAdRenderer(final ViewBinder viewBinder) {
        super(viewBinder);
    }

    @Override
    protected boolean matchesAdType(BaseNativeAd baseNativeAd) {
        // Starts empty, and an empty value never equals "medium", so an ad without card_type is
        // never claimed here.
        String cardType = "";
        if (baseNativeAd.getServerExtras() != null && baseNativeAd.getServerExtras().containsKey("card_type")) {
            cardType = baseNativeAd.getServerExtras().get("card_type");
        }
        // The comparison is exact and case-sensitive: "medium" matches, while "Medium", "small" or
        // an absent key do not.
        return baseNativeAd instanceof FacebookBannerNative.FacebookStaticNativeBannerAd
                && "medium".equals(cardType);
    }

    @Override
    protected boolean matchesEventType(CustomEventNative customEventNative) {
        String cardType = "";
        if (customEventNative.getServerExtras() != null && customEventNative.getServerExtras().containsKey("card_type")) {
            cardType = customEventNative.getServerExtras().get("card_type");
        }
        // Matches the loader the same way. A loader whose extras are still null has cardType ""
        // and is not matched.
        return customEventNative instanceof FacebookBannerNative
                && "medium".equals(cardType);
    }

    @Override
    protected void renderAdContent(StaticNativeViewHolder viewHolder,
                                   StaticNativeAd nativeAd, View adContainer) {
        // The cast relies on supports() having accepted the ad. Any other StaticNativeAd type
        // throws ClassCastException.
        FacebookBannerNative.FacebookStaticNativeBannerAd facebookStaticNativeAd = (FacebookBannerNative.FacebookStaticNativeBannerAd) nativeAd;
        if (facebookStaticNativeAd != null) {
            // Set title, body and call-to-action text.
            NativeRendererHelper.addTextView(viewHolder.titleView, nativeAd.getTitle());
            NativeRendererHelper.addTextView(viewHolder.textView, nativeAd.getText());
            NativeRendererHelper.addTextView(viewHolder.callToActionView, nativeAd.getCallToAction());

            updateIconView(viewHolder, facebookStaticNativeAd);
            updateAdOptionsView(viewHolder, facebookStaticNativeAd, adContainer);

            // "home_flow" with a call-to-action view, and "splash", bind only the media view.
            // Every other case, including a null position and "home_flow" without a call-to-action
            // view, falls through to the last branch.
            final String adPosition = facebookStaticNativeAd.getAdPosition();
            if ("home_flow".equals(adPosition) && viewHolder.callToActionView != null) {
                updateMediaView(viewHolder, facebookStaticNativeAd);
            } else if ("splash".equals(adPosition)) {
                updateMediaView(viewHolder, facebookStaticNativeAd);
            } else {
                updateMediaView(viewHolder, facebookStaticNativeAd);
                // For FacebookStaticNativeBannerAd this step loads nothing, because
                // addAdBlurBackground returns null.
                updateBlurBackground(viewHolder, facebookStaticNativeAd);
            }
        }
    }
}
