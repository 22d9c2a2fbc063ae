package cn.norvavio.pdf.document.tooldocument.new_document

import android.os.Bundle
import app.analytics.Analytics

/**
 * Events of the document pickers and of a file's "more" menu. The sources name where a file was
 * picked from, and are passed on as the refer detail of what the file opens.
 */
object DocumentEventLogger {
    @JvmStatic
    val recentSource = "recent"

    @JvmStatic
    val starredSource = "starred"

    @JvmStatic
    val allDocumentsSource = "all_documents"

    @JvmStatic
    val browseSource = "browse"

    @JvmStatic
    val thirdFileSource = "third_file"

    @JvmStatic
    val boxSource = "box"

    @JvmStatic
    val dropboxSource = "dropbox"

    @JvmStatic
    val googleDriveSource = "google_drive"

    @JvmStatic
    val oneDriveSource = "onedrive"

    @JvmStatic
    fun logFileManagerClick(source: String?) {
        Analytics.trackEvent("file_manager_click", Bundle().apply {
            putString("source", source)
        })
    }

    @JvmStatic
    fun logMoreClick(button: String?, fileName: String?, fromSource: String?) {
        Analytics.trackEvent("more_click", moreBundle(button, fileName, fromSource))
    }

    @JvmStatic
    fun logMoreShow(page: String?, type: String?, refer: String?) {
        Analytics.trackEvent("more_show", moreBundle(page, type, refer))
    }

    private fun moreBundle(item: String?, detail: String?, refer: String?) = Bundle().apply {
        putString("item", item)
        putString("detail", detail)
        putString("refer", refer)
    }
}
