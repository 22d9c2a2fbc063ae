package consent

import ad.priority.AdNetwork
import android.content.Context
import com.google.ads.consent.ConsentStatus

/**
 * The user's ad consent for each network, kept in preferences; UNKNOWN until one is set.
 */
object ConsentManager {
    private const val PREFS = "ad_consent_status"

    @JvmStatic
    fun getConsentStatus(context: Context, network: AdNetwork): ConsentStatus {
        val stored = prefs(context).getString(network.name, null) ?: return ConsentStatus.UNKNOWN
        return ConsentStatus.valueOf(stored)
    }

    @JvmStatic
    fun setConsentStatus(context: Context, network: AdNetwork, status: ConsentStatus) {
        prefs(context).edit().putString(network.name, status.name).apply()
    }

    /** GDPR restrictions apply to the network unless the user chose personalized ads. */
    @JvmStatic
    fun isGdprOpen(context: Context, network: AdNetwork): Boolean =
        getConsentStatus(context, network) != ConsentStatus.PERSONALIZED

    private fun prefs(context: Context) =
        context.applicationContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
}
