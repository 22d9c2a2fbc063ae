/*
 * Supplies AdMobNativeBase with its own static-ad subclass. Loading and reporting come from the
 * base class. The AdMob renderers match this type by an instanceof check on the custom event, the
 * same way they match AdMobEventNative.
 */
package com.mopub.nativeads;

import android.content.Context;

import java.util.Map;

public class AdMobMediationNative extends AdMobNativeBase {
    @Override
    protected AdMobStaticNativeAd createStaticNativeAd(Context context, CustomEventNativeListener customEventNativeListener, Map<String, Object> localExtras, Map<String, String> serverExtras, String placementId) {
        return new AdMobMediationNativeAd(context, placementId, localExtras, serverExtras, customEventNativeListener);
    }

    /**
     * Adds nothing to the base ad; the constructor only forwards its arguments.
     */
    static class AdMobMediationNativeAd extends AdMobStaticNativeAd {
        public AdMobMediationNativeAd(Context context, String placementId, Map<String, Object> localExtras, Map<String, String> serverExtras, CustomEventNativeListener customEventNativeListener) {
            super(context, placementId, localExtras, serverExtras, customEventNativeListener);
        }
    }
}
