// Stand-in for the MoPub SDK's native-ad API (com.mopub.nativeads, not served): no ad network is reached, so no ad ever loads.
// One loaded native ad with the renderer that draws it. Since nothing loads, none is ever made here;
// the class carries what a loaded ad would.
package com.mopub.nativeads;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.mopub.network.AdResponse;

import java.util.Collections;
import java.util.Map;

public class NativeAd {
    public interface MoPubNativeEventListener {
        void onImpression(View view);

        void onClick(View view);

        void onClickClose(View view);
    }

    private final BaseNativeAd baseNativeAd;
    private final MoPubAdRenderer<BaseNativeAd> renderer;
    private final String nativeAdType;
    private final AdResponse adResponse;
    private MoPubNativeEventListener eventListener;
    private boolean destroyed;

    @SuppressWarnings("unchecked")
    public NativeAd(BaseNativeAd baseNativeAd, MoPubAdRenderer<?> renderer, String nativeAdType, AdResponse adResponse) {
        this.baseNativeAd = baseNativeAd;
        this.renderer = (MoPubAdRenderer<BaseNativeAd>) renderer;
        this.nativeAdType = nativeAdType;
        this.adResponse = adResponse;
        baseNativeAd.setNativeEventListener(new BaseNativeAd.NativeEventListener() {
            @Override
            public void onAdImpressed() {
                // Every impression is passed on, including repeats and any after destroy, and no
                // tracker URL is fired; MoPub's NativeAd reports at most one, none after destroy,
                // and fires its impression trackers.
                if (eventListener != null) {
                    eventListener.onImpression(null);
                }
            }

            @Override
            public void onAdClicked() {
                if (eventListener != null) {
                    eventListener.onClick(null);
                }
            }
        });
    }

    public void setMoPubNativeEventListener(MoPubNativeEventListener listener) {
        eventListener = listener;
    }

    public View createAdView(Context context, ViewGroup parent) {
        return renderer.createAdView(context, parent);
    }

    public void renderAdView(View view) {
        renderer.renderAdView(view, baseNativeAd);
    }

    public void prepare(View view) {
        baseNativeAd.prepare(view);
    }

    public void clear(View view) {
        baseNativeAd.clear(view);
    }

    public void destroy() {
        destroyed = true;
        baseNativeAd.destroy();
    }

    public boolean isDestroyed() {
        return destroyed;
    }

    public BaseNativeAd getBaseNativeAd() {
        return baseNativeAd;
    }

    public String getNativeAdType() {
        return nativeAdType;
    }

    public AdResponse getAdResponse() {
        return adResponse;
    }

    public double getBiddingEcpm() {
        return baseNativeAd instanceof StaticNativeAd ? ((StaticNativeAd) baseNativeAd).getBiddingEcpm() : 0;
    }

    public String getBiddingConfig() {
        return baseNativeAd instanceof StaticNativeAd ? ((StaticNativeAd) baseNativeAd).getBiddingConfig() : null;
    }

    public String getBiddingNotify() {
        return baseNativeAd instanceof StaticNativeAd ? ((StaticNativeAd) baseNativeAd).getBiddingNotify() : null;
    }
}
