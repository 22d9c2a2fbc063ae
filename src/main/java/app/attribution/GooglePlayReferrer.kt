/*
 * Reads the Play install referrer: initialize opens an InstallReferrerClient connection, and an OK
 * setup response leads to handleReferrerDetails. That method fetches the referrer string, parses
 * it with the inherited parseReferrer, classifies it with resolveSource and hands a
 * UserAttributionInfo to the callback. The connection is ended after a delivered result or a null
 * fetch. A non-OK setup response or a service disconnect reports nothing. The gp_result_time entry
 * in the shared storage decides whether a result is marked enabled.
 */
package app.attribution

import android.content.Context
import app.context.ContextHolder
import app.log.Logger
import com.android.installreferrer.api.InstallReferrerClient
import com.android.installreferrer.api.InstallReferrerStateListener
import com.android.installreferrer.api.ReferrerDetails

class GooglePlayReferrer(version: Int) : AttributionProvider(
    SOURCE_NAME, version
) {

    private val TAG = GooglePlayReferrer::class.java.name
    /**
     * This is set by initialize and cleared by disconnect, and null means there is no open
     * connection.
     */
    private var referrerClient: InstallReferrerClient? = null

    override fun initialize(
        context: Context,
        callback: AttributionManager.AttributionCallback
    ) {
        referrerClient = InstallReferrerClient.newBuilder(context).build()
        referrerClient?.startConnection(object : InstallReferrerStateListener {
            override fun onInstallReferrerSetupFinished(responseCode: Int) {
                // Any other response code is ignored, so the callback is never invoked for it.
                if (responseCode == InstallReferrerClient.InstallReferrerResponse.OK) {
                    handleReferrerDetails(callback)
                }
            }

            override fun onInstallReferrerServiceDisconnected() {

            }
        })
    }

    override fun setConsent(consent: Boolean) {
    }

    /**
     * Once the client is null, calling this again does nothing.
     */
    fun disconnect(){
        referrerClient?.endConnection()
        referrerClient = null
    }

    private fun handleReferrerDetails(callback: AttributionManager.AttributionCallback) {
        var response: ReferrerDetails? = null
        // An exception from the referrer fetch is treated the same as a null response.
        try {
            response = referrerClient?.installReferrer
        } catch (ignored: Exception) {
        }
        if (response == null) {
            Logger.logD(TAG, "install response is null")
            disconnect()
            return
        }
        val prefs = storage
        // Only the first received result is marked as enabled
        val enabled = prefs.getLong("gp_result_time", 0) == 0L

        prefs.putLong("gp_result_time", System.currentTimeMillis())
        val referrerUrl = response.installReferrer
        val kvs = parseReferrer(referrerUrl)
        val srcInfo = resolveSource(kvs)
        // The constructor receives the source name (srcInfo.second) before the numeric code
        // (srcInfo.first), the reverse of the Pair order.
        val info =
            AttributionManager.UserAttributionInfo(thirdpartyName, version, srcInfo.second, srcInfo.first, referrerUrl)
        info.enabled = enabled
        callback.onAttributionReceived(info)
        // This full dump of the referrer details is logged only in debuggable builds.
        if (ContextHolder.isDebuggable()) {
            Logger.logDebug(
                TAG, "google attribution: " + """
                            installReferrer: ${response.installReferrer}
                            installVersion: ${response.installVersion}
                            installBeginTimestampSeconds: ${response.installBeginTimestampSeconds}
                            installBeginTimestampServerSeconds: ${response.installBeginTimestampServerSeconds}
                            googlePlayInstantParam: ${response.googlePlayInstantParam}
                            referrerClickTimestampSeconds: ${response.referrerClickTimestampSeconds}
                            referrerClickTimestampServerSeconds: ${response.referrerClickTimestampServerSeconds}
                            kvs: $kvs
                        """.trimIndent()
            )
        }
        disconnect()
    }

    /**
     * Returns (code, name). For example, {utm_source=google-play, utm_medium=organic} gives (0,
     * "google-play"), {gclid=x} gives (2, "adwords_cid"), {agency=foo} gives (99, "foo"),
     * {utm_source=fb} gives (99, "fb"), and a null or empty map gives (-1, "unknown").
     */
    private fun resolveSource(kvs: Map<String, String>?): Pair<Int, String> {
        var source = "unknown"
        var mediaSource = -1
        if (kvs != null && kvs.isNotEmpty()) {
            val utm = kvs["utm_source"]
            if (utm.isNullOrEmpty()) {
                val campaignId = kvs["campaignid"]
                if (!campaignId.isNullOrEmpty() || kvs.containsKey("gclid")) {
                    mediaSource = 2
                    source = "adwords_cid"
                } else {
                    mediaSource = -1
                    source = "unknown"

                    // The first non-empty key in this order wins, so media_source takes precedence
                    // over utm_medium and agency.
                    for (key in arrayOf("media_source", "utm_medium", "agency")) {
                        val value = kvs[key]
                        if (!value.isNullOrEmpty()) {
                            source = value
                            mediaSource = 99
                            break
                        }
                    }
                }
            } else if (("google-play" == utm && "organic" == kvs["utm_medium"])) {
                mediaSource = 0
                source = utm
            } else {
                mediaSource = 99
                source = utm
            }
        }

        return Pair(mediaSource, source)
    }


    companion object {
        private val SOURCE_NAME = "gp"
    }
}
