// Stand-in for the MoPub SDK's ad response wrapper (com.mopub.nativeads, not served): no ad server
// answer is parsed here; it reads the settings an ad source's server extras carry.
package com.mopub.nativeads;

import com.mopub.network.AdResponse;

import java.util.Map;

public class AdResponseWrapper {
    /** The stand-in parses no ad server answer: the content gives no ad sources. */
    public AdResponseWrapper(String jsonContent) {
    }

    /** Whether the answer carries the ad sources' own config; never, with no answer parsed. */
    public boolean existKsoConfig() {
        return false;
    }

    /** The next ad source of the unit, null when none is left; the stand-in has none. */
    public AdResponse loopPick(String adUnitId) {
        return null;
    }

    public static boolean isNativeAdMopub(AdResponse adResponse) {
        return adResponse != null
                && "com.mopub.nativeads.MoPubCustomEventNative".equals(adResponse.getCustomEventClassName());
    }

    public static boolean isNativeAdS2S(AdResponse adResponse) {
        String name = adResponse == null ? null : adResponse.getCustomEventClassName();
        return "com.mopub.nativeads.KS2SEventNative".equals(name)
                || "com.mopub.nativeads.Ks2sVastVideoNative".equals(name);
    }

    /** The server asks for non-personalized ads with "npa" = "1", the flag the AdMob request then carries. */
    public static boolean extrasNonPersonalizedValid(Map<String, String> serverExtras) {
        return serverExtras != null && "1".equals(serverExtras.get("npa"));
    }
}
