/*
 * Keeps one attribution record for the install and fans app events out to a list of attribution
 * providers. The list always starts with a `GooglePlayReferrer` built with 0, followed by whatever
 * the proxy passed to `initialize` returns. Each provider gets an `AttributionForwarder`, and its
 * reports reach `updateAttribution`. That method keeps only the highest-priority report, sets user
 * properties and logs analytics events. The public getters derive campaign and ad group fields
 * from the stored record, and `EventReporter` offers static entry points that delegate to this
 * object's tracking methods.
 */
package app.attribution

import android.content.Context
import android.os.Bundle
import app.analytics.Analytics
import app.context.ContextHolder
import app.log.Logger
import app.log.putAllToBundle
import executor.TaskExecutor
import cloud.torranor.PelviBexManager
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.google.android.gms.common.GooglePlayServicesNotAvailableException
import com.google.android.gms.common.GooglePlayServicesRepairableException
import java.io.IOException

object AttributionManager {

    private val TAG = AttributionManager::class.java.name

    /**
     * Filled by `loadAdvertisingId` on the task executor; it stays null if that lookup throws.
     */
    private var advertisingId: String? = null
    /**
     * The attribution with the highest priority seen so far; it is null until a provider reports.
     */
    private var currentInfo: UserAttributionInfo? = null

    /**
     * Holds the lowest provider, and its `version` is the baseline that `hasHigherPriority`
     * compares against.
     */
    private val minPriority = GooglePlayReferrer(0)

    /**
     * Every broadcast method walks this list in insertion order, so `minPriority` is always called
     * first.
     */
    private val thirdpartyTrackers = ArrayList<AttributionProvider>().apply {
        add(minPriority)
    }

    // region public helpers

    val adGroupId: String
        get() {
            // Takes the text before the first dash; for example, "123-summer" gives "123". A null
            // name gives "", and a name without a dash is returned whole.
            return adGroupName?.split("-")?.getOrNull(0) ?: ""
        }

    val adGroupName: String?
        get() {
            return currentInfo?.adGroupName
        }

    val campaignName: String?
        get() {
            return currentInfo?.campaignName
        }

    val campaignType: String?
        get() {
            // Takes the fifth dash-separated segment, so "a-b-c-d-e" gives "e". Names with fewer
            // than five segments, or a null name, give null.
            return campaignName?.split("-")?.getOrNull(4)
        }

    val network: String?
        get() {
            return currentInfo?.adNetwork
        }

    val utmSource: String?
        get() {
            return currentInfo?.userSource
        }

    /** True once some provider has reported the install's attribution. */
    val isAttributed: Boolean
        get() = currentInfo != null

    /**
     * This is true only when some attribution is stored and its priority is strictly above the
     * baseline provider's `version`. With nothing stored, it is false.
     */
    val hasHigherPriority
        get(): Boolean {
            return currentInfo?.let {
                it.priority > minPriority.version
            } == true
        }

    // endregion

    // region tracking

    private fun fetchAdvertisingId() {
        TaskExecutor.execute {
            loadAdvertisingId()
        }
    }

    /**
     * Synchronized so that concurrent provider callbacks cannot interleave the compare-and-replace
     * of `currentInfo`.
     */
    @Synchronized
    private fun updateAttribution(info: UserAttributionInfo) {
        // Stored attribution is only replaced by one with a higher priority
        var shouldUpdate = true
        if (currentInfo != null) {
            // The Elvis operator binds tighter than `>`, so this compares against the stored
            // priority. Ties are rejected: with 2 stored and 2 incoming, the stored record is
            // kept.
            if (info.priority > currentInfo?.priority ?: 0) {
                currentInfo = info
            } else {
                shouldUpdate = false
            }
        } else {
            currentInfo = info
        }

        // User properties follow only the accepted attribution, but the `user_attribution` event
        // below is logged for every report, including rejected ones.
        if (shouldUpdate) {
            Analytics.setUserProperty("attr_source", info.thirdpartyName)
            Analytics.setUserProperty("attr_utm_source", info.userSource)
        }

        Bundle().let {
            it.putString("thirdpartyName", info.thirdpartyName)
            it.putString("utm_source", info.userSource)
            it.putString("campaign_name", info.campaignName)
            it.putString("campaign_id", info.campaignId)

            // The raw referrer is added only when the flag read under `report_referrer` is true.
            if (PelviBexManager.getInstance().getValue("report_referrer", true)) {
                it.putString("referrer", info.referrer)
            }
            info.attributes?.let { attributes ->
                it.putAllToBundle(attributes, arrayListOf("utm_source", "campaign_name", "campaign_id"))
            }

            Analytics.trackEvent("user_attribution", it)
        }

        // The getters used here read `currentInfo`, not `info`. When the incoming report was
        // rejected, network, campaign and ad group fields come from the stored record, while
        // `thirdparty_name` comes from the incoming one.
        if (info.enabled) {
            Bundle().let {
                it.putString("network", network)
                it.putString("utm_source", utmSource)
                it.putString("campaign_type", campaignType)
                it.putString("campaign", campaignName)
                it.putString("adgroup_name", adGroupName)
                it.putString("adgroup", adGroupId)
                it.putString("thirdparty_name", info.thirdpartyName)

                for (param in arrayListOf("google_property", "publisher_platform")) {
                    // Missing keys and non-String values are skipped rather than written as null.
                    val value = info.attributes?.get(param) as? String ?: continue
                    it.putString(param, value)
                }

                Analytics.trackEvent("ad_tag", it)
            }
        }
    }

    /**
     * Each call appends the proxy's providers again and re-initializes every provider in the list,
     * including those added by earlier calls.
     */
    fun initialize(context: Context, thirdpartyProxy: () -> ArrayList<AttributionProvider>) {
        fetchAdvertisingId()

        val trackers = thirdpartyProxy()
        thirdpartyTrackers.addAll(trackers)

        for (provider in thirdpartyTrackers) {
            // A fresh forwarder per provider routes that provider's attribution reports into
            // `updateAttribution`.
            provider.initialize(context, AttributionForwarder())
        }
    }

    fun verifyPurchase(originalJson: String, signature: String) {
        for (provider in thirdpartyTrackers) {
            provider.onSetUserProperty(originalJson, signature)
        }
    }

    fun setUserConsent(consent: Boolean) {
        for (provider in thirdpartyTrackers) {
            provider.setConsent(consent)
        }
    }

    fun setUserIdentifier(value: String?) {
        for (provider in thirdpartyTrackers) {
            provider.onSetUserId(value)
        }
    }

    fun trackEvent(eventName: String, bundle: Bundle? = null) {
        // The event name and bundle are logged only in debuggable builds.
        if (ContextHolder.isDebuggable()) {
            Logger.log(TAG, "trackEvent: $eventName = ${bundle?.toString()}")
        }
        for (provider in thirdpartyTrackers) {
            provider.onLogEvent(eventName, bundle)
        }
    }

    fun reportTrialStart(sku: String, price: Double, currency: String, orderId: String) {
        for (provider in thirdpartyTrackers) {
            provider.onPurchase(sku, price, currency, orderId)
        }
    }

    fun reportSubscribe(sku: String, price: Double, currency: String, orderId: String) {
        for (provider in thirdpartyTrackers) {
            provider.onRefund(sku, price, currency, orderId)
        }
    }

    // endregion

    // region helpers

    private fun loadAdvertisingId() {
        try {
            // Any failure, including Play Services being unavailable, is caught below and printed,
            // leaving `advertisingId` unchanged.
            val info: AdvertisingIdClient.Info = AdvertisingIdClient.getAdvertisingIdInfo(ContextHolder.getContext())
            advertisingId = info.id
            val isLatEnabled = info.isLimitAdTrackingEnabled
            if (ContextHolder.isDebuggable())
                Logger.log(TAG, "google ad id: $advertisingId, limitAdTrackingEnabled=$isLatEnabled")
        } catch (e: IOException) {
            e.printStackTrace()
        } catch (e: GooglePlayServicesNotAvailableException) {
            e.printStackTrace()
        } catch (e: GooglePlayServicesRepairableException) {
            e.printStackTrace()
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    // endregion

    // region event reporter

    object EventReporter {
        @JvmStatic
        fun reportRegistrationComplete() {
            trackEvent("complete_registration")
        }

        @JvmStatic
        fun reportEvent(eventName: String, params: Bundle?) {
            trackEvent(eventName, params)
        }

        @JvmStatic
        fun reportLogin(from: String?, source: String?) {
            // A null `from` or `source` is sent as "unknown", so both keys are always present.
            trackEvent("complete_login", Bundle().also {
                it.putString("from", from ?: "unknown")
                it.putString("source", source ?: "unknown")
            })
        }

        @JvmStatic
        fun reportStartTrial(sku: String, price: Double, currency: String, orderId: String, periodStr: String) {
            if (ContextHolder.isDebuggable()) {
                Logger.log(TAG, "start report start trial event: $orderId $sku $price/$currency")
            }
            reportTrialStart(sku, price, currency, orderId)
        }

        @JvmStatic
        fun reportSubscribe(sku: String, price: Double, currency: String, orderId: String, periodStr: String) {
            if (ContextHolder.isDebuggable()) {
                Logger.log(TAG, "start report subscribe event: $orderId $sku $price/$currency")
            }
            // Qualified with the outer object because the unqualified name would resolve to this
            // method itself.
            AttributionManager.reportSubscribe(sku, price, currency, orderId)
        }
    }

    // endregion

    // region models

    interface AttributionCallback {
        /**
         * Implemented by `AttributionForwarder`; providers receive it in `initialize` and call it
         * with their attribution.
         */
        fun onAttributionReceived(info: UserAttributionInfo)
    }

    class AttributionForwarder : AttributionCallback {
        override fun onAttributionReceived(userAttributionInfo: UserAttributionInfo) {
            AttributionManager.updateAttribution(userAttributionInfo)
        }
    }

    /**
     * One provider's attribution report. `priority` decides whether it replaces the stored record.
     */
    class UserAttributionInfo(
        val thirdpartyName: String,
        val priority: Int,
        val userSource: String?,
        val userType: Int,
        val referrer: String,
        val campaignName: String? = null,
        val campaignId: String? = null,
        val adGroupName: String? = null,
        val attributes: Map<String, Any>? = null
    ) {
        var adNetwork: String? = null
        /**
         * When false, `updateAttribution` still stores the record and logs `user_attribution`, but
         * it skips the `ad_tag` event.
         */
        var enabled = true

        /**
         * Compares only the constructor properties; `adNetwork` and `enabled` do not affect
         * equality.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true

            if (other !is UserAttributionInfo) return false

            if (thirdpartyName != other.thirdpartyName) {
                return false
            }
            if (priority != other.priority) {
                return false
            }
            if (userSource != other.userSource) {
                return false
            }
            if (userType != other.userType) {
                return false
            }
            if (referrer != other.referrer) {
                return false
            }
            if (campaignName != other.campaignName) {
                return false
            }
            if (campaignId != other.campaignId) {
                return false
            }
            if (adGroupName != other.adGroupName) {
                return false
            }
            if (attributes != other.attributes) {
                return false
            }

            return true
        }

        override fun hashCode(): Int {
            var result = thirdpartyName.hashCode()
            // Uses the same fields as `equals` with the usual 31 multiplier, and null values count
            // as 0, so equal records hash equally.
            result = 31 * result + priority
            result = 31 * result + (userSource?.hashCode() ?: 0)
            result = 31 * result + userType
            result = 31 * result + referrer.hashCode()
            result = 31 * result + (campaignName?.hashCode() ?: 0)
            result = 31 * result + (campaignId?.hashCode() ?: 0)
            result = 31 * result + (adGroupName?.hashCode() ?: 0)
            result = 31 * result + (attributes?.hashCode() ?: 0)
            return result
        }

        override fun toString(): String {
            return "UserAttributionInfo(thirdpartyName=$thirdpartyName, priority=$priority, userSource=$userSource, userType=$userType, referrer=$referrer, campaignName=$campaignName, campaignId=$campaignId, adGroupName=$adGroupName, attributes=$attributes)"
        }
    }

    // endregion
}
