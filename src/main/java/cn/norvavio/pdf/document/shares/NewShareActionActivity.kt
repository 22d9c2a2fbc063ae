/*
 * Shows a bottom sheet of actions for one document, opened through ARouter with the file's path,
 * content Uri, referrer strings and origin flags as extras. contentLayout first checks the path:
 * it finishes when the path is empty or a local file is missing. It then logs a view event and
 * asks the database for the LabelFileItem stored under that path. When the item arrives, it builds
 * the FileActionViewModel and seeds both favorite fields from it. finish and returnResult send the
 * starred status back to the caller when the favorite changed, and a cloud document's download is
 * cancelled when the screen is destroyed.
 */
package cn.norvavio.pdf.document.shares

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import androidx.databinding.DataBindingUtil
import app.databinding.DocumentActionsBindingBase
import cn.norvavio.moffice.PermissionCallback
import cn.norvavio.moffice.StoragePermissionHelper
import cn.norvavio.pdf.document.R
import cn.norvavio.pdf.document.tooldocument.new_document.DocumentEventLogger
import cn.norvavio.pdf.share.R as ShareR
import cn.norvavio.pdf.share.database.DatabaseManager
import cn.norvavio.pdf.share.database.DatabaseTask
import cn.norvavio.pdf.share.database.items.labelItems.LabelFileItem
import cn.norvavio.pdf.share.permission.PermissionRequest
import cn.norvavio.pdf.share.ui.activity.BaseBottomSheetActivity
import cn.norvavio.pdf.share.util.DeviceUtil
import cn.norvavio.pdf.share.util.PdfUtils
import cn.norvavio.pdf.share.util.ResourceUtils
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.norvavio.pdf.database.LabelFileItemDao
import cloud.zendezo.DownloadManager
import java.io.File
import log.Logger
import app.permission.ListenerAdapter
import com.alibaba.android.arouter.launcher.ARouter
import app.share.action.FileActionViewModel

@Route(path = "/document/share/action/newShareActivity")
class NewShareActionActivity : BaseBottomSheetActivity() {

    private val TAG = Companion.javaClass.simpleName

    companion object {
        /**
         * Extra key for the record id; start writes it and forResult reads it straight from the
         * intent rather than through an injected field.
         */
        private val RECORD_ID_KEY = "k_record_id"

        @JvmStatic
        fun start(context: Activity, fileFullPath: String, fileSize: Long, uri: Uri?, isRecentButton: Boolean, refer: String?, referDetail: String?, referShareDetail: String?, recordId: String?, fromCloud: Boolean) {
            // Request code 100 routes whatever finish or returnResult sets back to the caller's
            // onActivityResult.
            ARouter.getInstance()
                .build("/document/share/action/newShareActivity")
                .withTransition(R.anim.activity_bottom_enter, 0)
                .withString("fill_path", fileFullPath)
                .withString("pdf_refer", refer)
                .withString("pdf_refer_detail", referDetail)
                .withString("pdf_refer_share_detail", referShareDetail)
                .withBoolean("document_path_recent_button", isRecentButton)
                .withBoolean("document_form_cloud", fromCloud)
                .withLong("fill_size", fileSize)
                .withString(RECORD_ID_KEY, recordId)
                .withParcelable("file_full_document_path", uri)
                .navigation(context, 100)
        }
    }

    /**
     * Filled from the extra of the same name; passed to the view model, and refer also goes to the
     * event logger.
     */
    @JvmField
    @Autowired(name = "pdf_refer")
    var refer: String? = null

    @JvmField
    @Autowired(name = "pdf_refer_detail")
    var referDetail: String? = null

    @JvmField
    @Autowired(name = "pdf_refer_share_detail")
    var referShareDetail: String? = null

    private var binding: DocumentActionsBindingBase? = null

    /**
     * These getters read the intent on every access rather than caching the extras.
     */
    private val fillPath: String?
        get() = intent.getStringExtra("fill_path")

    private val fileFullDocumentPath: Uri?
        get() = intent.getParcelableExtra<Uri?>("file_full_document_path")

    private val isDocumentFromCloud: Boolean
        get() = intent.getBooleanExtra("document_form_cloud", false)

    private val isRecentButtonShown: Boolean
        get() = intent.getBooleanExtra("document_path_recent_button", false)

    /**
     * Stays null until the database task delivers its result, so the view model is never built
     * before then.
     */
    private var selectedItem: LabelFileItem? = null

    /**
     * Returns true when access is already held and false when a request was started, in which case
     * the outcome reaches the listener instead. On Android T and later it checks all-files access,
     * and a denial calls onItemsRemoved and then onStart. On older versions READ is checked first:
     * when granted it returns true at once, otherwise READ and WRITE are requested with rationale
     * texts.
     */
    fun requestStoragePermission(listener: ListenerAdapter): Boolean {
        if (DeviceUtil.isAndroidTOrLater()) {
            val hasAllFiles = StoragePermissionHelper.hasAllFilesAccess()
            if (!hasAllFiles) {
                StoragePermissionHelper.requestAllFilesAccessIfNeeded(
                    this,
                    object : PermissionCallback {
                        override fun onGranted() {
                            listener.onItemsAdded(listOf(Manifest.permission.MANAGE_EXTERNAL_STORAGE))
                        }

                        override fun onDenied() {
                            listener.onItemsRemoved(listOf(Manifest.permission.MANAGE_EXTERNAL_STORAGE))
                            listener.onStart()
                        }
                    }
                )
                return false
            }
        } else {
            if (hasPermissions(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                return true
            }
            requestPermissions(
                PermissionRequest.Builder()
                    .setPermissions(
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                    )
                    .setRationale(
                        getString(
                            ShareR.string.permission_rationale_ask,
                            getString(ShareR.string.permission_rationale_rw_storage)
                        )
                    )
                    .setRationaleAskAgain(
                        getString(
                            ShareR.string.permission_rationale_ask_again,
                            getString(ShareR.string.permission_rationale_rw_storage)
                        )
                    )
                    .build(this),
                listener
            )
            return false
        }
        // Reached only on Android T and later when all-files access is already granted.
        return true
    }

    private fun reportMoreListClick(activity: NewShareActionActivity, type: String) {
        DocumentEventLogger.logMoreShow("more_list_page", type, activity.refer)
    }

    fun returnResult(intent: Intent? = null, runnable: Runnable?) {
        val vm = binding?.viewModel
        // A given intent always wins and closes with a result. Without one, the sheet closes with
        // no result only when binding and view model both exist and the favorite is unchanged. For
        // example, when isFavoriteChanged() is true and intent is null, the else branch reports
        // the path and the new starred state.
        if (!(binding == null || vm == null || vm.isFavoriteChanged()) || intent != null) {
            hideBottomSheetWithResult(intent != null, runnable, intent)
        } else {
            hideBottomSheetWithResult(
                true,
                runnable,
                Intent()
                    .putExtra("more_result_src_path", fillPath)
                    .putExtra("more_starred_status", binding?.viewModel?.getFavoriteField()?.get() == true)
            )
        }
    }

    override fun contentLayout(contentView: View?) {
        if (contentView == null) {
            return
        }
        binding = DataBindingUtil.bind(contentView)
        if (binding == null) {
            return
        }

        val fillPath = fillPath

        // An empty or missing path leaves nothing to act on, so the screen closes before any work
        // starts.
        if (fillPath == null || fillPath!!.isEmpty()) {
            finish()
            return
        } else if (!isDocumentFromCloud) {
            val file = File(fillPath)
            if (!file.exists()) {
                Logger.error(TAG, "File is not exist: $fillPath")
                finish()
                return
            }
        }

        val context = this
        // The asynchronously fetched string is logged as the type for the "more_list_page" event.
        PdfUtils.fetchStringAsync(fillPath) { string ->
            reportMoreListClick(context, string)
        }

        val btnRecentQuick = binding?.recentButton
        btnRecentQuick?.visibility = if (isRecentButtonShown) View.VISIBLE else View.GONE

        DatabaseManager.getInstance()?.submitTask(object : DatabaseTask<LabelFileItem?>() {
            override fun runForResult(manager: DatabaseManager): LabelFileItem? {
                val dao = manager.labelFileItemDao
                // If the DAO is null or no row matches the path, a new unsaved item carrying the
                // path is returned, so forResult always receives an item.
                return dao?.queryBuilder()?.where(LabelFileItemDao.Properties.FullPath.eq(fillPath))?.unique() ?: LabelFileItem().apply {
                    this.fullPath = fillPath
                }
            }

            override fun forResult(manager: DatabaseManager, item: LabelFileItem?) {
                super.forResult(manager, item)
                selectedItem = item

                // The binding may already have been cleared by the time the result arrives; in
                // that case no view model is created.
                val initialBinding = binding ?: return
                val viewModel = FileActionViewModel(
                    context,
                    initialBinding,
                    fillPath,
                    fileFullDocumentPath,
                    refer,
                    referDetail,
                    referShareDetail,
                    intent.getStringExtra(RECORD_ID_KEY),
                    isDocumentFromCloud,
                    selectedItem
                )
                // Both fields start equal, so finish sees no change until the user toggles the
                // favorite.
                viewModel.getDefaultFavoriteField().set(selectedItem?.favorite ?: false)
                viewModel.getFavoriteField().set(selectedItem?.favorite ?: false)
                initialBinding.viewModel = viewModel
            }
        })

        // This runs right after the task is submitted, independently of when the view model is
        // attached.
        val finalBinding = binding ?: return
        if (isDocumentFromCloud) {
            finalBinding.saveTitle.text = ResourceUtils.getString2(R.string.share_copy)
            finalBinding.saveSubtitle.text = ResourceUtils.getString2(R.string.share_save_a_copy)
            finalBinding.saveIcon.setImageResource(R.drawable.icon_save_as)
        }
    }

    /**
     * If the view model was never attached, both states are null and equal, so no result is set.
     */
    override fun finish() {
        val vm = binding?.viewModel
        val newStatus = vm?.getFavoriteField()?.get()
        val oldStatus = vm?.getDefaultFavoriteField()?.get()

        if (oldStatus != newStatus) {
            // -1 is Activity.RESULT_OK; result action 0 is sent together with the path and the new
            // starred state.
            setResult(
                -1, Intent()
                    .putExtra("more_result_action", 0)
                    .putExtra("more_result_src_path", fillPath)
                    .putExtra("more_starred_status", newStatus == true)
            )
        }
        super.finish()
    }

    override fun getContentLayoutId(): Int {
        return R.layout.share_action_new_layout
    }

    override fun onDestroy() {
        super.onDestroy()
        if (isDocumentFromCloud) {
            // The download is cancelled using fillPath as its key.
            DownloadManager.getInstance().cancel(fillPath)
        }
    }
}
