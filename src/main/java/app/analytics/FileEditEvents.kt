/*
 * Sends "file_edit" events from positional arguments, with a fixed action of "click" in
 * logFileEditClick.
 */
package app.analytics

import android.os.Bundle

object FileEditEvents {

    @JvmStatic
    fun logFileEditClick(
        fileName: String,
        suffix: String?,
        refer: String?,
        message: String?,
        referDetail: String?
    ) {
        logFileEdit(fileName, suffix, "click", refer, message, referDetail)
    }

    @JvmStatic
    fun logFileEdit(
        fileName: String,
        suffix: String?,
        action: String?,
        refer: String?,
        message: String?,
        referDetail: String?
    ) {
        // Each argument goes under a key unlike its name: fileName becomes "file_md5", suffix
        // "item", refer "format", message "refer" and referDetail "file_access_type".
        val bundle = Bundle()
        bundle.putString("file_md5", fileName)
        bundle.putString("item", suffix)
        bundle.putString("action", action)
        bundle.putString("format", refer)
        bundle.putString("refer", message)
        bundle.putString("file_access_type", referDetail)
        Analytics.trackEvent("file_edit", bundle)
    }
}
