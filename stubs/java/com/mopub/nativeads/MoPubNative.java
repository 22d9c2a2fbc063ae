// Stand-in for the MoPub SDK's native-ad API (com.mopub.nativeads, not served): no ad network is reached, so no ad ever loads.
// A request for one native ad of a placement: makeRequest answers NETWORK_NO_FILL through the listener.
package com.mopub.nativeads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MoPubNative {
    public interface MoPubNativeNetworkListener {
        void onNativeLoad(NativeAd nativeAd);

        void onNativeFail(NativeErrorCode errorCode);
    }

    private final String sceneName;
    private final String placeId;
    private final String biddingConfig;
    private MoPubNativeNetworkListener listener;
    private final List<MoPubAdRenderer<?>> renderers = new ArrayList<>();
    private final Map<String, Object> localExtras = new HashMap<>();
    private NativeErrorCode lastErrorCode;

    public MoPubNative(Context context, String sceneName, String placeId, String biddingConfig,
            MoPubNativeNetworkListener listener) {
        this.sceneName = sceneName;
        this.placeId = placeId;
        this.biddingConfig = biddingConfig;
        this.listener = listener;
    }

    public MoPubNative(Context context, String adUnitId, MoPubNativeNetworkListener listener) {
        this(context, null, adUnitId, null, listener);
    }

    public void setLocalExtras(Map<String, Object> extras) {
        localExtras.clear();
        if (extras != null) {
            localExtras.putAll(extras);
        }
    }

    public void registerAdRenderer(MoPubAdRenderer<?> renderer) {
        renderers.add(renderer);
    }

    public NativeErrorCode getLastErrorCode() {
        return lastErrorCode;
    }

    public void makeRequest(RequestParameters parameters) {
        lastErrorCode = renderers.isEmpty() ? NativeErrorCode.NATIVE_RENDERER_CONFIGURATION_ERROR : NativeErrorCode.NETWORK_NO_FILL;
        final NativeErrorCode error = lastErrorCode;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onNativeFail(error);
            }
        });
    }

    /** Loads one ad source's ad for the pre-cache: no network is reached, so it answers NETWORK_NO_FILL. */
    public void loadAd2Cache(com.mopub.network.AdResponse adResponse) {
        lastErrorCode = NativeErrorCode.NETWORK_NO_FILL;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onNativeFail(NativeErrorCode.NETWORK_NO_FILL);
            }
        });
    }

    public void destroy() {
        listener = null;
        renderers.clear();
    }
}
