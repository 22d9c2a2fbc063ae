/*
 * Loads MoPub native ads for a scene: BaseAdProvider obtains a NativeAdRequest per scene through
 * createLoader, passing it this provider's renderer list and its banner and close flags. Renderers
 * must be added with addRenderer before a request starts, or the request fails with a renderer
 * configuration error. A request builds a MoPubNative with local extras, registers the renderers
 * and reports success or failure back to the base loader; ads needing a bid trigger a second
 * request with the bid config. renderAd then puts a loaded ad into a container and routes clicks,
 * closes and impressions to the provider callbacks.
 */
package ad.provider

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import com.mopub.nativeads.MoPubAdRenderer
import com.mopub.nativeads.MoPubNative
import com.mopub.nativeads.MofficeNativeAdType
import com.mopub.nativeads.NativeAd
import com.mopub.nativeads.NativeErrorCode
import com.mopub.nativeads.RequestParameters
import java.util.EnumSet

class MoPubNativeLoader(
    private var nativeBanner: Boolean = false,
    private var allowClose: Boolean = true
) : BaseAdProvider<NativeAd>() {
    /**
     * Each NativeAdRequest receives this same list object rather than a copy, so renderers added
     * after a loader is created are still registered on its next request.
     */
    private var renderers = mutableListOf<MoPubAdRenderer<*>>()

    override fun createLoader(
        sceneName: String,
        config: String?,
        isWin: Boolean
    ): BaseAdProvider.AdLoader<NativeAd> {
        return NativeAdRequest(
            renderers,
            bannerFormat = nativeBanner,
            allowClose = allowClose,
            sceneName = sceneName,
            config = config
        )
    }

    /**
     * Duplicates are not filtered, so a renderer passed twice is registered twice on every
     * request.
     */
    fun addRenderer(vararg renderer: MoPubAdRenderer<*>) {
        renderers.addAll(renderer)
    }

    /**
     * A single listener shared by every ad rendered through renderAd. The provider's listener must
     * implement NativeAdCloseListener, or the cast in onClickClose throws; the ad reported on
     * close is the selected loader's ad and may be null.
     */
    private var eventListener: NativeAd.MoPubNativeEventListener = object : NativeAd.MoPubNativeEventListener {
        override fun onClick(view: View) {
            onAdClicked()
        }

        override fun onClickClose(view: View) {
            log("[${getSceneName()}:${getPlaceId()}]: click close:")
            (getListener() as NativeAdCloseListener).onAdClosed(getSelectedLoader()?.getAd())
        }

        override fun onImpression(view: View) {
            onAdImpression()
        }
    }

    override fun reset() {
        super.reset()
    }

    /**
     * Returns without touching the container when no context is available. Otherwise the container
     * is emptied so it holds only this ad's view, and the event listener is set before
     * renderAdView and prepare so events from the prepared view reach the provider callbacks.
     */
    fun renderAd(view: ViewGroup, nativeAd: NativeAd) {
        val context = getContext() ?: return
        view.removeAllViews()
        val rawAdView = nativeAd.createAdView(context, view)
        view.addView(rawAdView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)

        nativeAd.setMoPubNativeEventListener(eventListener)
        nativeAd.renderAdView(rawAdView)
        nativeAd.prepare(rawAdView)
    }

    companion object {

        /**
         * Requests title, text, icon, main image and call-to-action text. As a default argument it
         * runs once per NativeAdRequest, so each loader gets its own RequestParameters.
         */
        private fun buildDefaultParameters(): RequestParameters {
            val assetsBuilder: EnumSet<RequestParameters.NativeAdAsset> = EnumSet.of(
                RequestParameters.NativeAdAsset.TITLE,
                RequestParameters.NativeAdAsset.TEXT,
                RequestParameters.NativeAdAsset.ICON_IMAGE,
                RequestParameters.NativeAdAsset.MAIN_IMAGE,
                RequestParameters.NativeAdAsset.CALL_TO_ACTION_TEXT
            )
            return RequestParameters.Builder().desiredAssets(assetsBuilder).build()
        }
    }

    /**
     * One request slot for a scene; it keeps the live MoPubNative so it can be destroyed when
     * replaced or released.
     */
    private class NativeAdRequest(
        private val renderers: List<MoPubAdRenderer<*>>,
        private val requestParameters: RequestParameters = buildDefaultParameters(),
        private val bannerFormat: Boolean = false,
        private val allowClose: Boolean = true,
        sceneName: String,
        config: String? = null
    ) : BaseAdProvider.AdLoader<NativeAd>(sceneName = sceneName, config = config) {
        private var nativeLoader: MoPubNative? = null
        /**
         * Set from a bid result in handleBidResult and returned unchanged by getNotifyUrl.
         */
        private var biddingNotify: String? = null

        /**
         * Returns false after reporting through onError when the base class refuses, no renderers
         * are present or the context reference is empty; true only once makeRequest has been
         * issued.
         */
        override fun startRequest(biddingConfig: String?, sceneName: String): Boolean {
            if (!super.startRequest(biddingConfig, sceneName)) {
                return false
            }
            if (renderers.size == 0) {
                onError(NativeErrorCode.NATIVE_RENDERER_CONFIGURATION_ERROR.message)
                return false
            }
            val theContext = contextRef.get()
            if (theContext == null) {
                onError("context is null")
                return false
            }
            setState(1)
            // Declared before assignment so the failure callback can read the loader's last error code
            var nativeLoader: MoPubNative? = null
            // The callbacks capture this local loader, not the field, so each one reports for its
            // own request even after a newer request replaces the field.
            nativeLoader = MoPubNative(theContext, sceneName, placeId, biddingConfig, object
                : MoPubNative.MoPubNativeNetworkListener {

                override fun onNativeLoad(nativeAd: NativeAd) {
                    onRequestSuccess(nativeAd, biddingConfig)
                }

                override fun onNativeFail(errorCode: NativeErrorCode) {
                    // The loader's own last error code is preferred; the callback's code is used
                    // only when that is null.
                    val error: NativeErrorCode = nativeLoader?.lastErrorCode ?: errorCode
                    onRequestFailed(error.message ?: "unknown")
                }
            })

            // These keys go into the inherited extras map, which is not cleared here, so entries
            // already in it are sent as well.
            extras["ad_forbid_inner_download_dialog"] = true
            extras["ad_placement"] = sceneName
            extras["___scene_key_place_id"] = placeId
            extras["___scene_key_scene_name"] = sceneName
            extras["___scene_key_allow_close"] = allowClose
            extras["admob_ad_choices_placement"] = 0

            if (bannerFormat) {
                extras["ad_format"] = "nativeBanner"
            }
            // Set only after every key is written, since the whole map is handed over in one call.
            nativeLoader.setLocalExtras(extras)

            renderers.forEach { nativeLoader.registerAdRenderer(it) }
            nativeLoader.makeRequest(requestParameters)
            // The previous loader is destroyed only after the new one has been started; a second
            // request from handleBidResult therefore tears down the first loader.
            this.nativeLoader?.destroy()
            this.nativeLoader = nativeLoader
            return true
        }

        /**
         * Both loader and ad are nulled after destroy, so a repeated release does nothing more for
         * them.
         */
        override fun release() {
            super.release()
            nativeLoader?.destroy()
            nativeLoader = null

            getAd()?.destroy()
            setAd(null)
        }

        /**
         * Null when no ad is loaded; otherwise the ad's bidding eCPM as a Float.
         */
        override fun getEcpm(): BaseAdProvider.Ecpm? {
            return getAd()?.let { validAd -> BaseAdProvider.Ecpm(validAd.biddingEcpm.toFloat()) }
        }

        override fun getAdType(): String? {
            return getAd()?.nativeAdType
        }

        /**
         * True only when both hold: the ad type matches MofficeNativeAdType.name(4) and the ad
         * carries a non-empty bidding config.
         */
        override fun needsBidding(ad: NativeAd): Boolean {
            return TextUtils.equals(ad.nativeAdType, MofficeNativeAdType.name(4)) &&
                    !ad.biddingConfig.isNullOrEmpty()
        }

        /**
         * Reloads the same scene with the ad's bidding config; a failure there is reported through
         * onError inside startRequest.
         */
        override fun handleBidResult(ad: NativeAd) {
            biddingNotify = ad.biddingNotify
            startRequest(ad.biddingConfig, getSceneName())
        }

        override fun getNotifyUrl(): String? {
            return biddingNotify
        }

        /**
         * Builds a fresh NativeAdInfo from the current ad on every call.
         */
        override fun getAdInfo(): NativeAdInfo? {
            val validAd = getAd() ?: return null
            return NativeAdInfo(validAd)
        }
    }
}
