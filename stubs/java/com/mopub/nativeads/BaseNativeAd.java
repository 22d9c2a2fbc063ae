// Stand-in for the MoPub SDK's native-ad API (com.mopub.nativeads, not served): no ad network is reached, so no ad ever loads.
package com.mopub.nativeads;

import android.view.View;

import java.util.HashMap;
import java.util.Map;

public abstract class BaseNativeAd implements CheckableAd {
    public interface NativeEventListener {
        void onAdImpressed();

        void onAdClicked();
    }

    private NativeEventListener nativeEventListener;
    private Map<String, String> serverExtras = new HashMap<>();
    private Map<String, Object> localExtras = new HashMap<>();

    public Map<String, String> getServerExtras() {
        return serverExtras;
    }

    public void setServerExtras(Map<String, String> serverExtras) {
        this.serverExtras = serverExtras == null ? new HashMap<>() : serverExtras;
    }

    public Map<String, Object> getLocalExtras() {
        return localExtras;
    }

    public void setLocalExtras(Map<String, Object> localExtras) {
        this.localExtras = localExtras == null ? new HashMap<>() : localExtras;
    }

    public void setNativeEventListener(NativeEventListener listener) {
        nativeEventListener = listener;
    }

    public abstract void prepare(View view);

    /** Prepares the ad view; these views also count as clicks on the ad. */
    public void prepare(View view, java.util.List<View> clickableViews) {
        prepare(view);
    }

    public abstract void clear(View view);

    public abstract void destroy();

    protected final void notifyAdImpressed() {
        if (nativeEventListener != null) {
            nativeEventListener.onAdImpressed();
        }
    }

    protected final void notifyAdClicked() {
        if (nativeEventListener != null) {
            nativeEventListener.onAdClicked();
        }
    }

    /** A click that opens the ad's own URL; the listener hears of it as any click. */
    protected final void notifyAdClicked(String clickUrl) {
        notifyAdClicked();
    }

    /** Whether a loaded ad may wait in the pre-cache pool; ads keep none unless they say so. */
    public boolean isSupportCache() {
        return false;
    }
}
