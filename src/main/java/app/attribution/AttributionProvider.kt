/*
 * Base class for attribution sources: each subclass must implement initialize and setConsent, and
 * may override the user, event, purchase and refund hooks, which do nothing by default. Subclasses
 * share the storage accessor and the parseReferrer helper, which turns a referrer query string
 * into a key-value map.
 */
package app.attribution

import android.content.Context
import android.os.Bundle
import app.context.Prefs
import java.net.URLDecoder

abstract class AttributionProvider(
    val thirdpartyName: String,
    val version: Int,
    val extra: String? = null
) {
    /**
     * This is a getter, so each read calls Prefs.create with the same name again instead of
     * caching the result.
     */
    protected val storage get() = Prefs.create("user_attribution")

    abstract fun initialize(
        context: Context,
        callback: AttributionManager.AttributionCallback
    )

    abstract fun setConsent(consent: Boolean)

    open fun onSetUserId(userId: String?) {}

    open fun onSetUserProperty(name: String?, value: String?) {}

    open fun onLogEvent(eventName: String, bundle: Bundle?) {}

    open fun onPurchase(
        sku: String,
        amount: Double,
        currency: String,
        orderId: String
    ) {
    }

    open fun onRefund(
        sku: String,
        amount: Double,
        currency: String,
        orderId: String
    ) {
    }

    fun parseReferrer(referrerInfo: String?): Map<String, String> {
        val map: MutableMap<String, String> = HashMap()
        // A null, empty or whitespace-only input returns an empty map.
        if (referrerInfo == null || referrerInfo.trim().isEmpty()) {
            return map
        }

        var referrerInfo: String = referrerInfo
        // Separators stay URL-encoded unless decoding succeeds
        var targetSplitter = "%3D"
        var kvSplitter = "%26"
        // If decoding throws, the text is split on the still-encoded separators %26 and %3D
        // instead.
        try {
            val e = URLDecoder.decode(referrerInfo, "UTF-8")
            if (e != null) {
                referrerInfo = e
            }
            targetSplitter = "="
            kvSplitter = "&"
        } catch (ignored: Exception) {
        }

        val items: Array<String> = referrerInfo.split(kvSplitter.toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        var item: Array<String>
        for (s in items) {
            // Pieces are split as regexes, and trailing empty parts are dropped: "a=1&b&&c=" gives
            // {a=1, b="", c=""}, because the empty middle piece yields no parts and is skipped.
            // "a=1=2" keeps only "1".
            item = s.split(targetSplitter.toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            if (item.size < 1) {
                continue
            }
            map[item[0]] = if (item.size > 1) item[1] else ""
        }

        return map
    }

}
