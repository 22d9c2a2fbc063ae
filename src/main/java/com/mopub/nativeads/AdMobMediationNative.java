package com.mopub.nativeads;

import android.content.Context;

import java.util.Map;

/**
 * Mediation variant of the AdMob native adapter. Renderers accept it by its type in
 * supports(CustomEventNative), so it must stay a distinct class.
 */
public class AdMobMediationNative extends AdMobNativeBase {
    @Override
    protected AdMobStaticNativeAd createStaticNativeAd(Context context, CustomEventNativeListener customEventNativeListener, Map<String, Object> map, Map<String, String> map2, String str) {
        return new AdMobMediationNativeAd(context, str, map, map2, customEventNativeListener);
    }

    /**
     * Adds no behaviour to AdMobStaticNativeAd.
     */
    static class AdMobMediationNativeAd extends AdMobStaticNativeAd {
        public AdMobMediationNativeAd(Context context, String str, Map<String, Object> map, Map<String, String> map2, CustomEventNativeListener customEventNativeListener) {
            super(context, str, map, map2, customEventNativeListener);
        }
    }
}
