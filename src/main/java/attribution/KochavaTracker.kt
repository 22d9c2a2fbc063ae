/*
 * Connects the app's attribution provider interface to the Kochava Tracker SDK. initialize
 * configures the SDK only when the provider's extra value holds a non-empty app GUID, then stores
 * the callback and the start time. It also schedules a background read of any attribution the SDK
 * already holds, and later SDK updates arrive through onAttributionUpdated, also on TaskExecutor.
 * Both paths end in processAttribution, which parses the JSON, overlays local config values in
 * non-release builds, classifies the media source and hands a UserAttributionInfo to the stored
 * callback. Events, purchases and refunds go to Tracker only once it reports itself configured.
 */
package attribution

import app.analytics.Analytics
import android.content.Context
import android.os.Bundle
import app.context.BuildConfig
import app.context.ContextHolder
import app.attribution.AttributionManager
import app.attribution.AttributionProvider
import com.kochava.base.AttributionUpdateListener
import com.kochava.base.Tracker
import app.config2.ConfigReader
import java.util.Date
import java.util.Locale
import org.json.JSONObject
import executor.TaskExecutor
import app.log.Logger
import util.normalizeOrderId
import util.optFirstNonNull
import util.optPath

/**
 * Registers under the provider key "ko", which is also the source name placed in every attribution
 * result it reports.
 */
class KochavaTracker(
    appKey: String,
    key: Int,
) : AttributionProvider("ko", key, appKey),
    AttributionUpdateListener {
    /**
     * Set in initialize just before the SDK is configured; processAttribution measures its elapsed
     * time from this value.
     */
    private var startTimeMillis: Long = 0
    /**
     * Stays null until initialize finds a non-empty GUID, and processAttribution reports nothing
     * while it is null.
     */
    private var callback: AttributionManager.AttributionCallback? = null
    private val tag: String = KochavaTracker::class.java.name

    /**
     * Picks the addCustom overload that matches the value's runtime type. Only String, Long,
     * Double, Boolean and Date are sent, so an Integer, Float or any other type is dropped without
     * notice.
     */
    private fun addCustomValue(
        event: Tracker.Event,
        key: String,
        value: Any,
    ) {
        val stringValue = value as? String
        if (stringValue != null) {
            event.addCustom(key, stringValue)
            return
        }
        val longValue = value as? Long
        if (longValue != null) {
            event.addCustom(key, longValue)
            return
        }
        val doubleValue = value as? Double
        if (doubleValue != null) {
            event.addCustom(key, doubleValue)
            return
        }
        val booleanValue = value as? Boolean
        if (booleanValue != null) {
            event.addCustom(key, booleanValue)
            return
        }
        val dateValue = value as? Date
        if (dateValue != null) {
            event.addCustom(key, dateValue)
        }
    }

    /**
     * When this is empty, processAttribution uses the install_referrer taken from the attribution
     * meta instead.
     */
    private fun readInstallReferrer(): String = Tracker.getInstallReferrer().referrer

    private fun isConfigured(): Boolean = Tracker.isConfigured()

    override fun onSetUserProperty(
        name: String?,
        value: String?,
    ) {
    }

    /**
     * Clears the pending consent prompt before recording the user's decision.
     */
    public override fun setConsent(consent: Boolean) {
        Tracker.clearConsentShouldPrompt()
        Tracker.setConsentGranted(consent)
    }

    override fun onSetUserId(id: String?) {
    }

    override fun onLogEvent(
        eventName: String,
        eventData: Bundle?,
    ) {
        if (ContextHolder.isDebuggable()) {
            val logTag = tag
            StringBuilder().apply {
                append("trackEvent: ")
                append(eventName)
                append("=>")
                append(eventData)
                append(", ")
                append(isConfigured())
                Logger.debug(logTag, toString())
            }
        }
        // Events logged before the SDK is configured are discarded, not queued.
        if (!isConfigured()) {
            return
        }
        val event = Tracker.Event(eventName)
        // Bundle entries with null values are skipped because addCustomValue needs a non-null
        // value.
        eventData?.keySet()?.forEach { key ->
            val value = eventData[key]
            if (value != null) {
                addCustomValue(event, key, value)
            }
        }
        Tracker.sendEvent(event)
    }

    public override fun onPurchase(
        item: String,
        price: Double,
        currency: String,
        transactionId: String,
    ) {
        if (ContextHolder.isDebuggable()) {
            val logTag = tag
            StringBuilder().apply {
                append("trackStartTrialEvent: ")
                append(item)
                append(" ")
                append(price)
                append(" ")
                append(currency)
                append(" ")
                append(transactionId)
                append(", ")
                append(isConfigured())
                Logger.debug(logTag, toString())
            }
        }
        if (isConfigured()) {
            // Uses the normalized order id when normalizeOrderId returns one, else the raw
            // transaction id. The same id goes into both the identity link and the event's user
            // id.
            val orderId = normalizeOrderId(transactionId) ?: transactionId
            Tracker.setIdentityLink(Tracker.IdentityLink().add("OrderId", orderId))
            // Event type 18 is sent with price 0.0 whatever price was passed. The currency is
            // lowercased with the root locale, so the result does not depend on the device locale.
            Tracker.sendEvent(
                Tracker.Event(18).setPrice(0.0).setCurrency(currency.lowercase(Locale.ROOT)).setName(item).setUserId(orderId),
            )
        }
    }

    override fun onRefund(
        item: String,
        price: Double,
        currency: String,
        transactionId: String,
    ) {
        if (ContextHolder.isDebuggable()) {
            val logTag = tag
            StringBuilder().apply {
                append("trackSubscribeEvent: ")
                append(item)
                append(" ")
                append(price)
                append(" ")
                append(currency)
                append(" ")
                append(transactionId)
                append(", ")
                append(isConfigured())
                Logger.debug(logTag, toString())
            }
        }
        if (isConfigured()) {
            val orderId = normalizeOrderId(transactionId) ?: transactionId
            Tracker.setIdentityLink(Tracker.IdentityLink().add("OrderId", orderId))
            // Unlike onPurchase, event type 19 carries the given price.
            Tracker.sendEvent(
                Tracker.Event(19).setPrice(price).setCurrency(currency.lowercase(Locale.ROOT)).setName(item).setUserId(orderId),
            )
        }
    }

    public override fun initialize(
        context: Context,
        callback: AttributionManager.AttributionCallback,
    ) {
        // A null or empty extra value means nothing is configured and the callback is never
        // stored, so this provider never reports attribution.
        val guid: String = extra ?: ""
        if (guid.isEmpty()) {
            Logger.warn(tag, "guid is null")
        } else {
            this.callback = callback
            val applicationContext = context.applicationContext
            this.startTimeMillis = System.currentTimeMillis()
            // Both branches set the same options; the debuggable build only adds log level 5.
            if (ContextHolder.isDebuggable()) {
                Tracker.Configuration(applicationContext).apply {
                    setAppGuid(guid)
                    setAttributionUpdateListener(this@KochavaTracker)
                    setIntelligentConsentManagement(true)
                    setConsentStatusChangeListener { onConsentStatusChanged() }
                    setLogLevel(5)
                    Tracker.configure(this)
                }
            } else {
                Tracker.Configuration(applicationContext).apply {
                    setAppGuid(guid)
                    setAttributionUpdateListener(this@KochavaTracker)
                    setIntelligentConsentManagement(true)
                    setConsentStatusChangeListener { onConsentStatusChanged() }
                    Tracker.configure(this)
                }
            }
            // Reports attribution the SDK already holds, marked offline, off the calling thread.
            TaskExecutor.execute { reportStoredAttribution(this) }
        }
    }

    override fun onAttributionUpdated(attribution: String) {
        // Live updates from the SDK are processed with offline set to false, so they record the
        // load-time metric.
        TaskExecutor.execute { reportAttributionUpdate(this, attribution) }
    }

    private fun onConsentStatusChanged() {
    }

    private fun reportStoredAttribution(tracker: KochavaTracker) {
        val attribution = Tracker.getAttribution()
        // An empty stored string means there is no attribution yet, so the callback waits for
        // onAttributionUpdated.
        if (attribution.isNotEmpty()) {
            tracker.processAttribution(attribution, true)
        }
    }

    private fun reportAttributionUpdate(
        tracker: KochavaTracker,
        attribution: String,
    ) {
        tracker.processAttribution(attribution, false)
    }

    /**
     * Builds a map of attribution fields from the SDK's JSON string, derives a media source and
     * source type, and passes everything to the callback. offline marks results read from storage:
     * these skip the load-time metric and get enabled set to false.
     */
    private fun processAttribution(
        data: String,
        offline: Boolean,
    ) {
        if (ContextHolder.isDebuggable()) {
            Logger.debug(tag, "attribution: $data")
        }
        var errorMessage: String? = null
        // Malformed JSON leaves obj null and keeps the exception message for errorInfo. The result
        // then counts as organic unless local config supplies attribution.
        val obj: JSONObject? =
            try {
                JSONObject(data)
            } catch (e: Throwable) {
                errorMessage = e.message
                null
            }
        HashMap<String, Any?>().apply {
            var hasAttribution = false
            // optString with an empty default means a missing field still counts as attributed;
            // only the exact string "false" marks the install as unattributed.
            if (obj != null && "false" != obj.optString("attribution", "")) {
                put("network_id", obj.optString("network_id"))
                put("network", obj.optString("network"))
                put("campaign", obj.optString("campaign"))
                put("campaign_name", obj.optString("campaign_name"))
                // Stores campaignid or campaign_id, whichever optFirstNonNull returns, as a
                // string, or null when it returns null.
                put("campaign_id", obj.optFirstNonNull("campaignid", "campaign_id")?.toString())
                put("timestamp", obj.optLong("timestamp"))
                put("network_key", obj.optString("network_key"))
                put("country", obj.optString("country"))
                put("adgroup_name", obj.optString("adgroup_name"))
                put("adgroup_id", obj.optString("adgroup_id"))
                put("google_property", obj.optString("google_property"))
                put("publisher_platform", obj.optString("publisher_platform"))
                val installMeta = obj.optPath("install/meta")
                // meta is null when install/meta is absent or is not an object, so the utm_source,
                // utm_medium and install_referrer entries are then stored as null.
                val meta = installMeta as? JSONObject
                put("utm_source", meta?.optString("utm_source"))
                put("utm_medium", meta?.optString("utm_medium"))
                put("install_referrer", meta?.optString("install_referrer_referrer"))
                // Without a campaign name, fall back to one embedded as JSON in the site value.
                if (get("campaign_name").let { it as? String }.isNullOrEmpty()) {
                    val site = obj.optFirstNonNull("site", "install_site", "site_id")?.toString()
                    // Only a site value containing a brace is parsed, and a parse failure leaves
                    // campaign_name unchanged.
                    if (site != null && site.trim().contains("{")) {
                        try {
                            put("campaign_name", JSONObject(site).optString("campaign_name"))
                        } catch (ignored: Throwable) {
                        }
                    }
                }
                hasAttribution = true
            }
            var installReferrer = readInstallReferrer()
            if (installReferrer.isEmpty()) {
                // If install_referrer was never put or holds null, toString on the null gives the
                // four-character string "null", not an empty string.
                installReferrer = get("install_referrer").toString()
            }
            // Values from the local config replace the reported ones unless they hold the default marker.
            if (!BuildConfig.isRelease) {
                // Enabled local config forces hasAttribution to true even when the SDK reported
                // nothing, so such a run is never classified as organic.
                if (ConfigReader.isEnabled()) {
                    val networkKey = ConfigReader.getString("network_key", "---default---")
                    if (networkKey != null && networkKey != "---default---") {
                        put("network_key", networkKey)
                    }
                    val campaignName = ConfigReader.getString("campaign_name", "---default---")
                    if (campaignName != null && campaignName != "---default---") {
                        put("campaign_name", campaignName)
                    }
                    val adGroupName = ConfigReader.getString("adgroup_name", "---default---")
                    if (adGroupName != null && adGroupName != "---default---") {
                        put("adgroup_name", adGroupName)
                    }
                    val utmSource = ConfigReader.getString("utm_source", "---default---")
                    if (utmSource != null && utmSource != "---default---") {
                        put("utm_source", utmSource)
                    }
                    val referrer = ConfigReader.getString("referrer", "---default---")
                    if (referrer != null && referrer != "---default---") {
                        // A referrer override replaces both the value passed to the callback and
                        // the map entry.
                        installReferrer = referrer
                        put("install_referrer", referrer)
                    }
                    hasAttribution = true
                }
            }
            // Source type: 0 organic, 1 Facebook, 2 Google, 99 other.
            val mediaSource: String
            val sourceType: Int
            if (hasAttribution) {
                // For example, network_key "facebook" gives "Facebook Ads" with type 1. Any other
                // key, including an empty string, falls to type 99.
                when (get("network_key")) {
                    "google" -> {
                        mediaSource = "googleadwords_int"
                        sourceType = 2
                    }
                    "facebook" -> {
                        mediaSource = "Facebook Ads"
                        sourceType = 1
                    }
                    else -> {
                        // The utm_source parsed from the install referrer takes priority over the
                        // one from the attribution meta; with neither, the source is "other".
                        val referrerSource = parseReferrer(installReferrer).get("utm_source") as String?
                        mediaSource = if (referrerSource != null) referrerSource else this@apply.get("utm_source")?.toString() ?: "other"
                        sourceType = 99
                    }
                }
            } else {
                mediaSource = "Organic"
                sourceType = 0
            }
            // errorInfo is added only when JSON parsing failed, and it travels to the callback
            // inside the data map.
            if (errorMessage != null) {
                this.put("errorInfo", errorMessage)
            }
            // Computed on both paths but sent to Analytics only for live updates; the debug log
            // below prints it either way.
            val elapsedMillis = System.currentTimeMillis() - this@KochavaTracker.startTimeMillis
            if (!offline) {
                Analytics.trackLoadTime("kochava_result", elapsedMillis)
            }
            val callback = this@KochavaTracker.callback
            if (callback != null) {
                // The reported campaign is campaign_name when it is non-empty, else campaign. The
                // whole field map is passed as the final argument.
                callback.onAttributionReceived(
                    AttributionManager.UserAttributionInfo(
                        "ko",
                        this@KochavaTracker.version,
                        mediaSource,
                        sourceType,
                        installReferrer,
                        if (get("campaign_name")
                                ?.toString()
                                .isNullOrEmpty()
                        ) {
                            get("campaign")?.toString()
                        } else {
                            get("campaign_name").toString()
                        },
                        get("campaign_id")?.toString(),
                        get("adgroup_name")?.toString(),
                        this as Map<String, Any>,
                    ).apply {
                        adNetwork = get("network_key")?.toString()
                        // enabled is false for stored results and true for live updates.
                        enabled = !offline
                    },
                )
            }
            if (ContextHolder.isDebuggable()) {
                Logger.debug(
                    this@KochavaTracker.tag,
                    "kochava: updatedTimeOffset: $elapsedMillis referrer: $installReferrer",
                )
            }
        }
    }

    companion object {
        /**
         * Static so that Java callers can read the SDK device id without a tracker instance.
         */
        @JvmStatic
        fun getDeviceId(): String = Tracker.getDeviceId()
    }
}
