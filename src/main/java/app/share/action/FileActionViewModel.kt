/*
 * Drives the action sheet for one file. It fills the bound name, info and icon views, and turns
 * taps on share, favorite, compress, delete, remove, extract, info or save, merge and rename into
 * database tasks, dialogs, downloads or navigation. Most actions end in activity.returnResult,
 * either with an Intent or with a Runnable to run afterwards. The Intent carries
 * "more_result_action" (1 rename, 2 delete, 3 remove), the source path and the record id. For
 * cloud files, share, save and compress first download a local copy through DownloadManager, and
 * the sharing, infoLoading and compressing flags mark that download as in flight. While it runs,
 * the button shows a spinning download icon until resetIcon restores it. Share and save clear each
 * other's flag, so only the later of the two acts on its download.
 */
package app.share.action

import android.app.Activity
import android.app.Application
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.provider.DocumentsContract
import android.text.InputFilter
import android.text.SpannableString
import android.text.TextUtils
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField
import androidx.lifecycle.AndroidViewModel

import app.databinding.DocumentActionsBindingBase
import app.operation.PrefsManager
import app.dialog.DialogFactory
import app.dialog.InputClickListener
import app.cloud.CloudFileBase
import app.cloud.CloudFileItem
import app.cloud.ConvertTypeUtil
import app.cloud.LocalFileNode
import app.cloud5.CloudFile
import app.convert4.FileItemFactory
import app.filetype.FileTypes
import app.context.ContextHolder
import app.log.FileUtils
import pdf.cloud.files.CloudFileUtil
import log.Logger
import app.storage.StorageHelper
import app.analytics.ShareEventTracker
import navigation.ReaderNavigator
import service.router.ServiceRouter
import cloud.zendezo.DownloadListener
import cloud.zendezo.DownloadManager
import app.permission.ListenerAdapter
import storage2.SafUtil
import com.alibaba.android.arouter.launcher.ARouter
import androidx.documentfile.provider.DocumentFile
import executor.TaskExecutor

import cn.norvavio.pdf.document.R
import cn.norvavio.pdf.document.common.db.controller.FileBrowserManager
import cn.norvavio.pdf.document.common.db.controller.RecentReadingManager
import cn.norvavio.pdf.document.shares.NewShareActionActivity
import cn.norvavio.pdf.document.shares.eidtor.EditorSharePanelActivity
import cn.norvavio.pdf.document.tooldocument.new_document.DocumentEventLogger
import cn.norvavio.pdf.document.utils.PdfFileUtils
import cn.norvavio.pdf.share.arouter.service.IEditConfigService
import cn.norvavio.pdf.share.database.DatabaseManager
import cn.norvavio.pdf.share.database.DatabaseTask
import cn.norvavio.pdf.share.database.items.labelItems.LabelFileItem
import cn.norvavio.pdf.share.ui.activity.BaseFragmentActivity
import cn.norvavio.pdf.share.util.AppUtil
import cn.norvavio.pdf.share.util.DisplayUtil
import cn.norvavio.pdf.share.util.DeviceUtil
import cn.norvavio.pdf.share.util.GsonUtils
import cn.norvavio.pdf.share.util.MainThreadHandler
import cn.norvavio.pdf.share.util.PdfUtils
import cn.norvavio.pdf.share.util.ResourceUtils
import cn.norvavio.pdf.share.util.ResultCallback
import cn.norvavio.pdf.share.util.ToastUtil

import com.google.android.material.textfield.TextInputLayout
import com.norvavio.pdf.database.LabelFileItemDao

import java.io.File
import java.io.FileNotFoundException

/**
 * filePath is the key for the LabelFileItem lookups and the target of every local action. fileUri
 * is used only for document-provider rename and delete. isCloud switches share, info, compress and
 * delete to their cloud forms. labelItem supplies the cloudJson those cloud forms parse. When
 * labelItem is null, cloud share falls through to the local path, and cloud save and compress stop
 * before downloading.
 */
class FileActionViewModel(
    private val activity: NewShareActionActivity,
    private val binding: DocumentActionsBindingBase,
    private val filePath: String,
    private val fileUri: Uri?,
    private val fromSource: String?,
    private val origin: String?,
    private val sharePanelSource: String?,
    private val recordId: String?,
    private val isCloud: Boolean,
    private var labelItem: LabelFileItem?
) : AndroidViewModel(activity.application) {

    /**
     * Used only as the tag for renameFile's debug logs.
     */
    private val logTag: String = "NewShareViewModel"
    /**
     * fileName and fileInfo start empty and are filled once the database lookup in init returns.
     */
    private val fileName: ObservableField<String> = ObservableField("")
    private val fileInfo: ObservableField<String> = ObservableField("")
    /**
     * isFavoriteChanged compares this with favorite. Only favorite is written here, by
     * onFavoriteClick after the database toggle.
     */
    private val defaultFavorite: ObservableBoolean = ObservableBoolean()
    private val favorite: ObservableBoolean = ObservableBoolean()

    /**
     * sharing, infoLoading and compressing are true while their cloud download runs. They drop
     * repeated taps, and a cleared flag makes the matching loaded handler ignore a late result.
     */
    private var sharing: Boolean = false
    private var infoLoading: Boolean = false
    /**
     * Filled asynchronously by PdfUtils.fetchStringAsync and passed as the name to every event
     * log. It stays null until the first fetch returns, so an early tap logs null.
     */
    private var lastShareName: String? = null
    private var compressing: Boolean = false

    init {
        // The icon is chosen from the path alone, before the database lookup finishes.
        binding.fileIcon.setImageResource(getIconResource(filePath))
        // Non-PDF files hide favoriteRow, and the three remaining buttons get a fixed width so the row
        // keeps its spacing.
        if (!ConvertTypeUtil.isPdf(FileTypes.getFileType(filePath))) {
            binding.favoriteRow.visibility = View.GONE
            setLayoutWeightWidth(binding.startRow)
            setLayoutWeightWidth(binding.renameRow)
            setLayoutWeightWidth(binding.infoRow)
        }
        // Builds the displayed item. A cloud file with a stored record is parsed from its
        // cloudJson; anything else, including a cloud file without a record, is read from the
        // local path. A null parse result closes the activity.
        val fileItemCallback = object : ResultCallback<LabelFileItem>() {
            override fun onResult(labelFileItem: LabelFileItem?) {
                val baseItem: CloudFileBase? = if (isCloud && labelFileItem != null) {
                    FileItemFactory.parseDetail(labelFileItem.cloudJson)
                } else {
                    LocalFileNode(FileItemFactory.fromPath(filePath))
                }
                if (baseItem == null) {
                    activity.finish()
                    return
                }
                val file = File(baseItem.path)
                // The getting-started sample shows the localized sample name rather than its file
                // name.
                if (PdfFileUtils.isGettingStartedFile(ContextHolder.getContext(), file)) {
                    val string = SpannableString(ResourceUtils.getString2(R.string.sample_pdf_name)).toString()
                    fileName.set(string)
                } else {
                    fileName.set(file.name)
                }
                // For a folder, the size comes from FileUtils.getSize on the folder itself. For a
                // file, it is the item's own size field.
                if (file.isDirectory()) {
                    fileInfo.set(PdfUtils.formatDateTime(baseItem.modifyDate, FileUtils.getSize(file)))
                } else {
                    fileInfo.set(PdfUtils.formatDateTime(baseItem.modifyDate, baseItem.size))
                }
                PdfUtils.fetchStringAsync(filePath) { name -> lastShareName = name }
            }
        }
        // The query runs in runForResult and its row, or null, is handed to fileItemCallback from
        // forResult.
        DatabaseManager.getInstance().submitTask(object : DatabaseTask<LabelFileItem>(true) {
            override fun forResult(manager: DatabaseManager, labelFileItem: LabelFileItem?) {
                super.forResult(manager, labelFileItem)
                fileItemCallback.onResult(labelFileItem)
            }

            override fun runForResult(manager: DatabaseManager): LabelFileItem? {
                // Matches the single row whose FullPath equals filePath. A missing DAO or missing
                // row yields null.
                return manager.getLabelFileItemDao()?.queryBuilder()?.where(LabelFileItemDao.Properties.FullPath.eq(filePath))?.unique()
            }
        })
    }

    fun getFileNameField(): ObservableField<String> = fileName

    fun getFileInfoField(): ObservableField<String> = fileInfo

    fun getDefaultFavoriteField(): ObservableBoolean = defaultFavorite

    fun getFavoriteField(): ObservableBoolean  = favorite

    /**
     * True once the favorite state shown differs from defaultFavorite.
     */
    fun isFavoriteChanged(): Boolean = favorite.get() != defaultFavorite.get()

    fun onShareClick(view: View) {
        // Event names depend on the file: "sharecopy_btn" for cloud files, "share_btn" for local
        // ones.
        PdfUtils.fetchStringAsync(filePath) { name ->
            lastShareName = name
            if (isCloud) {
                DocumentEventLogger.logMoreClick("sharecopy_btn", name, fromSource)
            } else {
                DocumentEventLogger.logMoreClick("share_btn", name, fromSource)
            }
        }
        // Tapping share abandons a pending save-copy download: with infoLoading false,
        // onCloudSaveLoaded drops its result, and the save icon is restored here.
        if (infoLoading) {
            infoLoading = false
            resetIcon(binding.saveIcon, R.drawable.icon_save_as)
        }
        // A second tap while a cloud share download runs is ignored.
        if (sharing) {
            return
        }
        val labelFileItem = labelItem
        // Cloud path: parse the stored CloudFile JSON, spin the share icon, set sharing, and start
        // the download. The loader receives this view model and the start time.
        if (isCloud && labelFileItem != null) {
            val cloudFileItem = CloudFileItem(GsonUtils.fromJson(labelFileItem.cloudJson, CloudFile::class.java))
            startLoadingAnimation(binding.shareButton)
            sharing = true
            val start = System.currentTimeMillis()
            val getter = CloudInfoLoader(cloudFileItem, this, start)
            DownloadManager.getInstance().download(cloudFileItem.path, cloudFileItem.cloudItemBean, cloudFileItem.dir, CloudDownloadCallback(getter))
            return
        }
        val activity = DeviceUtil.getActivity(view.context)
        // Local sharing needs a BaseFragmentActivity for its loading dialog. Any other context
        // makes the tap do nothing.
        if (activity == null || activity !is BaseFragmentActivity) {
            return
        }
        val file = File(filePath)
        // A plain file goes straight to the share panel. A folder is zipped first on a worker
        // thread.
        if (!file.isDirectory()) {
            shareFileOrPanel(filePath)
        } else {
            // Folders are shared as a zip archive created next to them.
            TaskExecutor.execute(Runnable {
                // The loading dialog is posted to the main thread because this block runs on
                // TaskExecutor.
                MainThreadHandler.getInstance().post { activity.showLoadingDialog(false) }

                // Example: a folder /x/Reports is zipped to /x/Reports.zip. Any existing zip of
                // that name is deleted first, so an old archive is never reused.
                val moreShare = File(file.getParent(), file.getName() + ".zip")
                if (moreShare.exists()) {
                    moreShare.delete()
                }

                val zipFilePath = moreShare.getAbsolutePath()
                FileUtils.zipFile(filePath, zipFilePath, ZipShareCallback(zipFilePath, this, activity))
            })
        }
    }

    /**
     * The toggle runs in runForResult on the database task. forResult then mirrors the saved state
     * into favorite and logs "star_btn" or "unstar_btn" according to the new state.
     */
    fun onFavoriteClick(view: View) {
        DatabaseManager.getInstance()?.submitTask(object : DatabaseTask<LabelFileItem>() {
            override fun forResult(manager: DatabaseManager, labelFileItem: LabelFileItem?) {
                super.forResult(manager, labelFileItem)
                // A null result from the task shows as not favorite and logs nothing.
                favorite.set(labelFileItem?.favorite ?: false)
                if (labelFileItem != null) {
                    if (labelFileItem.favorite) {
                        DocumentEventLogger.logMoreClick("star_btn", lastShareName, fromSource)
                    } else {
                        DocumentEventLogger.logMoreClick("unstar_btn", lastShareName, fromSource)
                    }
                }
            }
            override fun runForResult(databaseManager: DatabaseManager): LabelFileItem? {
                var fileItem = databaseManager.getLabelFileItemDao()?.queryBuilder()?.where(LabelFileItemDao.Properties.FullPath.eq(filePath))?.unique()
                // A missing row means the file was never starred, so the first tap creates a row
                // with favorite true. An existing row has its flag inverted.
                if (fileItem == null) {
                    fileItem = LabelFileItem()
                    fileItem.fullPath = filePath
                    fileItem.favorite = true
                } else {
                    fileItem.favorite = !fileItem.favorite
                }
                // favoriteTime is stamped only when the file becomes a favorite. Unstarring leaves
                // the old time in place.
                if (fileItem.favorite) {
                    fileItem.favoriteTime = System.currentTimeMillis()
                }
                // Both the new row and the updated row are written through the same save call.
                databaseManager.getLabelFileItemDao()?.save(fileItem)
                return fileItem
            }
        })
    }

    fun onCompressClick(view: View) {
        val editConfigService: IEditConfigService? = ServiceRouter.getInstance().editConfigService
        // Local files go straight to the compression service with the original path, true and
        // "main_home_file". If editConfigService is null, only returnResult and the log happen.
        if (!isCloud) {
            activity.returnResult(null, null)
            DocumentEventLogger.logMoreClick("more_compress_btn", lastShareName, fromSource)
            editConfigService?.startCompress(activity, filePath, true, "main_home_file", origin.orEmpty())
            return
        }
        // Repeated taps are ignored while a cloud compress download runs.
        if (compressing) {
            return
        }
        compressing = true
        val labelFileItem = labelItem ?: return

        val cloudFileItem = CloudFileItem(GsonUtils.fromJson(labelFileItem.cloudJson, CloudFile::class.java))
        // The compress icon spins until onComplete or onError restores it.
        startLoadingAnimation(binding.compressIcon)
        DownloadManager.getInstance().download(cloudFileItem.path, cloudFileItem.cloudItemBean, cloudFileItem.dir, object : DownloadListener {
            override fun onProgress(total: Long) {
                compressing = false
            }
            override fun onComplete(file: File) {
                // If the activity is closing when the download finishes, no UI work or compression
                // start is posted.
                if (activity.isFinishing()) {
                    return
                }
                // The icon reset, returnResult and the compression start are posted to the main
                // thread. This call passes the downloaded path with false and the caller's
                // fromSource.
                MainThreadHandler.getInstance().post {
                    resetIcon(binding.compressIcon, R.drawable.pdf_reader_icon_file_compress)
                    activity.returnResult(null, null)
                    DocumentEventLogger.logMoreClick("more_compress_btn", lastShareName, fromSource)
                    editConfigService?.startCompress(activity, file.absolutePath, false, fromSource.orEmpty(), origin.orEmpty())
                }
                compressing = false
            }
            override fun onError(e: Exception) {
                MainThreadHandler.getInstance().post { resetIcon(binding.compressIcon, R.drawable.pdf_reader_icon_file_compress) }
                compressing = false
            }
        })
    }

    fun onDeleteClick(view: View) {
        DocumentEventLogger.logMoreClick("delete_btn", lastShareName, fromSource)
        // Cloud and local files get different message and confirm texts under the same title.
        val dialogInfo: DeleteDialogTexts = if (isCloud) {
            DeleteDialogTexts(
                title = ResourceUtils.getString2(R.string.main_tab_recent_delete),
                message = ResourceUtils.getString2(R.string.share_cloud_delete_tip),
                okText = ResourceUtils.getString2(R.string.share_cloud_delete_tip_ok)
            )
        } else {
            DeleteDialogTexts(
                title = ResourceUtils.getString2(R.string.main_tab_recent_delete),
                message = ResourceUtils.getString2(R.string.main_tab_recent_delete_msg),
                okText = ResourceUtils.getString2(R.string.public_ok)
            )
        }
        val file = File(filePath)
        // Cancel only dismisses the dialog. Confirm tries the delete and then reports back.
        DialogFactory.createWithOptions(view.context, dialogInfo.title, dialogInfo.message, 0).showWithTwoButtons(
            getApplication<Application>().getString(R.string.public_cancel),
            DialogInterface.OnClickListener { dialogInterface, i -> dialogInterface.dismiss() },
            dialogInfo.okText,
            DialogInterface.OnClickListener { dialogInterface, i ->
                if (deleteRecursively(file)) {
                    // After a successful delete, the dialog closes and the file leaves the reading
                    // history and the recent-file database. On failure, a toast names the path and
                    // the dialog stays open.
                    dialogInterface.dismiss()
                    updateRecentHistory(true, true, file, null)
                } else {
                    ToastUtil.showToast(view.context, view.context.resources.getString(R.string.pdf_delete_file_toast, file.absoluteFile))
                }
                // This runs on every confirm, whether or not the delete succeeded. The caller
                // always gets action 2 with the path and record id.
                activity.returnResult(
                    Intent().putExtra("more_result_action", 2).putExtra("more_result_src_path", file.absolutePath).putExtra("k_record_id", recordId),
                    null
                )
            })
        // The browser refresh runs as soon as the dialog is shown, before the user chooses.
        FileBrowserManager.getInstance().refresh()
    }

    /**
     * Removal only takes the file out of the list and history; the file itself is not deleted.
     */
    fun onRemoveClick(view: View) {
        DocumentEventLogger.logMoreClick("remove_btn", lastShareName, fromSource)
        val file = File(filePath)
        DialogFactory.createWithOptions(
            view.context,
            String.format(ResourceUtils.getString2(R.string.main_tab_recent_delete_list), file.name),
            view.context.resources.getString(R.string.main_tab_recent_delete_list_msg, file.name),
            0
        ).showWithTwoButtons(
            getApplication<Application>().getString(R.string.public_cancel),
            DialogInterface.OnClickListener { dialogInterface, i -> dialogInterface.dismiss() },
            getApplication<Application>().getString(R.string.main_tab_recent_delete_bt),
            DialogInterface.OnClickListener { dialogInterface, i ->
                if ("main_convert" != fromSource) {
                    // Passing (true, false) drops the reading-history entry without submitting a
                    // database task. Files opened from "main_convert" skip even that, but the
                    // caller still gets action 3.
                    updateRecentHistory(true, false, file, null)
                }
                dialogInterface.dismiss()
                activity.returnResult(
                    Intent().putExtra("more_result_action", 3).putExtra("more_result_src_path", file.absolutePath).putExtra("k_record_id", recordId),
                    null
                )
            })
    }

    fun onExtractClick(view: View) {
        DocumentEventLogger.logMoreClick("more_extract_btn", lastShareName, fromSource)
        // The sheet closes first, then the split action is dispatched with the tapped view's
        // context.
        activity.finish()
        ReaderNavigator.getInstance().dispatchAction("SPLIT", view.context, File(filePath), "main_home_file", origin)
    }

    fun onInfoClick(view: View) {
        // For local files this button opens the file-info screen. openFileInfo is passed as the
        // Runnable that returnResult runs. For cloud files it saves a copy instead.
        if (!isCloud) {
            DocumentEventLogger.logMoreClick("file_info_btn", lastShareName, fromSource)
            activity.returnResult(runnable = Runnable { openFileInfo() })
            return
        }
        DocumentEventLogger.logMoreClick("savecopy_btn", lastShareName, fromSource)
        // Starting a save cancels a pending share. onCloudShareLoaded then sees sharing false and
        // drops its file.
        if (sharing) {
            sharing = false
            resetIcon(binding.shareButton, R.drawable.new_share_icon_share)
        }
        if (infoLoading) {
            return
        }
        // Without a stored record there is no cloudJson to download from, so the tap does nothing
        // beyond the log.
        val labelFileItem = labelItem ?: return
        val cloudFileItem = CloudFileItem(GsonUtils.fromJson(labelFileItem.cloudJson, CloudFile::class.java))
        startLoadingAnimation(binding.saveIcon)
        infoLoading = true
        val start = System.currentTimeMillis()
        val getter = CloudSaveInfoLoader(cloudFileItem, this, start)
        DownloadManager.getInstance().download(cloudFileItem.path, cloudFileItem.cloudItemBean, cloudFileItem.dir, CloudSaveDownloadCallback(getter))
    }

    fun onMergeClick(view: View) {
        DocumentEventLogger.logMoreClick("more_merge_btn", lastShareName, fromSource)
        activity.finish()
        ReaderNavigator.getInstance().dispatchAction("Merge", view.context, File(filePath), "main_home_file", origin)
    }

    fun onRenameClick(view: View) {
        // The getting-started sample can never be renamed; only a toast appears.
        if (PdfFileUtils.isGettingStartedFile(view.context, File(filePath))) {
            ToastUtil.show(activity, ResourceUtils.getString2(R.string.pdf_rename_file_toast))
        } else if (activity.requestStoragePermission(object : ListenerAdapter() {
                override fun onStart() {
                    onRenameClick(view)
                }
            })) {
            DocumentEventLogger.logMoreClick("rename_btn", lastShareName, fromSource)
            val res = activity.resources
            // The input is prefilled with FileUtils.removeExtension(filePath), limited to 80
            // characters, and cannot be cancelled by touching outside.
            DialogFactory.createWithOptions(activity, res.getString(R.string.public_rename), "", -1)
                .builder
                .setSingleLineInput(FileUtils.removeExtension(filePath), true)
                .setInputFilters(arrayOf(InputFilter.LengthFilter(80)))
                .setCancelable(false)
                .setInput(res.getString(R.string.public_ok), object : InputClickListener() {
                    override fun onInput(dialog: DialogInterface, which: Int, error: TextInputLayout, input: CharSequence) {
                        // Empty input shows a toast and keeps the dialog open.
                        if (TextUtils.isEmpty(input)) {
                            ToastUtil.show(activity, activity.resources.getString(R.string.public_input_file))
                            return
                        }
                        val file = File(filePath)
                        // Input equal to the prefilled text, ignoring case, closes the dialog with
                        // the "file exists" toast and renames nothing.
                        if (input.toString().equals(FileUtils.removeExtension(filePath), true)) {
                            ToastUtil.show(activity, activity.resources.getString(R.string.public_file_exist))
                            dialog.dismiss()
                        } else if (FileUtils.isInvalidPath(input.toString())) {
                            ToastUtil.show(activity, activity.resources.getString(R.string.public_special_characters_not_allowed))
                        } else {
                            val parent = file.parentFile
                            // The name is checked against the base names of files in the same
                            // folder, ignoring case and extension. For example, "report" is
                            // refused when Report.docx exists, even when renaming a PDF.
                            if (containsFileNamed(parent?.absolutePath, input.toString())) {
                                ToastUtil.show(activity, activity.resources.getString(R.string.public_file_exist))
                                return
                            }
                            ShareEventTracker.getInstance().trackShareOperation(69)
                            val newFile = renameFile(activity, file, fileUri, input.toString())
                            dialog.dismiss()
                            // renameFile sets result.file to the original file before trying
                            // anything, so a failed rename comes back as the same name rather than
                            // as null.
                            if (newFile.file == null) {
                                activity.returnResult(runnable = null)
                            } else {
                                updateRecentHistory(false, false, file, newFile.file)
                                // Getting the same name back means both rename routes failed. The
                                // permission screen then opens for files on external storage, and
                                // no result is returned.
                                if (newFile.file?.name == file.name) {
                                    openExternalPermission(activity, file)
                                } else {
                                    // On success the caller gets action 1 with both the old path
                                    // and the new path.
                                    activity.returnResult(
                                        Intent().putExtra("more_result_action", 1)
                                            .putExtra("more_result_src_path", file.absolutePath)
                                            .putExtra("k_record_id", recordId)
                                            .putExtra("more_result_dest_path", newFile.file?.absolutePath),
                                        null
                                    )
                                }
                            }
                        }
                    }
                }, -1)
                .setNegativeButton(R.string.public_cancel) { dialog, which -> dialog.dismiss() }
                .show()
            // This runs right after the dialog is shown, not after the rename.
            FileBrowserManager.getInstance().refresh()
        }
    }

    /**
     * The share panel opens from the Runnable passed to returnResult, carrying sharePanelSource
     * through.
     */
    internal fun shareFileOrPanel(filePath: String) {
        activity.returnResult(runnable = Runnable {
            EditorSharePanelActivity.startShareActivity(activity, filePath, sharePanelSource)
        })
    }

    internal fun onCloudShareLoaded(file: File?) {
        // A result is dropped if the share was cancelled by a save tap or never started.
        if (!sharing) {
            return
        }
        sharing = false
        MainThreadHandler.getInstance().post {
            resetIcon(binding.shareButton, R.drawable.new_share_icon_share)
            // The icon is always restored. The panel opens only for a real file while the activity
            // is still open.
            if (file != null && !activity.isFinishing) {
                shareFileOrPanel(file.absolutePath)
            }
        }
    }

    /** The downloaded copy is kept under a free name in the documents folder. */
    internal fun onCloudSaveLoaded(file: File?) {
        // A result is dropped if a share tap cancelled this save.
        if (!infoLoading) {
            return
        }
        TaskExecutor.execute(Runnable {
            var saved: File? = null
            if (file != null) {
                // Copies go to the first element of FileUtils.getDocumentsDir().
                val dir = File(FileUtils.getDocumentsDir().first)
                val ext = FileUtils.getExtension(file.name)
                var dest = File(dir, file.name)
                var n = 1
                // n starts at 1 and grows until a free name turns up, with the extension re-added
                // after CloudFileUtil.appendIndex. For example, with ext "pdf" the first candidate
                // is appendIndex(name, 1) + ".pdf".
                while (dest.exists()) {
                    dest = File(dir, CloudFileUtil.appendIndex(file.name, n) + if (ext.isNullOrEmpty()) "" else ".$ext")
                    n++
                }
                // A failed copy becomes null. The icon is still reset, but there is no toast and
                // no result.
                saved = runCatching { FileUtils.copyFile(file, dest); dest }.getOrNull()
            }
            MainThreadHandler.getInstance().post {
                // Clearing infoLoading on the main thread lets the next save tap start a new
                // download.
                infoLoading = false
                resetIcon(binding.saveIcon, R.drawable.icon_save_as)
                if (saved != null) {
                    // The toast shows where the copy was saved.
                    ToastUtil.show(activity, saved!!.absolutePath)
                    activity.returnResult(null, null)
                }
            }
        })
    }

    private fun openFileInfo() {
        // The path travels under the key "fill_path", and the screen enters with the bottom-enter
        // animation.
        ARouter.getInstance().build("/editor/fileinfo/KDocInfoActionActivity")
            .withBoolean("need_open_file", true)
            .withString("fill_path", filePath)
            .withTransition(R.anim.activity_bottom_enter, 0)
            .navigation(activity)
    }

    private fun getIconResource(filePath: String): Int {
        val path = FileTypes.getFileType(filePath)

        // The first match wins: Word, PowerPoint and Excel types, then folders. Anything else gets
        // the fill-sign or the PDF icon, depending on AppUtil.isFillSign.
        return when {
            ConvertTypeUtil.isDocx(path) -> R.drawable.pdf_icon_word
            ConvertTypeUtil.isPptx(path) -> R.drawable.pdf_icon_ppt
            ConvertTypeUtil.isXlsx(path) -> R.drawable.pdf_icon_excel
            File(filePath).isDirectory() -> R.drawable.pdf_icon_image
           else -> if (AppUtil.isFillSign(ContextHolder.getContext())) R.drawable.fill_document_icon else R.drawable.pdf_icon_pdf

        }
    }

    private fun startLoadingAnimation(view: ImageView) {
        // The button shows the download icon and spins it every second, repeating forever until
        // resetIcon clears the animation.
        resetIcon(view, R.drawable.tab_icon_download)
        val animation = AnimationUtils.loadAnimation(ContextHolder.getContext(), R.anim.pdf_img_animation)
        animation.setDuration(1000)
        animation.setRepeatCount(Animation.INFINITE)
        view.startAnimation(animation)
    }

    private fun resetIcon(view: ImageView, drawableRes: Int) {
        // Sets the final icon and stops any spinning animation.
        view.setImageResource(drawableRes)
        view.clearAnimation()
    }

    /**
     * A folder is renamed to newName directly. A file keeps its extension: for example,
     * /a/report.pdf with newName "q1" becomes /a/q1.pdf. When java.io rename fails, the document
     * provider is tried through fileUri.
     */
    private fun renameFile(activity: Activity, file: File, fileUri: Uri?, newName: String): FileRenameResult {
        val result = FileRenameResult()
        result.file = file
        // A folder whose rename fails falls through to the extension logic below.
        if (file.isDirectory()) {
            val newFile = File(file.getParent() + File.separator + newName)
            if (file.renameTo(newFile)) {
                Logger.debug(logTag, "rename success ")
                result.file = newFile
                return result
            }
        }
        // A name without a dot has no extension to keep, so it is left unchanged and reported as a
        // failure.
        if (file.getName().indexOf(".") < 0) {
            Logger.debug(logTag, "error, reason: rename fail, original = " + file.getPath() + " , targetName = " + newName)
            result.file = file
            return result
        } else {
            val extension = FileUtils.getExtension(file.getName())
            val newFile = File(file.getParentFile().getAbsolutePath() + "/" + newName + "." + extension)
            // For cloud files the new path is returned even when the local renameTo fails.
            if (file.renameTo(newFile) || isCloud) {
                Logger.debug(logTag, "rename success ")
                result.file = newFile

                try {
                    // Resolving the document URI is best effort. Any throwable is ignored, and the
                    // rename result stands.
                    val docUri = SafUtil.resolveUri(activity, file.getAbsolutePath(), newFile, true)
                    if (docUri != null) {
                        result.uri = docUri
                    }
                } catch (ignore: Throwable) { }

                return result
            }
            // Plain rename failed: try renaming through the document provider instead.
            else if (fileUri != null && StorageHelper.canWritePath(activity, newFile.getAbsolutePath())) {
                try {
                    val renamedUri = DocumentsContract.renameDocument(activity.contentResolver, fileUri, newFile.getName())
                    result.uri = renamedUri
                    // The new file is reported only if the provider returned a URI. The two caught
                    // exceptions fall through to the failure return.
                    result.file = if (result.uri != null) newFile else file
                    return result
                } catch (e: FileNotFoundException) {
                    e.printStackTrace()
                } catch (e: IllegalArgumentException) {
                    e.printStackTrace()
                }
            }
            // If both rename routes fail, result.file is still the original file. The caller then
            // opens the permission screen for files on external storage.
            Logger.debug(logTag, "rename fail ")
            return result
        }
    }

    private fun openExternalPermission(activity: Activity, file: File) {
        // The permission screen opens only for files on external storage.
        if (StorageHelper.isInExternalStorage(file)) {
            ARouter.getInstance().build("/document/external/permissionActivity").navigation(activity)
        }
    }

    /**
     * Returns false for a null parent or an unreadable folder. Only files count, directories are
     * ignored, and names are compared without extension, ignoring case.
     */
    private fun containsFileNamed(parent: String?, name: String): Boolean {
        if (parent == null) {
            return false
        }
        val file = File(parent)
        // A parent that is itself a file is compared directly against the name.
        if (file.isFile()) {
            return name.equals(FileUtils.getNameWithoutExtension(file), true)
        }
        for (child in file.listFiles() ?: return false) {
            if (child.isFile() && name.equals(FileUtils.getNameWithoutExtension(child), true)) {
                return true
            }
        }
        return false
    }

    private fun deleteRecursively(file: File): Boolean {
        // The preference keyed by this path is removed first, even if the delete later fails.
        PrefsManager.getDefault().remove(file.path)
        if (file.isDirectory()) {
            // Children are deleted before their folder. Their results are ignored; only this
            // level's delete decides the return value.
            file.listFiles()?.forEach { deleteRecursively(it) }
        }

        // The same fileUri is checked at every level of recursion, and the exists() check avoids
        // deleting it twice. Provider errors are swallowed.
        fileUri?.let { uri ->
            runCatching {
                val documentFile = DocumentFile.fromSingleUri(activity, uri)
                if (documentFile != null && documentFile.exists()) {
                    DocumentsContract.deleteDocument(activity.contentResolver, uri)
                }
            }
        }
        // An exception from delete counts as failure.
        val ioDeleted = runCatching { file.delete() }.getOrElse { false }

        // A file still present after deletion sends the user to the external-storage permission
        // screen.
        if (file.exists()) {
            openExternalPermission(activity, file)
        }


        // The SafUtil cleanup runs only after the java.io delete succeeded.
        if (ioDeleted) {
            runCatching { SafUtil.deleteDocument(ContextHolder.getContext(), file.absolutePath) }
        }
        // Cloud deletes always report success, whatever happened on disk.
        return ioDeleted || isCloud
    }

    /**
     * Delete passes (true, true): remove from history and submit RecentRemoveTask. Remove passes
     * (true, false): history only. Rename passes (false, false) with the new file: update history
     * if the file exists or is in the cloud, then submit RecentUpdateTask.
     */
    private fun updateRecentHistory(isDelete: Boolean, isRemove: Boolean, srcFile: File, destFile: File?) {
        if (isDelete) {
            RecentReadingManager.removeReadingFromHistory(srcFile)
        } else if (destFile?.exists() == true || isCloud) {
            RecentReadingManager.updateReadingToHistory(srcFile, destFile, isCloud)
        }
        if (isRemove) {
            DatabaseManager.getInstance()?.submitTask(RecentRemoveTask(srcFile))
        } else if (destFile != null) {
            DatabaseManager.getInstance()?.submitTask(RecentUpdateTask(srcFile, destFile))
        }
    }

    private fun setLayoutWeightWidth(view: View) {
        // Weight 0 with a fixed 86dp width replaces weighted sharing, so the button width no
        // longer depends on how many buttons are visible.
        val layoutParams = view.getLayoutParams() as LinearLayout.LayoutParams
        layoutParams.weight = 0.0f
        layoutParams.width = DisplayUtil.dpToPxInt(activity, 86)
        view.setLayoutParams(layoutParams)
    }

    /**
     * file holds the resulting path, which is the original on failure. uri is set only when a
     * document URI was obtained.
     */
    class FileRenameResult {
        var file: File? = null
        var uri: Uri? = null
    }
}
