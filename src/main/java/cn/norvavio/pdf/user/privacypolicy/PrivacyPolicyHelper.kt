package cn.norvavio.pdf.user.privacypolicy

import android.app.Activity
import cn.norvavio.pdf.share.util.PrefsManager
import ui.dialog.PrivacyDialogListener
import ui.dialog.PrivacySelectDialog

/**
 * Addresses of the policy pages, and the check that asks for consent again when the privacy
 * policy has changed since the user last agreed.
 */
object PrivacyPolicyHelper {
    /** Raised whenever the privacy policy text changes. */
    private const val POLICY_VERSION = 1
    private const val KEY_AGREED_VERSION = "privacy_policy_agreed_version"

    private const val BASE_URL = "https://vendor.example"
    private const val PRIVACY_POLICY_URL = "$BASE_URL/privacy-policy"
    private const val USER_AGREEMENT_URL = "$BASE_URL/user-agreement"
    private const val ADS_URL = "$BASE_URL/ads-policy"
    private const val OPEN_SOURCE_URL = "$BASE_URL/open-source-licenses"
    private const val FACEBOOK_URL = "https://www.facebook.com/about/privacy"
    private const val GOOGLE_URL = "https://policies.google.com/privacy"

    @JvmStatic
    fun getPrivacyPolicyUrl() = PRIVACY_POLICY_URL

    @JvmStatic
    fun getPolicyUrl() = PRIVACY_POLICY_URL

    @JvmStatic
    fun getWpsPolicyUrl() = PRIVACY_POLICY_URL

    @JvmStatic
    fun getPrivacyAgreementUrl() = PRIVACY_POLICY_URL

    @JvmStatic
    fun getUserPolicyUrl() = USER_AGREEMENT_URL

    @JvmStatic
    fun getUserAgreementUrl() = USER_AGREEMENT_URL

    @JvmStatic
    fun getServiceTermsUrl() = USER_AGREEMENT_URL

    @JvmStatic
    fun getAdsUrl() = ADS_URL

    @JvmStatic
    fun getOpenSourceUrl() = OPEN_SOURCE_URL

    @JvmStatic
    fun getFacebookUrl() = FACEBOOK_URL

    @JvmStatic
    fun getGoogleUrl() = GOOGLE_URL

    /**
     * Returns false when the user agreed to the current policy: nothing is shown and the callback
     * is not called. With no record yet, consent was given on the splash page, so the current
     * version is recorded. An older record shows the consent dialog and returns true; the callback
     * then gets (agreed, dialog shown) and an agreement records the current version.
     */
    @JvmStatic
    fun checkUpdate(activity: Activity, callback: (Boolean, Boolean) -> Unit): Boolean {
        val prefs = PrefsManager.getInstance()
        val agreed = prefs.getInt(KEY_AGREED_VERSION, 0)
        if (agreed == 0) {
            prefs.putInt(KEY_AGREED_VERSION, POLICY_VERSION)
            return false
        }
        if (agreed >= POLICY_VERSION || activity.isFinishing) {
            return false
        }
        lateinit var dialog: PrivacySelectDialog
        dialog = PrivacySelectDialog(activity, object : PrivacyDialogListener {
            override fun onAgree() {
                dialog.dismiss()
                prefs.putInt(KEY_AGREED_VERSION, POLICY_VERSION)
                callback(true, true)
            }

            override fun onDisagree() {
                dialog.dismiss()
                callback(false, true)
            }
        })
        dialog.setCancelable(false)
        dialog.show()
        return true
    }
}
