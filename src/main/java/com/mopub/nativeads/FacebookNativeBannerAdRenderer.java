/*
 * Renders native banner ads whose card_type is absent, empty or "small", binding text, icon, ad
 * options and media through the base class. After these it styles the call-to-action view, and it
 * leaves "medium" cards to FacebookNativeBannerMediumAdRenderer.
 */
package com.mopub.nativeads;

import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;

public class FacebookNativeBannerAdRenderer extends FacebookNativeBannerAdRendererBase {

    public FacebookNativeBannerAdRenderer(final ViewBinder viewBinder) {
        super(viewBinder);
    }

    @Override
    protected boolean matchesAdType(BaseNativeAd baseNativeAd) {
        // Starts as empty, so an extras map without card_type, or a null map, counts as the
        // default small card.
        String cardType = "";
        if (baseNativeAd.getServerExtras() != null && baseNativeAd.getServerExtras().containsKey("card_type")) {
            cardType = baseNativeAd.getServerExtras().get("card_type");
        }
        // A card_type of "small", empty or null matches. Any other value, such as "medium" or
        // "Small", does not.
        return baseNativeAd instanceof FacebookBannerNative.FacebookStaticNativeBannerAd
                && ( (TextUtils.isEmpty(cardType)) || "small".equals(cardType) );
    }

    @Override
    protected boolean matchesEventType(CustomEventNative customEventNative) {
        String cardType = "";
        if (customEventNative.getServerExtras() != null && customEventNative.getServerExtras().containsKey("card_type")) {
            cardType = customEventNative.getServerExtras().get("card_type");
        }
        // Matches the loader the same way before any ad exists. getServerExtras is null until
        // loadNativeAd has stored the extras, which counts as the default small card.
        return customEventNative instanceof FacebookBannerNative
                && ( (TextUtils.isEmpty(cardType)) || "small".equals(cardType) );
    }

    @Override
    protected void renderAdContent(StaticNativeViewHolder viewHolder,
                                   StaticNativeAd nativeAd, View adContainer) {
        // The cast assumes supports() accepted this ad. Any other StaticNativeAd subclass makes it
        // throw ClassCastException.
        FacebookBannerNative.FacebookStaticNativeBannerAd facebookStaticNativeAd = (FacebookBannerNative.FacebookStaticNativeBannerAd) nativeAd;
        if (facebookStaticNativeAd != null) {
            // Set title, body and call-to-action text.
            NativeRendererHelper.addTextView(viewHolder.titleView, nativeAd.getTitle());
            NativeRendererHelper.addTextView(viewHolder.textView, nativeAd.getText());
            NativeRendererHelper.addTextView(viewHolder.callToActionView, nativeAd.getCallToAction());

            // Icon first, then ad options, then media. Each helper shows its container only if the
            // view binder supplied one.
            updateIconView(viewHolder, facebookStaticNativeAd);
            updateAdOptionsView(viewHolder, facebookStaticNativeAd, adContainer);
            final String adPosition = facebookStaticNativeAd.getAdPosition();
            if (viewHolder.callToActionView != null) {
                // The text is already set above, so this only changes its size to CTA_TEXTSIZE (10
                // dip) and its colour to white.
                viewHolder.callToActionView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, CTA_TEXTSIZE);
                viewHolder.callToActionView.setTextColor(Color.WHITE);
            }

            updateMediaView(viewHolder, facebookStaticNativeAd);
            renderGradient(viewHolder, ALPHA_END);
        }
    }
}
