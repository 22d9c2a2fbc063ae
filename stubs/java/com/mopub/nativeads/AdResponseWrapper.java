// Stand-in for the MoPub SDK's ad response wrapper (com.mopub.nativeads, not served): no ad server
// answer is parsed here; it reads the settings an ad source's server extras carry.
package com.mopub.nativeads;

import java.util.Map;

public class AdResponseWrapper {
    /** The server asks for non-personalized ads with "npa" = "1", the flag the AdMob request then carries. */
    public static boolean extrasNonPersonalizedValid(Map<String, String> serverExtras) {
        return serverExtras != null && "1".equals(serverExtras.get("npa"));
    }
}
