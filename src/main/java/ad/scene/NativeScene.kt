/*
 * Manages several native ads for a scene at once, each kept in adHolders under its own key.
 * requestAd reads NativeConfig, builds a priority order and picks a layout id from a weighted
 * style. It then creates a MoPubNativeLoader with renderers for that layout and registers the
 * holder under the key it returns. Callbacks fill the holder, report events and notify the
 * holder's listener. showAd checks privilege, presence, destruction, expiry and scene policy
 * before rendering into a ViewGroup. Callers free ads with destroyAd or destroyAll, and a close
 * accepted by the scene policy destroys every held ad.
 */
package ad.scene

import android.app.Activity
import android.view.ViewGroup
import ad.priority.PlacementConfig
import ad.provider.BaseAdProvider
import ad.provider.MoPubNativeLoader
import ad.provider.NativeAdCloseListener
import ad.provider.NativeAdInfo
import app.common.WeightedPool
import cn.norvavio.business.AdEventReporter
import cn.norvavio.business.BusinessAdManager
import cn.norvavio.business.strategy.AdIntervalStrategy
import cn.norvavio.business.strategy.AdStrategyManager
import cn.norvavio.business.ui.CustomNativeAdRenderer
import cn.norvavio.business.ui.NativeAdRenderer
import cn.norvavio.business.ui.NativeBannerRenderer
import cn.norvavio.business.ui.SplashAdRenderer
import cn.norvavio.business.ui.bindNativeAdIds
import com.mopub.nativeads.MoPubAdRenderer
import com.mopub.nativeads.NativeAd
import com.mopub.nativeads.StaticNativeAd
import com.mopub.nativeads.ViewBinder
import org.json.JSONObject

/**
 * 原生广告场景
 */
@Suppress("MemberVisibilityCanBePrivate")
open class NativeScene(sceneName: String, placeId: String, strategyId: String) :
    AdScene<NativeScene.NativeConfig>(sceneName, placeId, strategyId) {

    /**
     * Keyed by the strings requestAd returns. Entries leave only through destroyAd, destroyAll or
     * the expiry path in showAd.
     */
    private val adHolders: HashMap<String, NativeAdHolder> = HashMap()

    /** The home list's scene; its place id comes from the strategy config. */
    constructor() : this("scene_home_native", "", "scene_home_native")

    /** Items before the first ad slot plus one: the first slot goes at pdfCount - 1. */
    fun getPdfCount(): Int = adConfig.pdfCount

    fun getInterval(): Int = adConfig.interval

    fun isLoopEnabled(): Boolean = adConfig.loop

    /**
     * Logs the reason and reports it as a skip block under this scene's name and place id.
     */
    fun logSkip(reason: String) {
        logDebug("skip: $reason")
        AdEventReporter.instance.reportAdBlocked(sceneName, placeId, "skip", reason)
    }

    /**
     * Resolved again on every access, so the getters above always read the current strategy. The
     * cast throws if the resolved strategy is not a NativeConfig.
     */
    open val adConfig: NativeConfig
        get() = super.resolveStrategy() as NativeConfig

    override fun checkConditions(): Pair<Boolean, String?> {
        return super.checkConditions()
    }

    /**
     * Same lookup as the interstitial scene: the cached strategy, else one fetched and cached,
     * else a default NativeConfig.
     */
    override fun getDelayMillis(): NativeConfig {
        val strategy = getIntervalMillis()
            ?: AdStrategyManager.getStrategy(type, NativeConfig::class.java)?.also { setStrategy(it) }
        return strategy as? NativeConfig ?: NativeConfig()
    }

    override fun show() {
        setStrategy(null)
    }

    /**
     * False for a null, empty or unknown key; otherwise defers to the holder's isValid.
     */
    fun isAdValid(key: String?): Boolean {
        if (key.isNullOrEmpty()) return false
        val holder = adHolders[key]
        return holder != null && holder.isValid()
    }

    /**
     * True only while the holder's isLoading flag is set. requestAd sets it before loading, and
     * either load callback clears it.
     */
    fun isAdLoaded(key: String?): Boolean {
        if (key.isNullOrEmpty()) return false
        val holder = adHolders[key]
        return holder != null && holder.isLoading
    }

    /**
     * Each holder is cleared, which resets its loader and drops its listener, before the map is
     * emptied.
     */
    open fun destroyAll() {
        val it = adHolders.iterator()
        while (it.hasNext()) {
            it.next().value.clear()
        }
        adHolders.clear()
    }

    /**
     * Null, empty or unknown keys do nothing; otherwise the holder leaves the map and is then
     * cleared.
     */
    fun destroyAd(key: String?) {
        if (key.isNullOrEmpty()) return
        val nativeAdHolder = adHolders.remove(key)
        nativeAdHolder?.clear()
    }

    /**
     * The first failing gate reports a call_show block and returns false. Here the privilege check
     * comes first, and the ad is rendered straight into adContent with no loading page.
     */
    fun showAd(adContent: ViewGroup, adKey: String): Boolean {
        if (BusinessAdManager.isPrivilege()) {
            logDebug("check: but is member")
            AdEventReporter.instance.reportAdBlocked(
                sceneName, placeId, "call_show",
                "is member"
            )
            return false
        }
        val holder = adHolders[adKey]
        if (holder == null || !holder.hasAd()) {
            AdEventReporter.instance.reportAdBlocked(
                sceneName, placeId, "call_show",
                "ad is null"
            )
            return false
        }
        if (holder.isEmpty()) {
            AdEventReporter.instance.reportAdBlocked(
                sceneName, placeId, "call_show",
                "is destroyed"
            )
            return false
        }
        if (holder.isExpired()) {
            AdEventReporter.instance.reportAdBlocked(
                sceneName, placeId, "call_show",
                "outstrip valid time"
            )
            // An expired ad is destroyed and removed, so its key stops being valid.
            destroyAd(adKey)
            return false
        }
        val policy = BusinessAdManager.getScenePolicy(sceneName)
        if (!policy.first) {
            logDebug("check: but ${policy.second}")
            AdEventReporter.instance.reportAdBlocked(
                sceneName, placeId, "call_show",
                policy.second ?: "unknown"
            )
            return false
        }
        AdEventReporter.instance.reportAdShown(
            sceneName, placeId, "call_show", holder.adInfo
        )
        holder.showInView(adContent)
        return true
    }

    /**
     * Never reuses an existing ad. Each call creates a new loader, holder and key, so callers must
     * destroy ones they no longer need.
     */
    open fun requestAd(activity: Activity, listener: Listener): String? {
        val config = adConfig
        val placeId = if (config.placeId.isNullOrEmpty()) this.placeId else config.placeId
        val isNativeBanner = config.nativeBanner
        // The second argument is 3 for native banners and 2 otherwise. A null result is logged,
        // reported and returns null.
        val adPair = PlacementConfig.buildPriorityConfig(
            placeId,
            if (isNativeBanner) 3 else 2,
            config.s2sAdType,
            null
        ) ?: let {
            logDebug("[$placeId]priority is null")
            AdEventReporter.instance.reportAdError(
                sceneName, placeId, "request",
                "[$placeId]priority is null", null
            )
            return null
        }
        val order = adPair.first
        val disablePriority = adPair.second
        // Picks one style at random from the weighted pool parsed from config.style; the result
        // may be null.
        val style =
            WeightedPool.parse(config.style).randomItem() 
        val nativeId: Int
        // Example: with nativeBanner true and style "a", nativeId is placementWeights["a"] if
        // present, else config.retryCount. With no style it goes straight to retryCount, or to
        // adLimit for non-banner ads.
        nativeId = if (style != null) {
            val sceneWeightMap =
                if (isNativeBanner) BusinessAdManager.config.placementWeights else BusinessAdManager.config.sceneWeights
            sceneWeightMap[style] ?: if (isNativeBanner) BusinessAdManager.config.retryCount else BusinessAdManager.config.adLimit
        } else {
            if (isNativeBanner) BusinessAdManager.config.retryCount else BusinessAdManager.config.adLimit
        }
        // A zero or negative id is reported as "no style" and ends the request.
        if (nativeId <= 0) {
            AdEventReporter.instance.reportAdError(
                sceneName, placeId, "request",
                "no style", null
            )
            return null
        }
        
        val renderer: MoPubAdRenderer<StaticNativeAd>
        // Both branches build the same ViewBinder and differ only in the renderer class.
        renderer = if (isNativeBanner) {
            val viewBinder = ViewBinder.Builder(nativeId).bindNativeAdIds().build()
            NativeBannerRenderer(viewBinder, config.allowClose)
        } else {
            val viewBinder = ViewBinder.Builder(nativeId).bindNativeAdIds().build()
            NativeAdRenderer(viewBinder, config.allowClose)
        }
        val adLoader = MoPubNativeLoader(isNativeBanner, config.allowClose)
        val splashRenderer = SplashAdRenderer(ViewBinder.Builder(nativeId).bindNativeAdIds().build(), null)
        // Each renderer gets its own ViewBinder from the same id. They are added as the custom
        // renderer, then the chosen one, then the splash renderer.
        adLoader.addRenderer(CustomNativeAdRenderer(ViewBinder.Builder(nativeId).bindNativeAdIds().build(), config.allowClose),
            renderer, splashRenderer)
        // The key embeds the place id and the loader's hash code, for example "ad[p1]:12345".
        val adKey = "ad[$placeId]:" + adLoader.hashCode()
        val nativeAdHolder = NativeAdHolder(adKey, adLoader)
        nativeAdHolder.listener = listener
        logDebug("request ad: $adKey")
        AdEventReporter.instance.reportAdShown(sceneName, placeId, "request", null)
        // Set before loadAd so isAdLoaded reports true during the load.
        nativeAdHolder.isLoading = true
        adLoader.loadAd(
            activity,
            placeId,
            order,
            disablePriority,
            sceneName,
            object : NativeAdCloseListener {
                private var clickReported = false
                private var showReported = false

                override fun onAdLoaded(nativeAd: NativeAd?) {
                    nativeAdHolder.isLoading = false
                    if (nativeAd != null) {
                        logDebug("onAdLoaded")
                        nativeAdHolder.setAd(nativeAd)
                        // The callbacks read nativeAdHolder.listener, not the listener argument,
                        // so bindListener can change the receiver before the load finishes.
                        nativeAdHolder.listener?.onFail(adKey)
                        AdEventReporter.instance.reportAdShown(
                            sceneName, placeId, "fill",
                            NativeAdInfo(nativeAd)
                        )
                    } else {
                        logDebug("nativeAd is null")
                        nativeAdHolder.listener?.onTrack(adKey, "loaded, but ad is null")
                        AdEventReporter.instance.reportAdBlocked(
                            sceneName, placeId, "fill",
                            "loaded, but ad is null"
                        )
                    }
                }

                override fun onAdLoadFailed(errorMsg: String?) {
                    logDebug("onAdFailed: $errorMsg")
                    nativeAdHolder.isLoading = false
                    nativeAdHolder.listener?.onTrack(adKey, errorMsg)
                    AdEventReporter.instance.reportAdBlocked(
                        sceneName, placeId, "request",
                        errorMsg ?: "unknown"
                    )
                }

                override fun onAdShown(nativeAd: NativeAd?) {
                    logDebug("onAdShown")
                    recordShow()
                    // Read after recordShow, so it counts this show. The event is reported once
                    // per load, while recordShow runs on every callback.
                    val showCount = getTodayShowCount()
                    if (!showReported) {
                        AdEventReporter.instance.reportAdEvent(
                            sceneName, placeId, "show",
                            nativeAd?.let { NativeAdInfo(it) },
                            mapOf("show_count" to showCount)
                        )
                        showReported = true
                    }
                }

                override fun onAdClicked(nativeAd: NativeAd?) {
                    logDebug("onAdClicked")
                    if (!clickReported) {
                        AdEventReporter.instance.reportAdShown(
                            sceneName, placeId, "click",
                            nativeAd?.let { NativeAdInfo(it) }
                        )
                        clickReported = true
                    }
                }

                override fun onAdClosed(nativeAd: NativeAd?) {
                    // Only when BusinessAdManager allows the close is the listener told and every
                    // held ad destroyed, this one included. The click_close event carries the
                    // state and reason either way.
                    val second = BusinessAdManager.getPolicyForScene(sceneName)
                    if (second.first) {
                        nativeAdHolder.listener?.onClose(adKey)
                        destroyAll()
                    }
                    AdEventReporter.instance.reportAdEvent(
                        sceneName, placeId, "click_close",
                        nativeAd?.let { NativeAdInfo(it) },
                        mapOf("state" to second.first.toString(), "reason" to second.second.toString())
                    )
                }

                override fun onAdDismissed(nativeAd: NativeAd?) {
                    logDebug("onAdDismissed")
                }
            },
            config.timeoutMillis
        )
        // The holder joins the map only here, so key lookups before loadAd returns find nothing.
        adHolders[adKey] = nativeAdHolder
        return adKey
    }

    /**
     * Replaces the holder's listener, even with null. If a listener is given and the ad is already
     * loaded, onFail is called at once, as onAdLoaded would have done.
     */
    fun bindListener(adKey: String, listener: Listener?) {
        val nativeAdHolder = adHolders[adKey]
        nativeAdHolder?.listener = listener
        if (nativeAdHolder == null || listener == null) {
            return
        }

        if (nativeAdHolder.hasAd()) {
            listener.onFail(adKey)
        }
    }

    protected class NativeAdHolder(adKey: String, nativeAdProvider: MoPubNativeLoader) :
        BaseAdProvider.CachedAd<MoPubNativeLoader, NativeAd>(adKey, nativeAdProvider) {
        /**
         * Cleared by either load callback and by clear.
         */
        var isLoading = false
        var listener: Listener? = null

        /**
         * Drops the listener after resetting the loader, so callbacks from this holder no longer
         * reach the old listener.
         */
        override fun clear() {
            isLoading = false
            getProvider()?.reset()
            listener = null
            super.clear()
        }

        override fun isEmpty(): Boolean {
            // An ad that MoPub reports as destroyed also counts as empty.
            return super.isEmpty() || getAd()?.isDestroyed == true
        }

        override fun hasAd(): Boolean {
            return super.hasAd()
        }

        val adInfo: NativeAdInfo?
            get() = getAd()?.let { NativeAdInfo(it) }

        /**
         * Does nothing when no ad is stored.
         */
        fun showInView(view: ViewGroup) {
            getProvider()?.renderAd(view, getAd() ?: return)
        }
    }

    open class NativeConfig : AdIntervalStrategy() {

        /**
         * Weighted style list that requestAd parses with WeightedPool; empty by default.
         */
        var style: String = ""
            private set
        /**
         * Chooses the banner renderer, the priority argument 3 and the placementWeights/retryCount
         * fallback in requestAd.
         */
        var nativeBanner: Boolean = true
            private set
        var allowClose: Boolean = true
            private set
        var pdfCount: Int = 0
            private set
        var interval: Int = 0
            private set
        var loop: Boolean = false
            private set

        /**
         * Each field keeps its current value when the JSON lacks its key, so the defaults above
         * stay until a config sets them.
         */
        override fun parseConfig(jsonObject: JSONObject) {
            super.parseConfig(jsonObject)
            style = jsonObject.optString("style", style)
            nativeBanner = jsonObject.optBoolean("nativeBanner", nativeBanner)
            allowClose = jsonObject.optBoolean("allowClose", allowClose)
            pdfCount = jsonObject.optInt("pdfCount", pdfCount)
            interval = jsonObject.optInt("interval", interval)
            loop = jsonObject.optBoolean("loop", loop)
        }
    }
}
