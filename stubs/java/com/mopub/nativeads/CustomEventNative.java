// Stand-in for the MoPub SDK's native-ad API (com.mopub.nativeads, not served): no ad network is reached, so no ad ever loads.
package com.mopub.nativeads;

import android.content.Context;

import java.util.Map;

public abstract class CustomEventNative {
    public interface CustomEventNativeListener {
        void onNativeAdLoaded(BaseNativeAd nativeAd);

        void onNativeAdFailed(NativeErrorCode errorCode);
    }

    private Map<String, String> serverExtras;

    /** The server extras of the last load; they name the ad source ("adfrom") and card type. */
    public Map<String, String> getServerExtras() {
        return serverExtras;
    }

    public void setServerExtras(Map<String, String> serverExtras) {
        this.serverExtras = serverExtras;
    }

    public String getAdFrom() {
        return serverExtras == null ? null : serverExtras.get("adfrom");
    }

    public final void load(Context context, MoPubAdRenderer renderer, CustomEventNativeListener listener,
            Map<String, Object> localExtras, Map<String, String> serverExtras) {
        this.serverExtras = serverExtras;
        loadNativeAd(context, renderer, listener, localExtras, serverExtras);
    }

    protected abstract void loadNativeAd(Context context, MoPubAdRenderer renderer, CustomEventNativeListener listener,
            Map<String, Object> localExtras, Map<String, String> serverExtras);
}
