/*
 * Specializes BaseAdProvider for MoPub interstitials: the flow and bidding loaders are both
 * MoPubLoader instances that load a MoPubInterstitial with their config string. Show-time events
 * from the interstitial go straight to the provider's close, click and impression handlers, while
 * load outcomes pass through the loader's success and error paths into checkRequest. A loaded ad
 * that carries server bidding JSON triggers a second load with a config built from the bid result.
 * isReady and show act on the ad of the winning loader.
 */
package ad.provider

import android.app.Activity
import ad.model.AdData
import com.mopub.mobileads.MoPubErrorCode
import com.mopub.mobileads.MoPubInterstitial
import com.norvavio.overseaad.s2s.util.S2SUtils
import java.lang.ref.WeakReference

class MoPubInterstitialProvider : BaseAdProvider<MoPubInterstitial>() {
    private var activityRef: WeakReference<Activity?> = WeakReference(null)

    override fun reset() {
        super.reset()
    }

    override fun createLoader(
        sceneName: String,
        config: String?,
        isWin: Boolean
    ): AdLoader<MoPubInterstitial>? {
        // If the Activity has been collected, no loader is made and that side of the race is
        // absent.
        return activityRef.get()?.let {
            MoPubLoader(it, sceneName, config, this)
        }
    }

    override fun loadAd(
        activity: Activity,
        placeId: String,
        ksoAdConfig: String,
        biddingConfig: String,
        sceneName: String,
        listener: NativeAdListener<MoPubInterstitial>,
        timeoutMs: Long
    ) {
        // Must come before super.loadAd, which creates the loaders through createLoader.
        activityRef = WeakReference(activity)
        super.loadAd(activity, placeId, ksoAdConfig, biddingConfig, sceneName, listener, timeoutMs)
    }

    fun isReady(): Boolean {
        return getSelectedLoader()?.getAd()?.isReady() == true
    }

    /**
     * Returns false without showing when there is no winner or its ad is not ready.
     */
    fun show(activity: Activity?): Boolean {
        return if (isReady()) {
            getSelectedLoader()?.getAd()?.show(activity) == true
        } else {
            false
        }
    }

    private class MoPubLoader(
        activity: Activity,
        sceneName: String,
        config: String?,
        val provider: BaseAdProvider<MoPubInterstitial>
    ) : AdLoader<MoPubInterstitial>(sceneName, config) {
        /**
         * Weak so a pending loader does not keep the Activity alive; startRequest fails with
         * "activity is null" once it is gone.
         */
        private var activityRef: WeakReference<Activity> = WeakReference(activity)
        private var serverAd: AdData? = null
        /**
         * The latest interstitial created by startRequest, which may not yet be the stored ad.
         */
        private var pendingAd: MoPubInterstitial? = null

        override fun getEcpm(): BaseAdProvider.Ecpm? {
            return getAd()?.ecpm?.let { BaseAdProvider.Ecpm(it) }
        }

        override fun release() {
            super.release()
            // Destroyed separately only when it differs from the stored ad, so the same
            // interstitial is not destroyed twice.
            pendingAd?.takeIf { it !== getAd() }?.destroy()
            pendingAd = null
            getAd()?.destroy()
            setAd(null)
        }

        override fun getAdType(): String? {
            return getAd()?.getAdType()
        }

        override fun getAdInfo(): MoPubAdSource? {
            return getAd()?.let { MoPubAdSource(it) }
        }

        override fun startRequest(config: String?, sceneName: String): Boolean {
            if (!super.startRequest(config, sceneName)) {
                return false
            }
            val activity = activityRef.get()
            if (activity == null) {
                onError("activity is null")
                return false
            }
            // LOADING keeps checkRequest waiting on this loader until a callback arrives.
            setState(STATE_LOADING)
            val ad = MoPubInterstitial(activity, this.placeId, config)
            pendingAd = ad
            ad.setLocalExtras(
                hashMapOf<String, Any>(
                    "___scene_key_place_id" to this.placeId,
                    "___scene_key_scene_name" to sceneName,
                    "ad_placement" to sceneName
                )
            )
            ad.setInterstitialAdListener(object : MoPubInterstitial.InterstitialAdListener {
                override fun onInterstitialDismissed(interstitial: MoPubInterstitial) {
                    provider.onAdClosed()
                }

                override fun onInterstitialFailed(
                    interstitial: MoPubInterstitial,
                    errorCode: MoPubErrorCode
                ) {
                    // Prefers the interstitial's lastErrorCode over the callback's code when one
                    // is present.
                    onRequestFailed((ad.lastErrorCode ?: errorCode).toString())
                }

                override fun onInterstitialShown(interstitial: MoPubInterstitial) {
                    // An impression also triggers the provider's bidding tracking.
                    provider.onAdImpression()
                }

                override fun onInterstitialLoaded(interstitial: MoPubInterstitial) {
                    onRequestSuccess(interstitial, config)
                }

                override fun onInterstitialClicked(interstitial: MoPubInterstitial) {
                    provider.onAdClicked()
                }
            })
            ad.load()
            return true
        }

        /**
         * Null until handleBidResult has parsed a server response.
         */
        override fun getNotifyUrl(): String? = serverAd?.bid_result?.notify_url

        override fun needsBidding(ad: MoPubInterstitial): Boolean {
            return !ad.ks2SAdJson.isNullOrEmpty()
        }

        /**
         * Parses the server ad JSON and keeps it for getNotifyUrl. For an interstitial bid result,
         * it starts a new request with a config built from the bid's placement id, payload and
         * server ecpm; if that request fails to start, onError has already reported it. Any other
         * format ends in an error.
         */
        override fun handleBidResult(ad: MoPubInterstitial) {
            val serverAd = S2SUtils.parseServerAdJson(ad.ks2SAdJson)
            this.serverAd = serverAd
            if (serverAd == null || serverAd.bid_result == null) {
                onError(MoPubErrorCode.ERROR_KSO_S2S_RESPONSE_PARSE_ERR.toString())
                return
            }
            val result = serverAd.bid_result
            if (result.format == "interstitial") {
                val fbConfig = S2SUtils.getFBBiddingConfigFromJson(
                    "interstitial",
                    result.adm.placement_id,
                    result.adm.payload, serverAd.ecpm, ""
                )
                startRequest(fbConfig, getSceneName())
                S2SUtils.setEcpm(result.adm.placement_id, serverAd.ecpm)
            } else {
                onError("bidding result format(${result.format})")
            }
        }
    }
}
