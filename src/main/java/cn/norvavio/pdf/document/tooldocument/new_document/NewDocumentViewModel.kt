/*
 * Backs the new document screen. It sends each click to a cloud drive app, the recent or starred
 * list, the all documents screen, or a storage access flow chosen by refer. The constructor values
 * type, refer and embedded decide which screens start and whether they start for a result. Before
 * each launch, referDetail is set to the source that was clicked, and that same value is logged.
 * PdfPickCallback handles a PDF picked through storage access: it checks for a password, records
 * the file for merging and closes the top activity.
 */
package cn.norvavio.pdf.document.tooldocument.new_document

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.AndroidViewModel
import app.context.ContextHolder
import app.dialog.PdfPasswordDialog
import cn.norvavio.moffice.SafMimeTypes
import cn.norvavio.pdf.document.R
import cn.norvavio.pdf.document.common.db.controller.MergeReadingManager
import cn.norvavio.pdf.document.tooldocument.new_document.sub_tab.RecentStarredActivity
import cn.norvavio.pdf.document.utils.PdfFileUtils
import cn.norvavio.pdf.share.util.DeviceUtil
import cn.norvavio.pdf.share.util.MainThreadHandler
import cn.norvavio.pdf.share.util.ResultCallback
import cn.norvavio.pdf.share.util.ToastUtil
import cn.norvavio.pdf.share.util.ToastUtils
import com.alibaba.android.arouter.launcher.ARouter
import storage2.SafUtil
import java.io.File

class NewDocumentViewModel(
    application: Application,
    private val type: String,
    private val refer: String,
    private val embedded: Boolean
) : AndroidViewModel(application) {
    /**
     * The app cache folder is passed to external pickers as the place where buildResultBundle
     * copies picked files.
     */
    val cacheDirPath: String = application.cacheDir.absolutePath
    /**
     * Request code for external pickers started through FileSelectorJumpActivity. The embedded
     * list screens use 1100 instead.
     */
    val requestCode: Int = 1000
    val sourceManager: ExternalDocumentSources = ExternalDocumentSources()
    /**
     * The last clicked source, passed on to the screens it starts and to openDocumentByRefer. It
     * can be set only inside this class or cleared through clearReferDetail.
     */
    var referDetail: String? = null
        private set

    /**
     * Creates the cache folder so the later copy in buildResultBundle has a place to write.
     */
    init {
        val file = File(cacheDirPath)
        if (!file.exists()) {
            file.mkdirs()
        }
    }

    /**
     * Receives the path of a PDF picked in the file combine flow. A null or empty path is ignored.
     */
    class PdfPickCallback(private val activity: FragmentActivity) : ResultCallback<String>() {
        override fun onResult(data: String?) {
            if (data.isNullOrEmpty()) {
                return
            }
            // The file is first checked with an empty password. Status -11 opens the password
            // prompt, 0 records it directly, and any other status shows a format error.
            when (val status = PdfFileUtils.checkPassword(data, "")) {
                -11 -> {
                    PdfPasswordDialog.showPasswordDialog(
                        ContextHolder.getCurrentActivity(),
                        PasswordPromptCallback(data, activity),
                        false,
                        false
                    )
                }

                0 -> {
                    MergeReadingManager.putReadingRecordsToMerge(data.hashCode().toLong(), File(data).name, data)
                    // The top activity is finished after a 200 ms delay posted on the main thread,
                    // not at once.
                    MainThreadHandler.getInstance().postDelayed({
                        finishTopActivity()
                    }, 200L)
                }

                else -> {
                    ToastUtil.show(
                        ContextHolder.getContext(),
                        ContextHolder.getContext().getString(R.string.pdf_format_error)
                    )
                }
            }
        }

        private fun finishTopActivity() {
            ContextHolder.getCurrentActivity()?.finish()
        }

        /**
         * Handles the password dialog for a protected PDF. A correct password records the file
         * together with that password. A wrong one shows a toast and leaves the dialog open for
         * another try.
         */
        class PasswordPromptCallback(
            private val path: String,
            private val activity: FragmentActivity
        ) : PdfPasswordDialog.PasswordCallback {
            override fun onPasswordEntered(password: String) {
                val result = PdfFileUtils.checkPassword(path, password)
                // The record is stored before the top activity is finished and the dialog is
                // dismissed.
                if (result == 0) {
                    MergeReadingManager.putReadingRecordsToMerge(path.hashCode().toLong(), File(path).name, path, password)
                    ContextHolder.getCurrentActivity()?.finish()
                    PdfPasswordDialog.dismiss()
                    return
                }
                ToastUtil.show(ContextHolder.getCurrentActivity(), activity.getString(R.string.pdf_wrong_password))
            }

            override fun onCancel() {
                PdfPasswordDialog.dismiss()
            }
        }
    }

    /**
     * Launches an external source with extras that ask for the picked file to be copied into
     * cacheDirPath. buildResultBundle reads these two values back from the source intent.
     */
    private fun launchSourceEntry(activity: Activity?, entity: ThirdPartEntity?) {
        if (activity == null) {
            return
        }
        val extras = Bundle()
        extras.putBoolean("ibkac_dkef", true)
        extras.putString("ibkcp_adf", cacheDirPath)
        // A null entity counts as code 1, not installed, so it shows the same toast as every other
        // failed launch.
        val launchResult = entity?.let {
            ExternalDocumentSources.launchSource(activity, it, arrayOf("application/pdf"), extras, requestCode)
        } ?: 1
        // Any non-zero launch code shows the not-installed message, including a missing package
        // name or missing intent. No toast is shown if the activity is already finishing.
        if (launchResult != 0 && !activity.isFinishing) {
            ToastUtils.showToast(activity, activity.getString(R.string.open_file_no_install))
        }
    }

    /**
     * Uses the activity that is currently on top, not the view's context. If that activity is not
     * a FragmentActivity, nothing happens.
     */
    private fun openDocumentByRefer() {
        val activity = ContextHolder.getCurrentActivity() as? FragmentActivity ?: return
        when (refer) {
            "third_app",
            "main_convert" -> {
                SafUtil.showConvertDialog(activity, refer, referDetail)
            }

            "file_combine" -> {
                // Asks the storage access picker to open first in the primary storage Documents
                // folder. Picked files go to PdfPickCallback, while the other callback does
                // nothing.
                val initialUri = "content://com.android.externalstorage.documents/document/primary:Documents"
                SafUtil.requestAccess(
                    activity,
                    SafMimeTypes.COMBINE_TYPES,
                    initialUri,
                    refer,
                    referDetail,
                    { doNothing() },
                    PdfPickCallback(activity)
                )
            }

            else -> {
                SafUtil.exportFile(activity, refer, referDetail, type)
            }
        }
    }

    private fun doNothing() {
    }

    /**
     * Each call runs a fresh package query, so apps installed or removed since the last call are
     * reflected.
     */
    fun getSources(context: Context): List<ThirdPartEntity> {
        return sourceManager.listSources(context)
    }

    /**
     * The refer argument is not read; the view model's own refer is used instead. referDetail is
     * stored before launching so openDocumentByRefer and later screens see it.
     */
    fun launchPackage(activity: Activity, refer: String, referDetail: String, packageName: String) {
        this.referDetail = referDetail
        // The built-or-not flag is ignored. A known package whose intent could not be built still
        // reaches launchSourceEntry, where its null intent gives a non-zero code and the toast.
        val (entity, _) = sourceManager.resolveSource(activity, packageName)
        launchSourceEntry(activity, entity)
        DocumentEventLogger.logFileManagerClick(referDetail)
    }

    fun launchEntry(activity: Activity, refer: String, referDetail: String, entity: ThirdPartEntity?) {
        this.referDetail = referDetail
        launchSourceEntry(activity, entity)
    }

    /**
     * The four drive clicks differ only in the package launched and the source name logged.
     */
    fun onBoxClick(view: View) {
        val activity = DeviceUtil.getActivity(view.context) ?: return
        launchPackage(activity, refer, DocumentEventLogger.boxSource, ExternalDocumentSources.boxPackage)
    }

    fun onDropboxClick(view: View) {
        val activity = DeviceUtil.getActivity(view.context) ?: return
        launchPackage(activity, refer, DocumentEventLogger.dropboxSource, ExternalDocumentSources.dropboxPackage)
    }

    fun onGoogleDriveClick(view: View) {
        val activity = DeviceUtil.getActivity(view.context) ?: return
        launchPackage(activity, refer, DocumentEventLogger.googleDriveSource, ExternalDocumentSources.googleDrivePackage)
    }

    fun onOneDriveClick(view: View) {
        val activity = DeviceUtil.getActivity(view.context) ?: return
        launchPackage(activity, refer, DocumentEventLogger.oneDriveSource, ExternalDocumentSources.oneDrivePackage)
    }

    fun onRecentClick(view: View) {
        referDetail = DocumentEventLogger.recentSource
        DocumentEventLogger.logFileManagerClick(DocumentEventLogger.recentSource)
        // When not embedded, the list opens as a plain screen. When embedded, it opens for result
        // code 1100, and only if the view's context is itself an Activity; otherwise nothing
        // opens.
        if (!embedded) {
            RecentStarredActivity.start(type, view.context, true, refer, referDetail)
        } else {
            val activity = view.context as? Activity
            activity?.let {
                RecentStarredActivity.startForResult(type, activity, true, refer, referDetail, 1100)
            }
        }
    }

    fun onStarredClick(view: View) {
        referDetail = DocumentEventLogger.starredSource
        DocumentEventLogger.logFileManagerClick(DocumentEventLogger.starredSource)
        if (!embedded) {
            RecentStarredActivity.start(type, view.context, false, refer, referDetail)
        } else {
            val activity = view.context as? Activity
            activity?.let {
                RecentStarredActivity.startForResult(type, activity, false, refer, referDetail, 1100)
            }
        }
    }

    /**
     * When not embedded, a static helper opens the documents screen. When embedded, the same
     * screen is routed through ARouter for result 1100, showing only local files with the all
     * documents title.
     */
    fun onAllDocumentsClick(view: View) {
        referDetail = DocumentEventLogger.allDocumentsSource
        if (!embedded) {
            ToolDocumentActivity.startWithTitle(type, R.string.home_all_documents, refer, DocumentEventLogger.allDocumentsSource)
        } else {
            val activity = view.context as? Activity
            activity?.let {
                ARouter.getInstance()
                    .build("/tool/ToolDocumentActivity")
                    .withString("tool_document", type)
                    .withString("pdf_refer", refer)
                    .withString("pdf_refer_detail", referDetail)
                    .withBoolean("need_local", true)
                    .withBoolean("need_recently", false)
                    .withBoolean("need_cloud", false)
                    .withInt("document_title", R.string.home_all_documents)
                    .navigation(activity, 1100)
            }
        }
        DocumentEventLogger.logFileManagerClick(DocumentEventLogger.allDocumentsSource)
    }

    /**
     * Unlike the other clicks, the flow here depends on refer: convert dialog, combine picker or
     * export.
     */
    fun onOpenFileClick(view: View) {
        referDetail = DocumentEventLogger.browseSource
        openDocumentByRefer()
        DocumentEventLogger.logFileManagerClick(DocumentEventLogger.browseSource)
    }

    /**
     * Resets the stored source so a later flow does not carry the previous click's value.
     */
    fun clearReferDetail() {
        referDetail = null
    }
}
