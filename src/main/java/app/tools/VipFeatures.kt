/*
 * Loads the VIP feature flags from remote configuration and builds the list of membership
 * benefits, each with whether it is available. loadVipFunctions chooses a config source by build
 * type and parses its JSON into a VipFeatureFlags. getMemberItems does not use those flags; it
 * asks PdfToolManager about each tool instead.
 */
package app.tools

import cloud.torranor.PelviBexManager
import cn.norvavio.pdf.pay.R
import cn.norvavio.pdf.share.util.ResourceUtils
import app.config2.ConfigReader
import app.context.BuildConfig
import app.pay.model.PayResult
import org.json.JSONObject

object VipFeatures {

    /**
     * 加载VIP功能配置(全局)
     */
    @JvmStatic
    fun loadVipFunctions(): VipFeatureFlags {
        // Debug builds, or a disabled ConfigReader, read the flags from PelviBexManager;
        // otherwise ConfigReader supplies them. Both are queried with "" as the default.
        var json: String?
        if (BuildConfig.debuggable || !ConfigReader.isEnabled()) {
            json = PelviBexManager.getInstance().getValue("vip_functions", "")
        } else {
            json = ConfigReader.getString("vip_functions", "")
        }

        // Every flag starts true, so a null or empty string returns the all-enabled defaults.
        val functions = VipFeatureFlags()
        // runCatching absorbs the exception from malformed input. The JSONObject constructor
        // throws before applyJson runs, so bad JSON leaves every flag at its default rather than
        // half applied.
        runCatching {
            if (json != null && json.isNotEmpty())
            functions.applyJson(JSONObject(json))
        }

        return functions
    }

    /**
     * Each PayResult is used as a row: orderId carries the localized label, and isSuccess says
     * whether that benefit is available. The eight rows always come in this fixed order.
     */
    fun getMemberItems(): ArrayList<PayResult> {
        return arrayListOf(
            PayResult().also {
                it.orderId = ResourceUtils.getString2(R.string.billing_member_annotate)
                // A grouped benefit counts as available when any one of its tools is allowed. For
                // example, comment off and write on still gives true.
                it.isSuccess = PdfToolManager.getInstance().isToolAllowed("comment")
                        || PdfToolManager.getInstance().isToolAllowed("write")
            },
            PayResult().also {
                it.orderId = ResourceUtils.getString2(R.string.billing_member_convert)
                it.isSuccess = PdfToolManager.getInstance().isToolAllowed("pdf2doc")
                        || PdfToolManager.getInstance().isToolAllowed("pdf2xls")
                        || PdfToolManager.getInstance().isToolAllowed("pdf2ppt")
                        || PdfToolManager.getInstance().isToolAllowed("convert2pdf")
            },
            PayResult().also {
                it.orderId = ResourceUtils.getString2(R.string.billing_member_fill)
                it.isSuccess = PdfToolManager.getInstance().isToolAllowed("fill")
            },
            PayResult().also {
                it.orderId = ResourceUtils.getString2(R.string.pdf_pay_editor_member_subscription_compress)
                it.isSuccess = PdfToolManager.getInstance().isToolAllowed("compress")
            },
            PayResult().also {
                it.orderId = ResourceUtils.getString2(R.string.pdf_pay_member_subscribe_save_merge)
                it.isSuccess = PdfToolManager.getInstance().isToolAllowed("combine")
            },
            PayResult().also {
                it.orderId = ResourceUtils.getString2(R.string.pdf_pay_member_subscribe_save_extract)
                it.isSuccess = PdfToolManager.getInstance().isToolAllowed("extract")
            },
            PayResult().also {
                it.orderId = ResourceUtils.getString2(R.string.billing_member_no_ad)
                // The ad-free row has no tool check and is always marked available.
                it.isSuccess = true
            },
            PayResult().also {
                it.orderId = ResourceUtils.getString2(R.string.billing_member_organize_page)
                it.isSuccess = PdfToolManager.getInstance().isToolAllowed("pagemanage")
            },
        )
    }

}
