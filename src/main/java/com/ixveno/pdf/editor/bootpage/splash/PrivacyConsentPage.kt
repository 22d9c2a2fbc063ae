/*
 * Shows the GDPR consent screen and its decline dialog during launch, logging each show and click
 * through EventLogger. Accepting, either with the agreement checkbox ticked or from the dialog,
 * goes through callbacks.onAgree. That continues to the next step and stores the consent flags
 * plus personalized consent for AdMob, Facebook and S2S. Policy links open as VIEW intents on URLs
 * from PrivacyPolicyHelper. Colored phrases in the description become links that reveal a
 * paragraph whose Google and Facebook keywords open those providers' policies.
 */
package com.ixveno.pdf.editor.bootpage.splash


import com.ixveno.pdf.editor.R
import ad.priority.AdNetwork
import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.Html
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import app.context.ContextHolder
import app.databinding3.GdprDialogBaseBinding
import app.databinding3.PrivacyAgreementBinding
import app.analytics.EventLogger
import app.log.showFullScreen
import app.text.highlight.SpanHighlighter
import cn.norvavio.pdf.share.util.PrefsManager
import cn.norvavio.pdf.user.privacypolicy.PrivacyPolicyHelper
import com.google.ads.consent.ConsentStatus
import consent.ConsentManager

/**
 * GDPR privacy consent prompt.
 */
class PrivacyConsentPage(
    activity: Activity,
    rootLayout: ViewGroup,
    next: Runnable
) : BaseGuide(activity, rootLayout, next) {

    /**
     * Groups the consent actions in an anonymous object; because the property is private, its
     * members stay callable from the listeners in this class.
     */
    private val callbacks = object {
        fun onAgree() {
            // next runs first, so the following step starts before the three flags and the consent
            // statuses are written.
            next.run()
            PrefsManager.getInstance().putBoolean("gdrp_license", true)
            PrefsManager.getInstance().putBoolean("facebook_switch_states", true)
            PrefsManager.getInstance().putBoolean("google_switch_states", true)
            // The same PERSONALIZED status is recorded for each of the three ad networks.
            ConsentManager.setConsentStatus(activity, AdNetwork.AdMob, ConsentStatus.PERSONALIZED)
            ConsentManager.setConsentStatus(activity, AdNetwork.Facebook, ConsentStatus.PERSONALIZED)
            ConsentManager.setConsentStatus(activity, AdNetwork.S2S, ConsentStatus.PERSONALIZED)
        }

        fun onUserAgreement() {
            openPolicyLink(PrivacyPolicyHelper.getUserAgreementUrl())
        }

        fun onFacebook() {
            openPolicyLink(PrivacyPolicyHelper.getFacebookUrl())
        }

        fun onGoogle() {
            openPolicyLink(PrivacyPolicyHelper.getGoogleUrl())
        }

        fun onWpsPolicy() {
            openPolicyLink(PrivacyPolicyHelper.getWpsPolicyUrl())
        }
    }

    private fun openPolicyLink(url: String) {
        val intent = Intent()
        intent.action = "android.intent.action.VIEW"
        intent.data = Uri.parse(url)
        activity.startActivity(intent)
    }

    /**
     * Every event carries switch_interface set to on, plus the action; btn_click is added only for
     * a non-empty button, so the show event logged in action carries none.
     */
    private fun trackClick(action: String, button: String) {
        val bundle = Bundle()
        bundle.putString("switch_interface", "on")
        bundle.putString("action", action)
        if (!TextUtils.isEmpty(button)) {
            bundle.putString("btn_click", button)
        }
        EventLogger.getInstance().logAdsGdprAuthorization(bundle)
    }

    override fun action() {
        // A null replaced view ends the step without running next, while a failed binding skips to
        // next.
        val rootView = replaceView(R.layout.layout_privacy_consent)
            ?: return
        val binding = DataBindingUtil.bind<PrivacyAgreementBinding>(rootView)
            ?: run {
                next.run()
                return
            }

        // Only the privacy-policy link logs a click; the end-user link opens without an event.
        binding.tvPrivacy.setOnClickListener {
            trackClick("click", "click_privacypolicy")
            callbacks.onWpsPolicy()
        }

        binding.tvEndUser.setOnClickListener {
            callbacks.onUserAgreement()
        }

        binding.agree.setOnClickListener {
            trackClick("click", "click_agree")
            // Pressing agree without ticking the checkbox does not proceed; it asks again through
            // the decline dialog.
            if (binding.agreementCb.isChecked) {
                callbacks.onAgree()
            } else {
                showDeclineDialog()
            }
        }

        trackClick("show", "")

        val descriptionText = activity.getString(R.string.text_gdpr_des_eu)
        val spanned = Html.fromHtml(descriptionText)
        val spannable = spanned as SpannableStringBuilder

        val spans = spannable.getSpans(
            0,
            spannable.length,
            ForegroundColorSpan::class.java
        )
        // Each ForegroundColorSpan range from the HTML becomes tappable: a tap fills adsPromptDes
        // with the provider text and makes it visible.
        spans.forEach { span ->
            val start = spannable.getSpanStart(span)
            val end = spannable.getSpanEnd(span)

            spannable.setSpan(
                object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        updateAdsPrompt(false, binding.adsPromptDes)
                        binding.adsPromptDes.visibility = View.VISIBLE
                    }

                    override fun updateDrawState(ds: TextPaint) {
                        super.updateDrawState(ds)
                        // The links drop the default underline.
                        ds.isUnderlineText = false
                    }
                },
                start,
                end,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )

            // A new color span is laid over the original, so each linked range is drawn with the
            // f59b4e color resource.
            spannable.setSpan(
                ForegroundColorSpan(activity.resources.getColor(R.color.f59b4e)),
                start,
                end,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }

        // LinkMovementMethod is what routes taps on the TextView to the ClickableSpans.
        binding.desc.movementMethod = LinkMovementMethod.getInstance()
        binding.desc.text = spannable
    }

    /**
     * Shown when agree is pressed with the checkbox unticked. It offers the same policy links, a
     * cancel button that only closes it and leaves the consent page in place, and an agree button
     * that accepts without the checkbox.
     */
    private fun showDeclineDialog() {
        val dialog = Dialog(activity)
        val dialogView = LayoutInflater.from(activity).inflate(R.layout.dialog_gdrp_base, null)
        if (dialogView == null) {
            return
        }

        val dialogBinding = DataBindingUtil.bind<GdprDialogBaseBinding>(dialogView)
            ?: return

        dialogBinding.privacyText.setOnClickListener {
            trackClick("click", "click_privacypolicy")
            callbacks.onWpsPolicy()
        }
        dialogBinding.endUserText.setOnClickListener {
            callbacks.onUserAgreement()
        }
        dialogBinding.cancelButton.setOnClickListener {
            dialog.dismiss()
        }
        dialogBinding.agreeButton.setOnClickListener {
            trackClick("click", "click_agree")
            callbacks.onAgree()
            dialog.dismiss()
        }

        dialog.setContentView(dialogView)
        dialog.window?.setDimAmount(0.5f)
        // Outside taps cannot dismiss the dialog, so leaving it needs one of its buttons.
        dialog.setCanceledOnTouchOutside(false)
        // Any failure from showFullScreen is swallowed, which leaves the user on the consent page.
        try {
            dialog.showFullScreen()
        } catch (_: Throwable) {
        }
    }

    /**
     * With showProviderSwitch false, the view is cleared and SpanHighlighter underlines and colors
     * the Google and Facebook keywords. Its click callback compares the tapped keyword string with
     * each one to open that provider's policy.
     */
    private fun updateAdsPrompt(showProviderSwitch: Boolean, textView: TextView) {
        if (showProviderSwitch) {
            textView.text =
                activity.resources.getString(R.string.bottom_ads_prompt)
            return
        }

        textView.text = ""
        val googleKeyword = activity.resources.getString(R.string.pdf_third_google)
        val facebookKeyword = activity.resources.getString(R.string.pdf_third_facebook)
        SpanHighlighter.Builder()
            .setText(activity.getString(R.string.app_gdrp_des_2))
            .setUnderline(true)
            .setHighlightColor(
                ContextHolder.getContext().resources.getColor(R.color.f59b4e)
            )
            .setKeywords(googleKeyword, facebookKeyword)
            .setTextView(textView)
            .build()
            .buildSpannable { _, clickedKeyword ->
                if (clickedKeyword == googleKeyword) {
                    callbacks.onGoogle()
                } else if (clickedKeyword == facebookKeyword) {
                    callbacks.onFacebook()
                }
            }
    }
}
