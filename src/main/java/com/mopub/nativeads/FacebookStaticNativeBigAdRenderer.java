/*
 * Renders the large Facebook static card, chosen when the server extra card_type is exactly
 * "large". Binding fills title, text and call-to-action, then the icon, ad choices and main media
 * through the base-class helpers. The home_flow placement also runs the base layout hook; every
 * other placement adds a blurred background instead.
 */
package com.mopub.nativeads;

import android.view.View;

public class FacebookStaticNativeBigAdRenderer extends FacebookStaticNativeAdRendererBase {

    public FacebookStaticNativeBigAdRenderer(ViewBinder viewBinder) {
        super(viewBinder);
    }

    @Override
    protected boolean supportsNativeAd(BaseNativeAd nativeAd) {
        // Defaults to the empty string, so a null extras map or a missing key fails the match.
        // "large".equals also tolerates a null value stored under the key. For example, "medium"
        // returns false here.
        String cardType = "";
        if (nativeAd.getServerExtras() != null && nativeAd.getServerExtras().containsKey("card_type")) {
            cardType = nativeAd.getServerExtras().get("card_type");
        }
        return nativeAd instanceof FacebookNative.FacebookStaticNativeAd && "large".equals(cardType);
    }

    @Override
    protected boolean supportsCustomEvent(CustomEventNative customEventNative) {
        String cardType = "";
        if (customEventNative.getServerExtras() != null && customEventNative.getServerExtras().containsKey("card_type")) {
            cardType = customEventNative.getServerExtras().get("card_type");
        }
        // Both the custom event type and card_type must match, so a Facebook event marked "medium"
        // goes to the medium renderer instead.
        return customEventNative instanceof FacebookNative && "large".equals(cardType);
    }

    @Override
    protected void bindAdContent(StaticNativeViewHolder holder, StaticNativeAd ad, View adLayout) {
        // A null ad passes the cast and is skipped by the check below; an ad of any other type
        // throws ClassCastException.
        FacebookNative.FacebookStaticNativeAd facebookad = (FacebookNative.FacebookStaticNativeAd) ad;
        if (facebookad != null) {
            NativeRendererHelper.addTextView(holder.titleView, ad.getTitle());
            NativeRendererHelper.addTextView(holder.textView, ad.getText());
            NativeRendererHelper.addTextView(holder.callToActionView, ad.getCallToAction());
            bindAdIcon(holder, facebookad);
            addPrivacyOrAdChoices(holder, facebookad, adLayout);

            String adPosition = facebookad.getAdPosition();
            // A null placement takes the else branch and gets a blurred background; only home_flow
            // gets the layout hook with position 0.
            if ("home_flow".equals(adPosition)) {
                bindMainMedia(holder, facebookad);
                applyExtraLayout(holder, 0);
            } else {
                bindMainMedia(holder, facebookad);
                loadBlurredBackground(holder, facebookad);
            }
        }
    }
}
