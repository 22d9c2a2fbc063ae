/*
 * Adds a close callback that receives the selected, possibly null, ad.
 */
package ad.provider

import com.mopub.nativeads.NativeAd

interface NativeAdCloseListener : NativeAdListener<NativeAd> {

    fun onAdClosed(ad: NativeAd?)
}
