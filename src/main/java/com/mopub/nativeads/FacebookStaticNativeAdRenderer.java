/*
 * Renders FacebookNative.FacebookStaticNativeAd ads whose card_type is absent, empty or "small",
 * using binding helpers inherited from FacebookStaticNativeAdRendererBase. After binding text,
 * icon and privacy or ad-choices views, it picks a layout step from the ad's position: "home_flow"
 * restyles the call-to-action view and calls applyExtraLayout, while other positions bind the main
 * media.
 */
package com.mopub.nativeads;

import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;

public class FacebookStaticNativeAdRenderer extends FacebookStaticNativeAdRendererBase {

    public FacebookStaticNativeAdRenderer(final ViewBinder viewBinder) {
        super(viewBinder);
    }

    @Override
    protected boolean supportsNativeAd(BaseNativeAd nativeAd) {
        // An extras map without card_type, or a null map, leaves cardType empty and so counts as a
        // small card.
        String cardType = "";
        if (nativeAd.getServerExtras() != null && nativeAd.getServerExtras().containsKey("card_type")) {
            cardType = nativeAd.getServerExtras().get("card_type");
        }
        // Only FacebookNative.FacebookStaticNativeAd instances with a card_type of "small", empty
        // or null are accepted. Banner ads from FacebookBannerNative and "medium" cards are left
        // to other renderers.
        return nativeAd instanceof FacebookNative.FacebookStaticNativeAd
                && ((TextUtils.isEmpty(cardType)) || "small".equals(cardType));
    }

    @Override
    protected boolean supportsCustomEvent(CustomEventNative customEventNative) {
        String cardType = "";
        if (customEventNative.getServerExtras() != null && customEventNative.getServerExtras().containsKey("card_type")) {
            cardType = customEventNative.getServerExtras().get("card_type");
        }
        // The same card_type rule applied to the FacebookNative loader, before any ad exists.
        return customEventNative instanceof FacebookNative
                && ((TextUtils.isEmpty(cardType)) || "small".equals(cardType));
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void bindAdContent(StaticNativeViewHolder viewHolder, StaticNativeAd staticNativeAd, View adContainer) {
        // The cast depends on supportsNativeAd having accepted the ad. Another StaticNativeAd type
        // throws ClassCastException.
        FacebookNative.FacebookStaticNativeAd facebookStaticNativeAd = (FacebookNative.FacebookStaticNativeAd) staticNativeAd;
        if (facebookStaticNativeAd != null) {
            // Set title, body and call-to-action text.
            NativeRendererHelper.addTextView(viewHolder.titleView, staticNativeAd.getTitle());
            NativeRendererHelper.addTextView(viewHolder.textView, staticNativeAd.getText());
            NativeRendererHelper.addTextView(viewHolder.callToActionView, staticNativeAd.getCallToAction());

            bindAdIcon(viewHolder, facebookStaticNativeAd);
            addPrivacyOrAdChoices(viewHolder, facebookStaticNativeAd, adContainer);

            // "home_flow" styles the call-to-action view at 10 dip in white and calls
            // applyExtraLayout with 0, without calling bindMainMedia. "splash" and "bottomflow_ad"
            // call only bindMainMedia. Any other position, including null, also loads the blurred
            // background.
            final String adPosition = facebookStaticNativeAd.getAdPosition();
            if ("home_flow".equals(adPosition)) {
                if (viewHolder.callToActionView != null) {
                    viewHolder.callToActionView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10.0F);
                    viewHolder.callToActionView.setTextColor(Color.WHITE);
                }
                applyExtraLayout(viewHolder, 0);
            } else if ("splash".equals(adPosition)) {
                bindMainMedia(viewHolder, facebookStaticNativeAd);
            } else if ("bottomflow_ad".equals(adPosition)) {
                bindMainMedia(viewHolder, facebookStaticNativeAd);
            } else {
                bindMainMedia(viewHolder, facebookStaticNativeAd);
                loadBlurredBackground(viewHolder, facebookStaticNativeAd);
            }
        }
    }

}
