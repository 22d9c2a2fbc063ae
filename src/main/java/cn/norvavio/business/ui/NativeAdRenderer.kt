package cn.norvavio.business.ui

import android.view.View
import com.mopub.nativeads.BaseNativeAd
import com.mopub.nativeads.CustomEventNative
import com.mopub.nativeads.MoPubStaticNativeAdRendererBase
import com.mopub.nativeads.StaticNativeAd
import com.mopub.nativeads.StaticNativeViewHolder
import com.mopub.nativeads.ViewBinder

/**
 * Draws a static native ad in the scene's card layout; the close area shows only when allowed.
 */
open class NativeAdRenderer(viewBinder: ViewBinder, private val allowClose: Boolean) :
    MoPubStaticNativeAdRendererBase(viewBinder) {

    protected open fun isBannerFormat(ad: BaseNativeAd): Boolean =
        ad.localExtras["ad_format"] == "nativeBanner"

    override fun isSupportedAd(ad: BaseNativeAd): Boolean = ad is StaticNativeAd && !isBannerFormat(ad)

    override fun isSupportedCustomEvent(customEventNative: CustomEventNative): Boolean = true

    override fun applyCardStyle(viewHolder: StaticNativeViewHolder, ad: StaticNativeAd) {
        viewHolder.closeClickArea?.visibility = if (allowClose) View.VISIBLE else View.GONE
    }
}

/**
 * The banner-format variant: takes only ads requested as "nativeBanner".
 */
class NativeBannerRenderer(viewBinder: ViewBinder, allowClose: Boolean) : NativeAdRenderer(viewBinder, allowClose) {
    override fun isSupportedAd(ad: BaseNativeAd): Boolean = ad is StaticNativeAd && isBannerFormat(ad)
}
