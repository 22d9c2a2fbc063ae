/*
 * Picks the big-card layout by claiming ads and custom events whose card_type is "large". It adds
 * no card styling of its own and leaves all binding to the base renderer.
 */
package com.mopub.nativeads;

public class MoPubStaticNativeBigAdRenderer extends MoPubStaticNativeAdRendererBase {
    /**
     * Constructs a MoPubStaticNativeBigAdRenderer with a view binder.
     *
     * @param viewBinder A view binder that defines the layout for a static native ad view.
     */
    public MoPubStaticNativeBigAdRenderer(ViewBinder viewBinder) {
        super(viewBinder);
    }

    @Override
    protected boolean isSupportedAd(BaseNativeAd baseNativeAd) {
        // Custom event ads are judged only on card_type in their local extras, which must hold a
        // String or null there; their server extras are not consulted.
        if (baseNativeAd instanceof MoPubCustomEventNative.CustomEventNativeAd) {
            return "large".equals((String) baseNativeAd.getLocalExtras().get("card_type"));
        }
        // A missing extras map or missing key gives the empty string, which never equals "large",
        // so such ads are declined.
        String cardType = (baseNativeAd.getServerExtras()!=null && baseNativeAd.getServerExtras().containsKey("card_type"))
                ? baseNativeAd.getServerExtras().get("card_type") : "";
        return baseNativeAd instanceof StaticNativeAd && "large".equals(cardType);
    }

    @Override
    protected boolean isSupportedCustomEvent(CustomEventNative customEventNative) {
        String cardType = (customEventNative.getServerExtras()!=null && customEventNative.getServerExtras().containsKey("card_type"))
                ? customEventNative.getServerExtras().get("card_type") : "";
        return "large".equals(cardType);
    }

    @Override
    protected void applyCardStyle(StaticNativeViewHolder viewHolder, StaticNativeAd ad) {
    }
    
}
