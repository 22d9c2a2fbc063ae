package ad.provider

/**
 * What a provider reports back to its scene for one request.
 */
interface NativeAdListener<T> {

    fun onAdLoaded(nativeAd: T?)

    fun onAdLoadFailed(errorMsg: String?)

    fun onAdShown(nativeAd: T?)

    fun onAdClicked(nativeAd: T?)

    fun onAdDismissed(nativeAd: T?)
}
