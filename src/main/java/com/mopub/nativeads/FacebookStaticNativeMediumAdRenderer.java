/*
 * Renders the medium Facebook static card, chosen when the server extra card_type is exactly
 * "medium". It binds title, text, call-to-action, icon and ad choices the same way as the large
 * renderer. The placement and whether a call-to-action view exists decide if the media also gets a
 * blurred background.
 */
package com.mopub.nativeads;

import android.view.View;

public class FacebookStaticNativeMediumAdRenderer extends FacebookStaticNativeAdRendererBase {

    public FacebookStaticNativeMediumAdRenderer(ViewBinder viewBinder) {
        super(viewBinder);
    }

    @Override
    protected boolean supportsNativeAd(BaseNativeAd nativeAd) {
        // Defaults to the empty string, so a null map or a missing key returns false;
        // "medium".equals also handles a null value stored under the key.
        String cardType = "";
        if (nativeAd.getServerExtras() != null && nativeAd.getServerExtras().containsKey("card_type")) {
            cardType = nativeAd.getServerExtras().get("card_type");
        }
        return nativeAd instanceof FacebookNative.FacebookStaticNativeAd && "medium".equals(cardType);
    }

    @Override
    protected boolean supportsCustomEvent(CustomEventNative customEventNative) {
        String cardType = "";
        if (customEventNative.getServerExtras() != null && customEventNative.getServerExtras().containsKey("card_type")) {
            cardType = customEventNative.getServerExtras().get("card_type");
        }
        return customEventNative instanceof FacebookNative && "medium".equals(cardType);
    }

    @Override
    protected void bindAdContent(StaticNativeViewHolder holder, StaticNativeAd ad, View adLayout) {
        // A null ad skips binding; a non-Facebook ad throws ClassCastException at this cast.
        FacebookNative.FacebookStaticNativeAd facebookad = (FacebookNative.FacebookStaticNativeAd) ad;
        if (facebookad != null) {
            NativeRendererHelper.addTextView(holder.titleView, ad.getTitle());
            NativeRendererHelper.addTextView(holder.textView, ad.getText());
            NativeRendererHelper.addTextView(holder.callToActionView, ad.getCallToAction());
            bindAdIcon(holder, facebookad);
            addPrivacyOrAdChoices(holder, facebookad, adLayout);

            String adPosition = facebookad.getAdPosition();
            // home_flow with a call-to-action view, and splash, get media only. For example,
            // home_flow in a layout without a call-to-action view falls to the else branch and
            // also gets the blurred background.
            if ("home_flow".equals(adPosition) && holder.callToActionView != null) {
                bindMainMedia(holder, facebookad);
            } else if ("splash".equals(adPosition)) {
                bindMainMedia(holder, facebookad);
            } else {
                bindMainMedia(holder, facebookad);
                loadBlurredBackground(holder, facebookad);
            }
        }
    }
}
