/*
 * Manages one interstitial ad at a time for a named scene. requestAd builds a priority order
 * through PlacementConfig, starts a MoPub interstitial load and keeps it in currentAd under a
 * generated key. The load callbacks report events and notify the scene's listener. showAd runs a
 * chain of gates before opening a loading page, and the ad is only shown when that page is
 * dismissed. Until releaseAd drops the held ad, requestAd keeps returning the existing key, and
 * show() clears the cached strategy.
 */
package ad.scene

import android.app.Activity
import ad.priority.PlacementConfig
import ad.provider.BaseAdProvider
import ad.provider.MoPubAdSource
import ad.provider.MoPubInterstitialProvider
import ad.provider.NativeAdListener
import cn.norvavio.business.AdEventReporter
import cn.norvavio.business.BusinessAdManager
import cn.norvavio.business.strategy.AdIntervalStrategy
import cn.norvavio.business.strategy.AdStrategyManager
import cn.norvavio.business.ui.LoadingPageLauncher
import com.mopub.mobileads.MoPubInterstitial
import com.norvavio.overseaad.s2s.util.KThreadUtil
import org.json.JSONObject

/**
 * 插屏广告场景
 */
@Suppress("unused")
open class InterstitialScene(sceneName: String, placeId: String, strategyId: String) :
    AdScene<InterstitialScene.InterstitialConfig>(sceneName, placeId, strategyId) {

    /**
     * Runnable invoked when the ad is dismissed and then reset to null; releaseAd also clears it.
     */
    private var dismissCallback: Runnable? = null
    /**
     * The single ad being loaded or already loaded; while it is non-null, requestAd returns its
     * key instead of starting another load.
     */
    private var currentAd: InterstitialAdHolder? = null

    override fun checkConditions(): Pair<Boolean, String?> {
        return super.checkConditions()
    }

    /**
     * Uses the cached strategy if one is set, otherwise fetches one from AdStrategyManager by type
     * and caches it. Falls back to a default InterstitialConfig when neither yields that class.
     */
    override fun getDelayMillis(): InterstitialConfig {
        val strategy = getIntervalMillis()
            ?: AdStrategyManager.getStrategy(type, InterstitialConfig::class.java)?.also { setStrategy(it) }
        return strategy as? InterstitialConfig ?: InterstitialConfig()
    }

    override fun show() {
        // Clearing the cached strategy makes the next getDelayMillis fetch it again from
        // AdStrategyManager.
        setStrategy(null)
    }

    /**
     * Returns the key of the held or newly loading ad, or null when no priority order can be
     * built.
     */
    open fun requestAd(activity: Activity, listener: Listener): String? {
        val ad = currentAd
        if (ad != null) return ad.getAdKey()
        val config = resolveStrategy()
        // A non-empty place id in the strategy config overrides the one given to the constructor.
        val placeId = if (config.placeId.isNullOrEmpty()) this.placeId else config.placeId
        // A null result is reported as an error and returns before any listener is set or provider
        // created.
        val adPair = PlacementConfig.buildPriorityConfig(placeId, 4, config.s2sAdType, null) ?: let {
            AdEventReporter.instance.reportAdError(
                sceneName, placeId, "request",
                "priority is null", null
            )
            return null
        }
        val order = adPair.first
        val disablePriority = adPair.second
        setListener(listener)
        val innerInterstitialProvider = MoPubInterstitialProvider()
        // The key is "ad:" plus the provider's hash code, for example "ad:12345".
        val adKey = "ad:" + innerInterstitialProvider.hashCode()
        val interstitialAdHolder = InterstitialAdHolder(adKey, innerInterstitialProvider)
        // Stored before loading starts, so a second requestAd during the load returns this same
        // key.
        currentAd = interstitialAdHolder
        logDebug("request ad: $adKey")
        AdEventReporter.instance.reportAdShown(sceneName, placeId, "request", null)
        innerInterstitialProvider.loadAd(
            activity,
            placeId,
            order,
            disablePriority,
            sceneName,
            object : NativeAdListener<MoPubInterstitial> {
                // Per-load flags that limit the click and show events to one report each. The
                // listener and recordShow are still reached on every callback.
                private var clickReported = false
                private var showReported = false

                override fun onAdLoaded(nativeAd: MoPubInterstitial?) {
                    if (nativeAd != null) {
                        logDebug("onAdLoaded")
                        // Once stored, hasAd becomes true as soon as the interstitial also reports
                        // ready, which showAd requires.
                        interstitialAdHolder.setAd(nativeAd)
                        getListener()?.onFail(adKey)
                        AdEventReporter.instance.reportAdShown(
                            sceneName, placeId, "fill",
                            MoPubAdSource(nativeAd)
                        )
                    } else {
                        // A null ad leaves the holder empty but currentAd still set, so later
                        // requests return this key until releaseAd runs.
                        logDebug("nativeAd is null")
                        getListener()?.onTrack(adKey, "loaded, but ad is null")
                        AdEventReporter.instance.reportAdBlocked(
                            sceneName, placeId, "fill",
                            "loaded, but ad is null"
                        )
                    }
                }

                override fun onAdShown(nativeAd: MoPubInterstitial?) {
                    logDebug("onAdShown")
                    recordShow()
                    getListener()?.onLoad(adKey)
                    if (!showReported) {
                        // Read after recordShow, so the reported show_count includes this show.
                        val showCount: Int = getTodayShowCount()
                        AdEventReporter.instance.reportAdEvent(
                            sceneName, placeId, "show",
                            nativeAd?.let { MoPubAdSource(it) },
                            mapOf("show_count" to showCount)
                        )
                        showReported = true
                    }
                }

                // A failed load also keeps currentAd set; only releaseAd allows a new request.
                override fun onAdLoadFailed(errorMsg: String?) {
                    logDebug("onAdFailed: $errorMsg")
                    getListener()?.onTrack(adKey, errorMsg)
                    AdEventReporter.instance.reportAdBlocked(
                        sceneName, placeId, "request",
                        errorMsg ?: "unknown"
                    )
                }

                override fun onAdClicked(nativeAd: MoPubInterstitial?) {
                    logDebug("onAdClicked")
                    getListener()?.onClick(adKey)
                    if (!clickReported) {
                        AdEventReporter.instance.reportAdShown(
                            sceneName, placeId, "click",
                            nativeAd?.let { MoPubAdSource(it) }
                        )
                        clickReported = true
                    }
                }
                
                override fun onAdDismissed(nativeAd: MoPubInterstitial?) {
                    logDebug("onAdDismissed")
                    dismissCallback?.let { callback -> KThreadUtil.runInUiThread(callback, 0L) }
                    dismissCallback?.run()
                    // Cleared so a later dismissal does not invoke the same callback again.
                    dismissCallback = null
                    getListener()?.onClose(adKey)
                }
            },
            config.timeoutMillis
        )
        // Returned at once; the outcome arrives later through the callbacks above.
        return adKey
    }

    override fun resolveStrategy(): InterstitialConfig {
        // The cast throws if the base class resolves a strategy of another type.
        return super.resolveStrategy() as InterstitialConfig
    }

    /**
     * Each failed gate reports a call_show block with its reason and returns false. Otherwise the
     * result is whatever LoadingPageLauncher.show returns.
     */
    fun showAd(activity: Activity, callback: Runnable?): Boolean {
        val ad = currentAd
        // hasAd also requires MoPub's isReady, so a stored ad that is not ready is refused here.
        if (ad == null || !ad.hasAd()) {
            AdEventReporter.instance.reportAdBlocked(
                sceneName, placeId, "call_show",
                "ad is null"
            )
            return false
        }
        if (BusinessAdManager.isPrivilege()) {
            logDebug("check: but is member")
            AdEventReporter.instance.reportAdBlocked(
                sceneName, placeId, "call_show",
                "is member"
            )
            return false
        }
        if (ad.isEmpty()) {
            AdEventReporter.instance.reportAdBlocked(
                sceneName, placeId, "call_show",
                "is destroyed"
            )
            return false
        }
        if (ad.isExpired()) {
            AdEventReporter.instance.reportAdBlocked(
                sceneName, placeId, "call_show",
                "outstrip valid time"
            )
            // Only the expiry case releases the ad, so the next requestAd loads a fresh one; the
            // other failures keep it.
            releaseAd()
            return false
        }
        // first tells whether showing is allowed; second is the reason reported when it is not.
        val policy = BusinessAdManager.getScenePolicy(sceneName)
        if (!policy.first) {
            logDebug("check: but ${policy.second}")
            AdEventReporter.instance.reportAdBlocked(
                sceneName, placeId, "call_show",
                policy.second ?: "unknown"
            )
            return false
        }
        return LoadingPageLauncher.show(activity, object : LoadingPageLauncher.LoadingPageListenerAdapter() {
            // When the provider shows the ad, the callback is posted to the UI thread after 1000
            // ms. Otherwise it runs at once on the current thread.
            override fun onDismissed() {
                AdEventReporter.instance.reportAdShown(
                    sceneName, placeId, "call_show",
                    ad.getAd()?.let { MoPubAdSource(it) }
                )
                if (ad.showInActivity(activity)) {
                    callback?.let { KThreadUtil.runInUiThread(it, 1000L) }
                } else {
                    callback?.run()
                }
            }
        })
    }
    
    /**
     * Resets the provider through the holder before dropping it, so the next requestAd starts a
     * new interstitial.
     */
    open fun releaseAd() {
        dismissCallback = null
        currentAd?.clear()
        currentAd = null
    }

    protected class InterstitialAdHolder(adKey: String, adProvider: MoPubInterstitialProvider) :
        BaseAdProvider.CachedAd<MoPubInterstitialProvider, MoPubInterstitial>(adKey, adProvider) {

        override fun clear() {
            getProvider()?.reset()
            super.clear()
        }

        fun showInActivity(activity: Activity): Boolean {
            return getProvider()?.show(activity) == true
        }

        override fun isEmpty(): Boolean {
            return super.isEmpty()
        }

        override fun hasAd(): Boolean {
            // Requires both a stored ad and MoPub reporting it ready.
            return super.hasAd() && getAd()?.isReady == true
        }
    }

    open class InterstitialConfig : AdIntervalStrategy() {

        override fun parseConfig(jsonObject: JSONObject) {
            super.parseConfig(jsonObject)
        }

    }
}
