/*
 * Runs one ad request as a race between a flow loader and a bidding loader, and hands the
 * higher-priced ad to a NativeAdListener. startRequest stores the request's scene, place and
 * listener, creates both loaders through the subclass's createLoader, starts them and schedules a
 * timeout on the UI thread. Each loader reports its load or failure back into checkRequest, which
 * waits until neither loader is IDLE or LOADING (or the timeout fires), decides once and keeps the
 * winner as selectedLoader. Later close, click and impression events are forwarded with that
 * loader's ad, and an impression also sends bidding tracking. CachedAd separately holds a ready ad
 * that expires after one hour.
 */
package ad.provider

import android.app.Activity
import android.content.Context
import app.log.Logger
import cn.norvavio.business.AdEventReporter
import cn.norvavio.business.BusinessAdManager
import com.norvavio.overseaad.s2s.util.KThreadUtil
import com.norvavio.overseaad.s2s.util.TrackingUtil
import java.lang.ref.SoftReference
import java.util.concurrent.TimeUnit
import kotlin.jvm.JvmInline

abstract class BaseAdProvider<T> {
    companion object {
        /**
         * Private and never reassigned in this class, so cached ads expire one hour (3,600,000 ms)
         * after their last setAd.
         */
        private var cacheExpiryMillis = TimeUnit.HOURS.toMillis(1)

        fun getExpiryMillis(): Long {
            return cacheExpiryMillis
        }

        /**
         * Logs only when BusinessAdManager.DEBUG is on, but callers still build the message string
         * unless they check DEBUG themselves, as some do.
         */
        fun log(info: String) {
            if (BusinessAdManager.DEBUG) {
                Logger.log("AdProvider", info)
            }
        }
    }

    private var context: Context? = null
    private var listener: NativeAdListener<T>? = null
    private var loading = false
    private var active = false
    private var returned = false
    private var flowLoader: AdLoader<T>? = null
    private var biddingLoader: AdLoader<T>? = null
    private var selectedLoader: AdLoader<T>? = null
    /**
     * Ad type and price of the loader that won in checkRequest; null until an ad has been
     * returned.
     */
    private var winnerInfo: Pair<Dsp?, Ecpm?>? = null
    /**
     * Ad type and price of the bidding loader at decision time, recorded even when the bidding
     * loader is also the winner.
     */
    private var biddingInfo: Pair<Dsp?, Ecpm?>? = null
    private var sceneName: String = ""
    private var placeId: String = ""
    /**
     * Incremented for each started request so that a pending timeout from an earlier request can
     * tell it is stale.
     */
    private var requestSeq = 0

    init {
        BusinessAdManager.ensureInit()
    }

    /**
     * Runs on every impression and uses the winner and bidding details recorded by checkRequest,
     * plus the notify URL from the bidding loader.
     */
    private fun trackBidding() {
        val winner = winnerInfo?.first?.value
        val winnerPrice = winnerInfo?.second?.value
        val bidder = biddingInfo?.first?.value
        val bidderPrice = biddingInfo?.second?.value
        val notifyUrl = biddingLoader?.getNotifyUrl()
        if (BusinessAdManager.DEBUG) {
            log("[$sceneName:$placeId]: tracking bidding: $winner($winnerPrice), $bidder($bidderPrice), $notifyUrl")
        }
        // The external bidding notification needs all five values; if either loader lacked a type
        // or price, or the bidding loader has no notify URL, only the event report below is sent.
        if (!winner.isNullOrEmpty() && winnerPrice != null && !bidder.isNullOrEmpty()
            && bidderPrice != null && !notifyUrl.isNullOrEmpty()) {
            TrackingUtil.trackingBidding(winner, winnerPrice, bidder, bidderPrice, notifyUrl)
        }
        val adInfo = selectedLoader?.getAdInfo()
        // Always sent; if no decision has been made yet, the label reads null(null)-null(null).
        AdEventReporter.reportBidding(sceneName, placeId, adInfo,
            mapOf("bidding" to "$winner($winnerPrice)-$bidder($bidderPrice)"))
    }

    /**
     * Called by each loader callback and once by the timeout. Without the timeout it waits while
     * either loader is still IDLE or LOADING; a null loader counts as finished because all its
     * state comparisons are false. After a decision, returned blocks every later call, so the
     * listener gets exactly one onAdLoaded or onAdLoadFailed per request.
     */
    protected fun checkRequest(timeout: Boolean = false) {
        log("[$sceneName:$placeId]: check request: timeout=$timeout")
        if (returned) {
            log("[$sceneName:$placeId]: check request: but has returned")
            return
        }
        val flow = flowLoader
        val bidding = biddingLoader
        if (!timeout
            && (bidding?.getState() == AdLoader.STATE_LOADING
                    || bidding?.getState() == AdLoader.STATE_IDLE
                    || flow?.getState() == AdLoader.STATE_LOADING
                    || flow?.getState() == AdLoader.STATE_IDLE)
        ) {
            log("[$sceneName:$placeId]: check request: "
                    + "flow state=${flow?.getState()}, "
                    + "bidding state=${bidding?.getState()}")
            return
        }
        val flowAd = flow?.getAd()
        val biddingAd = bidding?.getAd()
        // A loader with no price counts as -1000, so it loses to any priced loader; for example,
        // flow 2.5 against bidding null gives 2.5 >= -1000, and flow wins.
        val flowPrice = flow?.getEcpm()?.value ?: -1000f
        val fbPrice = bidding?.getEcpm()?.value ?: -1000f
        log("[$sceneName:$placeId]: check request: flowEcpm=${Ecpm(flowPrice)}, biddingEcpm=${Ecpm(fbPrice)}")
        // Ties go to the flow loader. Only the higher-priced loader's ad is considered; the other
        // loader's ad is not used if the winner has none.
        val winnerLoader = if (flowPrice >= fbPrice) flow else bidding
        val winnerAd = if (flowPrice >= fbPrice) flowAd else biddingAd
        if (winnerAd != null) {
            winnerInfo = Pair(
                winnerLoader?.getAdType()?.let { Dsp(it) },
                winnerLoader?.getEcpm()
            )
            biddingInfo = Pair(
                bidding?.getAdType()?.let { Dsp(it) },
                bidding?.getEcpm()
            )
            selectedLoader = winnerLoader
            listener?.onAdLoaded(winnerAd)
        } else if (timeout) {
            listener?.onAdLoadFailed("timeout")
        } else {
            listener?.onAdLoadFailed("flow:${flow?.getError()}|bidding:${bidding?.getError()}")
        }
        returned = true
    }

    /**
     * Releases both loaders and drops the selection, so later event forwarding and show calls see
     * no ad; the listener, scene, place and returned flag are kept.
     */
    open fun reset() {
        selectedLoader = null
        flowLoader?.release()
        flowLoader = null
        biddingLoader?.release()
        biddingLoader = null
    }

    protected fun getContext(): Context? = context

    protected fun getSelectedLoader(): AdLoader<T>? = selectedLoader

    protected fun getListener(): NativeAdListener<T>? = listener

    protected fun getPlaceId(): String = placeId

    protected fun getSceneName(): String = sceneName

    fun onAdClosed() {
        log("[$sceneName:$placeId]: ad close:")
        listener?.onAdDismissed(selectedLoader?.getAd())
    }

    fun onAdClicked() {
        log("[$sceneName:$placeId]: ad click:")
        listener?.onAdClicked(selectedLoader?.getAd())
    }

    fun onAdImpression() {
        log("[$sceneName:$placeId]: ad impression: ")
        listener?.onAdShown(selectedLoader?.getAd())
        trackBidding()
    }

    /**
     * Passes the application context on, so loaders never hold the Activity itself; a subclass
     * that needs the Activity must capture it before calling this.
     */
    open fun loadAd(
        activity: Activity,
        placeId: String,
        ksoAdConfig: String,
        biddingConfig: String,
        sceneName: String,
        listener: NativeAdListener<T>,
        timeoutMs: Long
    ) {
        startRequest(activity.applicationContext, placeId, ksoAdConfig,
            biddingConfig, sceneName, listener, timeoutMs)
    }

    /**
     * Returns without any listener callback when either config is empty. A timeoutMs of zero or
     * less becomes 10,000 ms.
     */
    open fun startRequest(
        context: Context,
        placeId: String,
        ksoAdConfig: String,
        biddingConfig: String,
        sceneName: String,
        listener: NativeAdListener<T>,
        timeoutMs: Long
    ) {
        if (ksoAdConfig.isEmpty() || biddingConfig.isEmpty()) {
            log("[$sceneName:$placeId]: flow or bidding config is null")
            return
        }
        val timeoutTime = if (timeoutMs <= 0) 10_000L else timeoutMs
        log("[$sceneName:$placeId] start request: timeoutTime=$timeoutTime")
        this.sceneName = sceneName
        this.placeId = placeId
        this.context = context
        this.listener = listener
        // Clearing returned and selectedLoader reopens checkRequest for this new request.
        selectedLoader = null
        loading = false
        active = true
        returned = false
        // Both outcomes funnel into checkRequest; the loaded ad is ignored here and read later
        // from the loader.
        val listenerWrapper = object : AdListener<T> {
            override fun onLoaded(ad: T) {
                checkRequest()
            }

            override fun onFailed(error: String) {
                checkRequest()
            }
        }
        // Both loaders are assigned before either load starts, so a loader that fails
        // synchronously inside load already sees the other as IDLE, and checkRequest waits instead
        // of deciding alone.
        biddingLoader = createLoader(sceneName, biddingConfig, false)
        flowLoader = createLoader(sceneName, ksoAdConfig, true)
        biddingLoader?.load(context, placeId, listenerWrapper)
        flowLoader?.load(context, placeId, listenerWrapper)
        val seq = ++requestSeq
        if (timeoutTime > 0) {
            // Forces a decision after timeoutTime with whatever has loaded. It has no effect if a
            // result was already returned or a newer request has started.
            KThreadUtil.runInUiThread({ if (seq == requestSeq) checkRequest(true) }, timeoutTime)
        }
    }

    /**
     * isWin is true for the flow loader and false for the bidding loader; returning null leaves
     * that side out of the race.
     */
    abstract fun createLoader(
        sceneName: String,
        config: String?,
        isWin: Boolean
    ): AdLoader<T>?

    abstract class AdLoader<T>(
        private val sceneName: String,
        private val config: String?
    ) {
        // Loader states are IDLE before load, LOADING while a request runs, SUCCESS after any
        // outcome including errors, and RELEASE after release.
        companion object {
            const val STATE_IDLE = 0
            const val STATE_LOADING = 1
            const val STATE_SUCCESS = 2
            const val STATE_RELEASE = 3
        }

        private var state = STATE_IDLE
        private var ad: T? = null
        // Set by onError and not cleared by a later success.
        private var errorInfo: String? = null
        protected var placeId: String = ""
            private set
        // A SoftReference so the loader does not keep the context alive; the base startRequest
        // fails with "context is null" once it has been cleared.
        protected var contextRef = SoftReference<Context>(null)
            private set
        private var listener: AdListener<T>? = null
        protected val extras: MutableMap<String, Any> = HashMap()

        // Nulls the listener, so later onLoaded or onFailed calls no longer reach the provider's
        // checkRequest.
        open fun release() {
            state = STATE_RELEASE
            contextRef = SoftReference<Context>(null)
            listener = null
            extras.clear()
        }

        abstract fun getAdType(): String?

        abstract fun getAdInfo(): AdSource?

        abstract fun getEcpm(): Ecpm?

        fun getAd(): T? = ad

        fun getError(): String? = errorInfo

        fun getState(): Int = state

        // Overrides call this first and stop when it returns false, because it has already
        // reported the error through onError.
        protected open fun startRequest(config: String?, sceneName: String): Boolean {
            if (contextRef.get() == null) {
                onError("context is null")
                return false
            }
            if (BusinessAdManager.DEBUG) {
                log("[$sceneName:$placeId]: start request: config=$config")
            }
            return true
        }

        protected fun onRequestFailed(error: String) {
            if (BusinessAdManager.DEBUG) {
                log("[$sceneName:$placeId]: request fail: config=$config, error=$error")
            }
            onError(error)
        }

        // A null ad becomes an error. An ad for which needsBidding is true is not stored or
        // announced; handleBidResult takes over instead. Otherwise state, ad and listener are
        // updated in that order, so checkRequest already sees SUCCESS and the ad.
        protected fun onRequestSuccess(ad: T?, config: String?) {
            if (BusinessAdManager.DEBUG) {
                log("[$sceneName:$placeId]: request Success: config=$config, ad=$ad")
            }
            if (ad == null) {
                onError("loaded, but ad is null")
                return
            }
            if (needsBidding(ad)) {
                handleBidResult(ad)
                return
            }
            state = STATE_SUCCESS
            setAd(ad)
            listener?.onLoaded(ad)
        }

        // Errors also set STATE_SUCCESS, which here only means finished: checkRequest stops
        // waiting on this loader, and getAd keeps whatever ad was set before.
        protected fun onError(info: String) {
            if (BusinessAdManager.DEBUG) {
                log("[$sceneName:$placeId]: request error: config=$config, ad=$ad")
            }
            state = STATE_SUCCESS
            this.errorInfo = info
            listener?.onFailed(info)
        }

        protected fun setState(newState: Int) {
            state = newState
        }

        protected fun getSceneName(): String = sceneName

        protected fun setAd(ad: T?) {
            this.ad = ad
        }

        // Installs the context, place id and listener that the request callbacks rely on, then
        // starts the request with the constructor's config.
        fun load(context: Context, placeId: String, listener: AdListener<T>) {
            this.contextRef = SoftReference(context)
            this.placeId = placeId
            this.listener = listener
            startRequest(config, sceneName)
        }

        abstract fun needsBidding(ad: T): Boolean

        abstract fun handleBidResult(ad: T)

        abstract fun getNotifyUrl(): String?
    }

    /**
     * Wrappers that keep ad type and price apart from other String and Float values, usually
     * stored as the bare value at runtime.
     */
    @JvmInline
    value class Dsp(val value: String)

    @JvmInline
    value class Ecpm(val value: Float)

    /**
     * Holds one ad and its provider under a key; isValid requires an ad set less than
     * getExpiryMillis ago, and while updateTime is still 0, the ad counts as expired.
     */
    open class CachedAd<AdProvider, Ad>(
        private val adKey: String,
        private var adProvider: AdProvider?
    ) {
        private var ad: Ad? = null
        private var updateTime: Long = 0

        /**
         * Drops the ad but keeps updateTime.
         */
        open fun clear() {
            ad = null
        }

        fun setAd(ad: Ad?) {
            // The time is stamped even when ad is null.
            updateTime = System.currentTimeMillis()
            this.ad = ad
        }

        fun getAd(): Ad?  = ad

        fun getAdKey(): String = adKey

        fun getProvider(): AdProvider? = adProvider

        open fun isEmpty(): Boolean = ad == null

        open fun hasAd(): Boolean = ad != null

        open fun isValid(): Boolean = hasAd() && !isEmpty() && !isExpired()

        /**
         * Example: with the one-hour default, setAd at 1,000 ms makes the ad count as expired from
         * 3,601,000 ms onward.
         */
        fun isExpired(): Boolean {
            return System.currentTimeMillis() - updateTime >= getExpiryMillis()
        }
    }
}
