/*
 * Splash step that shows the privacy and consent screen. action swaps in the privacy layout, binds
 * it, and wires the agree and policy buttons; agreeing runs next and then records consent. Tapping
 * a highlighted word in the description fills and reveals a second text, which can itself hold
 * links to partner policies. Button clicks and the first display are reported through trackEvent.
 */
package com.ixveno.pdf.editor.bootpage.splash

import app.analytics.EventLogger
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import app.databinding3.PrivacyPolicyBinding
import app.text.highlight.SpanHighlighter
import app.context.ContextHolder
import ad.priority.AdNetwork
import cn.norvavio.pdf.share.util.PrefsManager
import cn.norvavio.pdf.user.privacypolicy.PrivacyPolicyHelper
import com.google.ads.consent.ConsentStatus
import com.paytm.pgsdk.R
import consent.ConsentManager

class SplashPrivacyPage(activity: Activity, rootLayout: ViewGroup, next: Runnable) :
    BaseGuide(activity, rootLayout, next) {

    /**
     * Groups the click handlers in an anonymous private object, so its members are reachable only
     * inside this class.
     */
    private val actions = object {
        fun acceptAll() {
            // next runs before the flags are written, so the following step starts before the
            // preference and consent updates below take place.
            next.run()

            // Stores the license flag and both network switch states as true, then marks AdMob,
            // Facebook and S2S as personalized.
            PrefsManager.getInstance().putBoolean("gdrp_license", true)
            PrefsManager.getInstance().putBoolean("facebook_switch_states", true)
            PrefsManager.getInstance().putBoolean("google_switch_states", true)
            ConsentManager.setConsentStatus(
                activity,
                AdNetwork.AdMob,
                ConsentStatus.PERSONALIZED
            )
            ConsentManager.setConsentStatus(
                activity,
                AdNetwork.Facebook,
                ConsentStatus.PERSONALIZED
            )
            ConsentManager.setConsentStatus(
                activity,
                AdNetwork.S2S,
                ConsentStatus.PERSONALIZED
            )
        }

        fun openLicense() {
            openUrl(PrivacyPolicyHelper.getWpsPolicyUrl())
        }

        fun openPrivacyPolicy() {
            openUrl(PrivacyPolicyHelper.getGoogleUrl())
        }

        fun openTerms() {
            openUrl(PrivacyPolicyHelper.getFacebookUrl())
        }
    }

    /**
     * Uses an implicit ACTION_VIEW intent, so whichever app handles the URL opens it.
     */
    private fun openUrl(url: String) {
        val intent = Intent()
        intent.action = Intent.ACTION_VIEW
        intent.data = Uri.parse(url)
        activity.startActivity(intent)
    }

    private fun trackEvent(action: String, button: String) {
        val bundle = Bundle()
        bundle.putString("switch_interface", "on")
        bundle.putString("action", action)
        // The button key is left out when empty, as in the "show" event sent from action.
        if (!TextUtils.isEmpty(button)) {
            bundle.putString("btn_click", button)
        }
        EventLogger.getInstance().logAdsGdprAuthorization(bundle)
    }

    /**
     * true shows the plain ads prompt; false clears the text and builds a spannable notice whose
     * two keywords open the Google and Facebook URLs.
     */
    private fun setAdsPromptText(promptStatus: Boolean, adsPromptDes: TextView) {
        if (promptStatus) {
            val adsPrompt = activity.resources.getString(R.string.bottom_ads_prompt)
            adsPromptDes.text = adsPrompt
        } else {
            adsPromptDes.text = ""
            val googlePrivacyPolicy =
                activity.resources.getString(R.string.pdf_third_google)
            val facebookTerm = activity.resources.getString(R.string.pdf_third_facebook)

            SpanHighlighter.Builder()
                .setText(activity.getString(R.string.v500_notice_for_detail_open))
                .setUnderline(true)
                .setHighlightColor(
                    ContextHolder.getContext().resources
                        .getColor(R.color.color_696863)
                )
                .setKeywords(googlePrivacyPolicy, facebookTerm)
                .setTextView(adsPromptDes)
                .build()
                .buildSpannable { _, clickName ->
                    when {
                        // Matching uses string equality with the localized keywords, so the click
                        // name must equal the resource text exactly.
                        clickName == googlePrivacyPolicy -> actions.openPrivacyPolicy()
                        clickName == facebookTerm -> actions.openTerms()
                    }
                }
        }
    }

    override fun action() {
        // Returns quietly if replaceView gives null; in that case next is not run here.
        val root = replaceView(R.layout.launch_privacy_policy_new) ?: return
        val binding = DataBindingUtil.bind<PrivacyPolicyBinding>(root)
        // If binding fails, the screen is skipped by running next straight away.
        if (binding == null) {
            next.run()
        } else {
            binding.appTitle.text = activity.getString(R.string.app_name)
            // Uses the app's launcher icon resource as the logo background.
            binding.appLogo.setBackgroundResource(activity.applicationInfo.icon)
            binding.privacyPolicy.setOnClickListener {
                trackEvent("click", "click_privacypolicy")
                actions.openLicense()
            }
            binding.agree.setOnClickListener {
                trackEvent("click", "click_agree")
                actions.acceptAll()
            }
            trackEvent("show", "")

            val adsSettings = activity.getString(R.string.ads_settings)
            val partners = activity.getString(R.string.partners)
            SpanHighlighter.Builder()
                .setText(activity.getString(R.string.v430_privacy_policy_prompt))
                .setUnderline(true)
                .setHighlightColor(
                    ContextHolder.getContext().resources
                        .getColor(R.color.color_696863)
                )
                .setKeywords(partners, adsSettings)
                .setTextView(binding.desc)
                .build()
                .buildSpannable { _, adsName ->
                    when (adsName) {
                        // adsSettings shows the ads prompt and partners shows the partner notice;
                        // either way adsPromptDes is then made visible.
                        adsSettings -> {
                            setAdsPromptText(true, binding.adsPromptDes)
                        }
                        partners -> {
                            setAdsPromptText(false, binding.adsPromptDes)
                        }
                    }
                    // Visibility is set after the text, so the panel appears already filled.
                    binding.adsPromptDes.visibility = View.VISIBLE
                }
        }
    }

}
