/*
 * Decides whether an ad close leads the user to the subscription purchase flow, based on vip
 * status, a subscription switch, the "ad_billing" remote config and stored counters. For native
 * ads, checkNativeBilling navigates straight to the purchase route. For interstitials,
 * recordInsClose notes the close in memory, and a later tryShowInsBilling consumes it and may show
 * a full-screen dialog. Each path bumps a lifetime counter and a per-day counter in SpHelper only
 * when it goes ahead, so the limits count only real attempts. The dialog reports cancelCode,
 * trueCode or falseCode to its listener.
 */
package cn.norvavio.business.editor

import android.app.Activity
import android.content.DialogInterface
import android.view.View
import app.comment.VipPayConfig
import app.common.SpHelper
import app.context.ContextHolder
import app.dialog.BaseDialog
import cn.norvavio.business.AdEventReporter
import cn.norvavio.business.BusinessAdManager
import cn.norvavio.business.strategy.AdStrategyManager
import cn.norvavio.pdf.pay.PDFEditorPrivilege
import ui.databinding.BaseDialogBinding
import java.util.Calendar
import java.util.Date

object AdBillingManager {

    /**
     * Zero or less means no interstitial close is pending. tryShowDialog clears it before any
     * other check, so one recorded close yields at most one attempt.
     */
    private var insCloseTimeMillis = 0L
    private var sceneName: String? = ""

    /**
     * Result codes passed to the dialog listener; tryShowInsBilling maps them to "cancel", "true"
     * and "false".
     */
    val cancelCode = 0
    val trueCode = 1
    val falseCode = 2

    fun clearRecord() {
        insCloseTimeMillis = 0
        sceneName = ""
    }

    /**
     * Returns true with a reason when a switch, config or limit stops it. Returns false either for
     * a vip or after counting and navigating, e.g. a third close with the default limit of 3
     * already reached gives (true, "max count").
     */
    fun checkNativeBilling(): Pair<Boolean, String> {
        // vip
        if (BusinessAdManager.isPrivilege()) {
            return Pair(false, "is vip")
        }
        if (!PDFEditorPrivilege.subscriptionSwitch(ContextHolder.getContext())) {
            return Pair(true, "billing switch false")
        }
        // get config
        val config = getBillingConfig() ?: return Pair(true, "no config")
        if (!config.enabled) {
            return Pair(true, "config switch false")
        }
        // countTotal
        if (countTotalShow("nc2btc_dfkd", false) >= config.nativeCloseToBillingLimit) {
            return Pair(true, "max count")
        }
        // countOnDay
        if (countDailyShow("nc2bidc_dfkd", false) >= config.nativeCloseOdLimit) {
            return Pair(true, "in day max count")
        }

        // count
        countTotalShow("nc2btc_dfkd", true)
        countDailyShow("nc2bidc_dfkd", true)
        // to billing
        VipPayConfig.VipRouteBuilder()
            .withOrigin("native_ad_close")
            .withFuncType("native_ad_close")
            .withShowAdBanner(true)
            .navigate(ContextHolder.getContext())
        return Pair(false, "to billing")
    }

    /**
     * Falls back to a default AdBillingConfig when no readable "ad_billing" strategy exists, so
     * the default limits apply.
     */
    private fun getBillingConfig(): AdBillingConfig? {
        return AdStrategyManager.getStrategy("ad_billing", AdBillingConfig::class.java)
            ?: AdBillingConfig()
    }

    /**
     * Packs count * 1000 + day of year into one int, e.g. two shows on day 45 are stored as 2045.
     * Reading on day 45 gives 2, and on day 46 gives 0, because a stored day that does not match
     * counts as a new day.
     */
    private fun countDailyShow(key: String, increase: Boolean): Int {
        // date
        val cal = Calendar.getInstance()
        cal.time = Date()
        val currentDay = cal.get(Calendar.DAY_OF_YEAR)

        val sp = SpHelper
        val value = sp.getInt(key, 0)
        val day = value % 1000
        var count = value / 1000
        if (!increase) {
            // only get
            return if (day != currentDay) 0 else count
        }
        count++
        sp.putInt(
            key,
            if (day != currentDay) {
                1000 + currentDay
            } else {
                count * 1000 + currentDay
            }
        )
        return count
    }

    private fun countTotalShow(key: String, increase: Boolean): Int {
        // Prefixing the version code, e.g. "120_nc2btc_dfkd", makes the lifetime count start again
        // from zero whenever the version code changes.
        val totalKey = ContextHolder.getVersionCode().toString() + "_" + key
        val sp = SpHelper
        val count = sp.getInt(totalKey, 0)
        if (!increase) {
            return count
        }
        val result = count + 1
        sp.putInt(totalKey, result)
        return result
    }

    /**
     * Returns true only when the dialog is shown; every other outcome is false with its reason.
     */
    private fun tryShowDialog(
        activity: Activity,
        listener: ((Int) -> Unit)?
    ): Pair<Boolean, String> {
        val startTime = insCloseTimeMillis
        if (startTime <= 0) {
            // not ins close
            return Pair(false, "no ins")
        }
        // clear
        clearRecord()
        if (BusinessAdManager.isPrivilege()) {
            return Pair(false, "is vip")
        }
        if (!PDFEditorPrivilege.subscriptionSwitch(ContextHolder.getContext())) {
            return Pair(false, "billing switch false")
        }
        // get config
        val config = getBillingConfig() ?: return Pair(false, "no config")
        if (!config.enabled) {
            return Pair(false, "config switch false")
        }
        // countTotal
        if (countTotalShow("ic2btc_dfas", false) >= config.insCloseToBillingLimit) {
            return Pair(false, "max count")
        }
        // countOnDay
        if (countDailyShow("ic2bidc_dfas", false) >= config.insCloseOdLimit) {
            return Pair(false, "in day max count")
        }
        // count
        countTotalShow("ic2btc_dfas", true)
        countDailyShow("ic2bidc_dfas", true)

        // show
        showBillingDialog(activity, listener)
        return Pair(true, "show dlg")
    }

    /**
     * Only records the close; nothing is shown until tryShowInsBilling is called.
     */
    fun recordInsClose(sceneName: String) {
        this.sceneName = sceneName
        insCloseTimeMillis = System.currentTimeMillis()
    }

    fun showBillingDialog(
        activity: Activity,
        listener: ((Int) -> Unit)?
    ) {
        val dialog = AdBillingDialog(activity, listener, R.style.BaseDialogStyle)
        dialog.showFullscreen(true)
    }

    class AdBillingDialog(
        activity: Activity,
        private val listener: ((Int) -> Unit)?, style: Int
    ) : BaseDialog<BaseDialogBinding>(activity, style) {

        override fun getLayoutId(): Int {
            return R.layout.dialog_ad2billing
        }

        override fun initWidgets() {
            findViewById<View>(R.id.btn_goto)?.setOnClickListener {
                onGotoClicked(listener, this, it)
            }
            findViewById<View>(R.id.btn_cancel)?.setOnClickListener {
                onCancelClicked(listener, this, it)
            }
            // Buttons call dismiss, which does not fire the cancel listener, so cancelCode is
            // reported only for a back press or outside-touch cancel.
            setOnCancelListener {
                onDismissed(listener, it)
            }
        }

        override fun show() {
            super.show()
        }

        private fun onGotoClicked(listener: ((Int) -> Unit)?, it: AdBillingDialog, view: View) {
            // The listener hears the choice before navigation and before the dialog closes.
            listener?.invoke(trueCode)

            VipPayConfig.VipRouteBuilder()
                .withOrigin("ins_ad_close")
                .withFuncType("ins_ad_close")
                .withShowAdBanner(true)
                .navigate(ContextHolder.getContext())

            it.dismiss()
        }

        private fun onCancelClicked(listener: ((Int) -> Unit)?, it: AdBillingDialog, view: View) {
            listener?.invoke(falseCode)
            it.dismiss()
        }

        private fun onDismissed(listener: ((Int) -> Unit)?, it: DialogInterface) {
            listener?.invoke(cancelCode)
        }
    }

    fun tryShowInsBilling(activity: Activity): Boolean {
        // Read before tryShowDialog runs, because clearRecord resets sceneName to an empty string.
        // The listener event and the "check" event with its reason are both tagged with this
        // captured name, and the "check" event is skipped when the name is empty or null.
        val prevInsCloseSceneName = sceneName
        val pair = tryShowDialog(activity) {
            val state = when (it) {
                cancelCode -> {
                    "cancel"
                }
                trueCode -> {
                    "true"
                }
                falseCode -> {
                    "false"
                }
                else -> {
                    "unknown"
                }
            }
            AdEventReporter.reportAdShown(
                prevInsCloseSceneName ?: "", "", "show_billing_dlg", null, hashMapOf("state" to state)
            )
        }
        if (prevInsCloseSceneName.isNullOrEmpty()) {
            return pair.first
        }
        AdEventReporter.reportAdShown(
            prevInsCloseSceneName, "", "show_billing_dlg", null, hashMapOf("state" to "check", "reason" to pair.second)
        )
        return pair.first
    }
}
