// Stand-in for the MoPub SDK's own native ad network (com.mopub.nativeads, not served): no ad server is
// reached, so a load answers no fill.
package com.mopub.nativeads;

import android.content.Context;

import java.util.Map;

public class MoPubCustomEventNative extends CustomEventNative {
    @Override
    protected void loadNativeAd(Context context, MoPubAdRenderer renderer, CustomEventNativeListener listener,
            Map<String, Object> localExtras, Map<String, String> serverExtras) {
        listener.onNativeAdFailed(NativeErrorCode.NETWORK_NO_FILL);
    }

    /** A static ad served by MoPub itself; its card type comes in the local extras. */
    public static class CustomEventNativeAd extends StaticNativeAd {
    }
}
