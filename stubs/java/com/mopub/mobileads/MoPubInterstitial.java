// Stand-in for the MoPub SDK's interstitial ad (com.mopub.mobileads.MoPubInterstitial, not served). No ad
// server is reached: a load reports its failure through the listener, so no interstitial ever becomes ready.
package com.mopub.mobileads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public class MoPubInterstitial {
    public interface InterstitialAdListener {
        void onInterstitialLoaded(MoPubInterstitial interstitial);

        void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode);

        void onInterstitialShown(MoPubInterstitial interstitial);

        void onInterstitialClicked(MoPubInterstitial interstitial);

        void onInterstitialDismissed(MoPubInterstitial interstitial);
    }

    private final Activity activity;
    private final String adUnitId;
    private final String config;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private InterstitialAdListener listener;
    private Map<String, Object> localExtras = new HashMap<>();
    private Map<String, String> serverExtras;
    private String adType;
    private String ks2SAdJson;
    private Float ecpm;
    private MoPubErrorCode lastErrorCode;
    private boolean ready;
    private boolean destroyed;

    public MoPubInterstitial(Activity activity, String adUnitId, String config) {
        this.activity = activity;
        this.adUnitId = adUnitId;
        this.config = config;
    }

    public void setInterstitialAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void setLocalExtras(Map<String, Object> localExtras) {
        this.localExtras = localExtras != null ? new HashMap<>(localExtras) : new HashMap<>();
    }

    public void load() {
        ready = false;
        handler.post(() -> {
            if (destroyed) {
                return;
            }
            // Every load here ends in NO_FILL, whatever the network or ad unit; the MoPub class
            // asks its ad server and reports what that answer gives.
            lastErrorCode = MoPubErrorCode.NO_FILL;
            if (listener != null) {
                listener.onInterstitialFailed(this, lastErrorCode);
            }
        });
    }

    public boolean isReady() {
        return ready && !destroyed;
    }

    public boolean show(Activity activity) {
        if (!isReady() || activity == null) {
            return false;
        }
        ready = false;
        if (listener != null) {
            listener.onInterstitialShown(this);
        }
        return true;
    }

    public void destroy() {
        destroyed = true;
        ready = false;
        listener = null;
        handler.removeCallbacksAndMessages(null);
    }

    public Float getEcpm() {
        return ecpm;
    }

    public String getAdType() {
        return adType;
    }

    public String getKs2SAdJson() {
        return ks2SAdJson;
    }

    public Map<String, String> getServerExtras() {
        return serverExtras;
    }

    public MoPubErrorCode getLastErrorCode() {
        return lastErrorCode;
    }
}
