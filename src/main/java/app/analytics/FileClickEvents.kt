/*
 * Sends file click, show and save events. The click path is a chain: logFileClick calls
 * logFileClickSuccess, which calls logFileClickState, which calls logFileAction. Each step fixes
 * one more field, namely no time or error, then state "true", then action "click". logFileAction
 * alone builds the Bundle. Show and save events build their own Bundles directly. Save events go
 * to "new_save" instead of "file_click".
 */
package app.analytics

import android.os.Bundle

object FileClickEvents {
    @JvmStatic
    fun logFileClick(
        item: String,
        url: String?,
        fileName: String?,
        suffix: String?,
        format: String?
    ) {
        // Passing null time and error means the event carries no "download_time" or "error" keys.
        logFileClickSuccess(item, url, fileName, suffix, format, null, null)
    }

    @JvmStatic
    fun logFileClickSuccess(
        item: String,
        url: String?,
        fileName: String?,
        suffix: String?,
        format: String?,
        time: Long?,
        errorMessage: String?
    ) {
        // The state is the literal string "true", not a boolean.
        logFileClickState(item, "true", url, fileName, suffix, format, time, errorMessage)
    }

    @JvmStatic
    fun logFileClickState(
        item: String,
        state: String,
        url: String?,
        fileName: String?,
        suffix: String?,
        format: String?,
        time: Long?,
        errorMessage: String?
    ) {
        logFileAction(item, "click", state, url, fileName, suffix, format, time, errorMessage)
    }

    /**
     * url goes under "refer_type", fileName under "refer_detail" and suffix under "file_md5".
     * download_time is stored as a long, and only when time is non-null.
     */
    @JvmStatic
    fun logFileAction(
        item: String,
        action: String,
        state: String,
        url: String?,
        fileName: String?,
        suffix: String?,
        format: String?,
        time: Long?,
        errorMessage: String?
    ) {
        val bundle = Bundle().apply {
            putString("item", item)
            putString("action", action)
            putString("refer_type", url)
            putString("refer_detail", fileName)
            putString("file_md5", suffix)
            putString("format", format)
            putString("state", state)
            time?.let {
                putLong("download_time", it)
            }
            errorMessage?.let {
                putString("error", it)
            }
        }
        Analytics.trackEvent("file_click", bundle)
    }

    /**
     * Same keys as the click path but with action "show" and no "state" key.
     */
    @JvmStatic
    fun logFileShow(item: String, url: String?, fileName: String?, suffix: String?, format: String?) {
        val bundle = Bundle().apply {
            putString("item", item)
            putString("action", "show")
            putString("refer_type", url)
            putString("refer_detail", fileName)
            putString("file_md5", suffix)
            putString("format", format)
        }
        Analytics.trackEvent("file_click", bundle)
    }

    /**
     * Sent to "new_save" with suffix under "refer".
     */
    @JvmStatic
    fun logSaveClick(item: String, suffix: String?) {
        val bundle = Bundle().apply {
            putString("item", item)
            putString("action", "click")
            putString("refer", suffix)
        }
        Analytics.trackEvent("new_save", bundle)
    }

    @JvmStatic
    fun logSaveShow(item: String, suffix: String?) {
        val bundle = Bundle().apply {
            putString("item", item)
            putString("action", "show")
            putString("refer", suffix)
        }
        Analytics.trackEvent("new_save", bundle)
    }
}
