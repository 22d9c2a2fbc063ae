package ad.provider

import com.mopub.nativeads.NativeAd

interface NativeAdCloseListener : NativeAdListener2<NativeAd> {

    /**
     * Called with null when no loader is selected at close time.
     */
    fun onAdClosed(ad: NativeAd?)
}
