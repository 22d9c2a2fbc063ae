/*
 * Builds a Bundle for each conversion step and sends it through Analytics.trackEvent. Most calls
 * go to "convert_ops" with an "action" of "show", "click" or "state". logConvertStateFull goes to
 * "convert_completed", and logConverterEvent goes to "converter". The Brief and Refer forms add no
 * keys of their own: they forward to the Detail functions with fewer arguments. The unused
 * optional keys are then left out of the Bundle.
 */
package app.analytics

import android.os.Bundle
import cn.norvavio.pdf.share.util.DeviceInfo
import imageloader.Md5Util

object ConvertEvents {
    /**
     * Despite the parameter names, page is sent under "size" and position under "refer". "refer"
     * is always put, even when null. "size" and "result" are added only for non-null page and
     * suffix, so page 12 becomes "size" = "12".
     */
    @JvmStatic
    fun logConvertShowDetail(
        item: String, page: Long? = null, position: String?,
        suffix: String? = null
    ) {
        val bundle = Bundle()
        bundle.putString("item", item)
        bundle.putString("action", "show")
        bundle.putString("refer", position)
        if (page != null) {
            bundle.putString("size", page.toString())
        }
        if (suffix != null) {
            bundle.putString("result", suffix)
        }
        Analytics.trackEvent("convert_ops", bundle)
    }

    /**
     * Same layout as the show form with action "click": the numeric position goes under "size" and
     * the string page under "refer".
     */
    @JvmStatic
    fun logConvertClickDetail(
        item: String, position: Long? = null, page: String?,
        suffix: String? = null
    ) {
        val bundle = Bundle()
        bundle.putString("item", item)
        bundle.putString("action", "click")
        bundle.putString("refer", page)
        if (position != null) {
            bundle.putString("size", position.toString())
        }
        if (suffix != null) {
            bundle.putString("result", suffix)
        }
        Analytics.trackEvent("convert_ops", bundle)
    }

    /**
     * Unlike the Detail functions, page has its own "page" key here. Each optional value is added
     * only when non-null, while "refer" is always put.
     */
    @JvmStatic
    fun logConvertAction(
        item: String,
        action: String,
        context: String?,
        page: Int?,
        size: Long?,
        result: String?
    ) {
        val bundle = Bundle().apply {
            putString("item", item)
            putString("action", action)
            putString("refer", context)
            page?.let { putString("page", it.toString()) }
            size?.let { putString("size", it.toString()) }
            result?.let { putString("result", it) }
        }
        Analytics.trackEvent("convert_ops", bundle)
    }

    /**
     * Booleans become fixed strings: success true gives "completed", false gives "failed", and
     * billing gives "yes" or "no". The numbers are sent as decimal strings, so size 2048 gives
     * "2048". The name is sent as whatever Md5Util.stringMd5 returns for it. "file_md5", "format"
     * and "error" are put even when null.
     */
    @JvmStatic
    fun logConvertStateFull(
        success: Boolean,
        refer: String?,
        times: Int,
        size: Long,
        pages: Int,
        name: String?,
        billing: Boolean,
        fileMd5: String?,
        error: String?,
        format: String?
    ) {
        val bundle = Bundle().apply {
            putString("result", if (success) "completed" else "failed")
            putString("refer", refer)
            putString("times", times.toString())
            putString("size", size.toString())
            putString("pages", pages.toString())
            putString("name", Md5Util.stringMd5(name))
            putString("billing", if (billing) "yes" else "no")
            putString("file_md5", fileMd5)
            putString("format", format)
            putString("error", error)
        }
        Analytics.trackEvent("convert_completed", bundle)
    }

    @JvmStatic
    fun logConvertClickBrief(item: String, position: Long?, page: String?) {
        logConvertClickDetail(item, position, page)
    }

    @JvmStatic
    fun logConvertShowBrief(item: String, page: Long?, position: String?) {
        logConvertShowDetail(item, page, position)
    }

    /**
     * The named argument places page in the refer slot, so only "item", "action" and "refer" are
     * sent.
     */
    @JvmStatic
    fun logConvertClickRefer(item: String, page: String?) {
        logConvertClickDetail(item, page = page)
    }

    /**
     * Passes position by name into the refer slot, so the event carries no "size" or "result".
     */
    @JvmStatic
    fun logConvertShowRefer(item: String, position: String?) {
        logConvertShowDetail(item, position = position)
    }

    @JvmStatic
    fun logConvertStateBrief(
        item: String,
        referDetail: Long?,
        referType: String?,
        suffix: String?
    ) {
        logConvertStateDetail(item, referDetail, referType, suffix)
    }

    /**
     * Action is fixed to "state". referDetail goes under "size", suffix under "result" and
     * errorMessage under "error", each only when non-null.
     */
    @JvmStatic
    fun logConvertStateDetail(
        item: String,
        referDetail: Long? = null,
        referType: String?,
        suffix: String? = null,
        errorMessage: String? = null
    ) {
        val bundle = Bundle().apply {
            putString("item", item)
            putString("action", "state")
            putString("refer", referType)
            referDetail?.let { putString("size", it.toString()) }
            suffix?.let { putString("result", it) }
            errorMessage?.let { putString("error", it) }
        }
        Analytics.trackEvent("convert_ops", bundle)
    }

    /**
     * "country" is added only when DeviceInfo.getCountryCode returns a non-null, non-empty string.
     * The other keys are always set.
     */
    @JvmStatic
    fun logConverterEvent(action: String, state: String) {
        val bundle = Bundle()
        bundle.putString("action", action)
        DeviceInfo.getCountryCode()?.takeIf(String::isNotEmpty)?.let { bundle.putString("country", it) }
        bundle.putString("state", state)
        Analytics.trackEvent("converter", bundle)
    }
}
