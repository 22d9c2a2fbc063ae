/*
 * Sends main page, tool page, top button and file open events, each as a Bundle passed to
 * Analytics.trackEvent. The main page show event also carries values read from NativeEventBridge
 * at call time.
 */
package app.analytics

import android.os.Bundle
import cn.norvavio.pdf.share.NativeEventBridge

object MainPageEvents {
    @JvmStatic
    fun logFileOpen(path: String?, reason: String?, suffix: String?, referDetail: String?, errorType: String?, newVal: String?) {
        // Keys do not follow the parameter names: referDetail goes under "file_md5", path under
        // "refer_type", reason under "refer_detail", suffix under "open_page", errorType under
        // "format" and newVal under "interrupt_entry".
        val bundle = Bundle().apply {
            putString("file_md5", referDetail)
            putString("refer_type", path)
            putString("refer_detail", reason)
            putString("open_page", suffix)
            putString("format", errorType)
            putString("interrupt_entry", newVal)
        }
        Analytics.trackEvent("file_open", bundle)
    }

    @JvmStatic
    fun logMainPageClick(item: String) {
        val bundle = Bundle().apply {
            putString("item", item)
            putString("action", "click")
        }
        Analytics.trackEvent("main_page", bundle)
    }

    @JvmStatic
    fun logMainPageShow(item: String) {
        val bundle = Bundle().apply {
            putString("item", item)
            putString("action", "show")
            // Both values are queried on every call. "check_state" is sent as an int, unlike the
            // string values elsewhere.
            putString("cu_cu", NativeEventBridge.getPrimaryLibName())
            putInt("check_state", NativeEventBridge.getNativeLibState())
        }
        Analytics.trackEvent("main_page", bundle)
    }

    @JvmStatic
    fun logToolPageAction(item: String, action: String) {
        val bundle = Bundle().apply {
            putString("item", item)
            putString("action", action)
        }
        Analytics.trackEvent("tool_page", bundle)
    }

    fun logMainTopButtonClick(item: String, action: Int?) {
        val bundle = Bundle().apply {
            putString("item", item)
            putString("action", "click")
            // "place" is sent as an int, and only when action is non-null. The "action" key itself
            // is always "click".
            action?.let { putInt("place", it) }
        }
        Analytics.trackEvent("main_top_btn", bundle)
    }
}
