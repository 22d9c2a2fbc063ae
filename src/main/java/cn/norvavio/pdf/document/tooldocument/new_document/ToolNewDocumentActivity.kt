/*
 * Shows a chooser for picking a document for a tool action. It offers built-in entries, four fixed
 * cloud-storage slots, a browse entry and a list of sources from NewDocumentViewModel. initData
 * builds the view model from the Autowired launch fields and the binding created in initView, and
 * it returns early if either is missing. Picked files come back through onActivityResult, which
 * sends the returned path to a new-PDF page, the merge list, a convert dialog or ReaderNavigator,
 * depending on refer, isMerge and type. A loading broadcast receiver is registered in onResume and
 * dropped in onPause, and empty cloud slots are resolved again in onStart.
 */
package cn.norvavio.pdf.document.tooldocument.new_document

import android.app.Dialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import androidx.databinding.DataBindingUtil
import cn.norvavio.pdf.document.R
import cn.norvavio.pdf.document.common.db.controller.MergeReadingManager
import cn.norvavio.pdf.share.NativeEventBridge
import cn.norvavio.pdf.share.push.PageConfig
import cn.norvavio.pdf.share.remoteconfig.RemoteConfigBase
import cn.norvavio.pdf.share.ui.activity.BaseActivity
import cn.norvavio.pdf.share.util.BroadcastUtils
import cn.norvavio.pdf.share.util.ResourceUtils
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import app.context.ContextHolder
import app.convert.popup.ConvertDialogs
import app.databinding.NewDocumentBindingBase
import app.databinding.CreateMenuBaseBinding
import app.log.FileSizeUtils
import app.log.FileUtils
import app.guide.GuideDialogHelper
import navigation.ReaderNavigator
import com.alibaba.android.arouter.launcher.ARouter
import settings.TemporaryPrefs
import java.io.File

/**
 * Each launcher in the companion object builds this same route path, so the two must stay equal.
 */
@Route(path = "/tool/NewToolDocumentActivity")
class ToolNewDocumentActivity : BaseActivity(), BroadcastUtils.BroadcastCallback {

    /**
     * Tool name: it is compared with values such as "Convert", "Compress" and "open_file" to pick
     * the title, the guide and how a picked file is handled.
     */
    @Autowired(name = "tool_document")
    @JvmField
    var type: String? = null

    @Autowired(name = "pdf_refer")
    @JvmField
    var refer: String? = null

    @Autowired(name = "pdf_refer_detail")
    @JvmField
    var referDetail: String? = null

    /**
     * Nullable but defaults to false. Null blocks openSearch, and any value other than true counts
     * as false in initData and onActivityResult.
     */
    @Autowired(name = "merge")
    @JvmField
    var isMerge: Boolean? = false

    /**
     * Used together with method only when refer contains "third_app". In that case initData starts
     * converting this file at once.
     */
    @Autowired(name = "fill_path")
    @JvmField
    var path: String? = null

    @Autowired(name = "_converter_method")
    @JvmField
    var method: String? = null

    /**
     * When non-null, it makes showGuideIfNeeded show the guide unless it is a PageConfig with
     * showGuide off.
     */
    @Autowired(name = "first_launch_config")
    @JvmField
    var config: RemoteConfigBase? = null

    private var binding: NewDocumentBindingBase? = null
    private var viewModel: NewDocumentViewModel? = null

    // Dialog shown for a picked file that is to be converted
    private var loadingDialog2: Dialog? = null
    private var loadingReceiver: BroadcastReceiver? = null

    /**
     * Slot per cloud-storage package. Null means the slot has not been resolved yet, and
     * refreshTabs keeps resolving a slot while it is null or has no intent.
     */
    private var tabs: HashMap<String, ThirdPartEntity?> = hashMapOf(
            ExternalDocumentSources.googleDrivePackage to null,
            ExternalDocumentSources.oneDrivePackage to null,
            ExternalDocumentSources.dropboxPackage to null,
            ExternalDocumentSources.boxPackage to null)


    private val isConvertType: Boolean
        get() = "Convert" == type

    override fun shouldCheckPermission(): Boolean {
        return false
    }

    override fun initView() {
        binding = DataBindingUtil.setContentView<NewDocumentBindingBase>(
            this,
            R.layout.activity_editor_all_document_layout
        )
    }

    override fun initData() {
        val bindingLocal = this.binding ?: return
        // A null type or refer becomes an empty string, and a null isMerge becomes false, before
        // reaching the view model.
        val type1 = type ?: ""
        val refer1 = refer ?: ""
        val isMerge =  isMerge == true
        val vm = NewDocumentViewModel(
            application,
            type1,
            refer1,
            isMerge
        )
        viewModel = vm
        bindingLocal.viewModel = vm
        setupToolbar()
        // The cloud section is hidden when the screen was opened with refer "main_cloud". In that
        // case picks are routed to openNewPdfPage.
        bindingLocal.cloudItemView?.setVisibility(if (refer == "main_cloud") View.GONE else View.VISIBLE)
        bindingLocal.recentItem?.imageView?.setImageResource(R.drawable.openfile_icon)
        bindingLocal.recentItem?.titleText?.setText(R.string.main_tab_recent)
        bindingLocal.allDocumentsItem?.imageView?.setImageResource(R.drawable.openfile_icon)
        bindingLocal.allDocumentsItem?.titleText?.setText(R.string.home_all_documents)
        bindingLocal.starredItem?.imageView?.setImageResource(R.drawable.openfile_icon)
        bindingLocal.starredItem?.titleText?.setText(R.string.main_tab_starred)
        // This needs viewModel to be set already, because refreshTabs returns without its
        // sourceManager.
        refreshTabs()
        val vmLocal = viewModel ?: return
        val sources = vmLocal.getSources(this)
        if (sources.isNotEmpty()) {
            for (source in sources) {
                // With attachToRoot true, each inflated row is appended to listContainer in the
                // order getSources returns.
                val item  = DataBindingUtil.inflate<CreateMenuBaseBinding>(
                    LayoutInflater.from(this),
                    R.layout.activity_editor_all_document_item_layout,
                    bindingLocal.listContainer, true
                ) ?: continue
                item.imageView?.setImageDrawable(source.iconDrawable)
                item.titleText?.setText(source.label)
                item.root.setOnClickListener { view ->
                    onThirdPartyItemClick(vmLocal, source, view)
                }
            }
        } else {
            bindingLocal.emptyView?.setVisibility(View.GONE)
        }
        showGuideIfNeeded()
        setupBrowseItem()
        // For example, launchWithFillPath with refer "third_app_x" and both path and method set
        // converts the file immediately. If either is null, initData simply returns; the guide and
        // browse entry are already set up by then.
        if (!TextUtils.isEmpty(this.refer) && refer?.contains("third_app") == true) {
            val path1 = path ?: return
            val method1 = method ?: return
            convertThirdParty(path1, method1)
        }
    }

    private fun setupToolbar() {
        val toolbar = binding?.toolbar ?: return
        toolbar.setOnLeftButtonClickListener { view: View? ->
            onToolbarBack(view)
        }
        // Only "open_file" gets its own title; every other type shares the tool title.
        if (type == "open_file") {
            toolbar.setTitle(getString(R.string.main_tab_open_file))
        } else {
            toolbar.setTitle(getString(R.string.tool_document_activity_title))
        }
        toolbar.setRightButtonIconTwo(ResourceUtils.getDrawable(R.drawable.public_editor_toolbar_search))
        toolbar.setOnRightButtonTwoClickListener { view: View? ->
            openSearch(view)
        }
        // The records button is added only for the Convert type. onResume drives its red dot.
        if (isConvertType) {
            toolbar.setRightButtonIconOne(
                    ResourceUtils.getDrawable(R.drawable.convert_icon_record))
            toolbar.setOnRightButtonOneClickListener { view: View? ->
                openConvertRecords(view)
            }
        }
    }

    private fun onToolbarBack(view: View?) {
        finish()
    }

    private fun openConvertRecords(view: View?) {
        ARouter.getInstance()
                .build("/editor/tool/convert/ConvertRecordsActivity")
                .withString("pdf_refer", refer)
                .navigation()
    }

    /**
     * Starts the search screen for a result with request code 2000 and passes along the current
     * choose mode, refer and type.
     */
    private fun openSearch(view: View?) {
        if (isMerge == null) {
            return
        }
        ARouter.getInstance()
                .build("/document/search/activity")
                .withBoolean("all_document_choose_mode", isMerge!!)
                .withString("pdf_refer", refer)
                .withString("pdf_refer_detail", "search_list")
                .withString("tool_document", type)
                .navigation(this, 2000)
    }

    private fun setupBrowseItem() {
        binding?.browseItem?.root?.visibility = View.VISIBLE
        binding?.browseItem?.imageView?.setImageResource(R.drawable.openfile_icon_browse)
        binding?.browseItem?.titleText?.setText(R.string.document_saf_browse)
    }

    private fun showGuideIfNeeded() {
        // Trace: for type "Convert" with config null and isGuideShown false, the method returns at
        // the first check. For "Sign" with config null and isGuideShown true, it reaches the last
        // check and shows nothing, since only Convert and Compress pass there. Any non-null config
        // shows the guide, unless it is a PageConfig whose showGuide is false.
        val source = when (type) {
            "Convert" -> "convert"
            "Compress" -> "compress"
            "Sign" -> "sign"
            "Annotation" -> "annotate"
            "PDF Reader Pro" -> "edit"
            "Fill & Sign" -> "fillform"
            else -> ""
        }
        val config1 = config
        val isShow = !TextUtils.isEmpty(source) && GuideDialogHelper.isGuideShown(this, source)
        if (!isShow && config1 == null) {
            return
        }
        if (config1 != null) {
            if (config1 is PageConfig && !config1.showGuide) {
                return
            }
        }
        if (config1 != null) {
            GuideDialogHelper.showGuide(this, refer, source, null)
            return
        }

        if (type == "Convert"||type=="Compress") {
            GuideDialogHelper.showGuide(this, refer, source, null)
        }
    }

    private fun onThirdPartyItemClick(
        vm: NewDocumentViewModel,
        source: ThirdPartEntity,
        view: View?
    ) {
        // The click is logged before the loading dialog opens and the view model launches the
        // chosen source.
        DocumentEventLogger.logFileManagerClick("third_" + source.packageName)
        showLoadingDialog(true)
        vm.launchEntry(
                this,
                DocumentEventLogger.thirdFileSource,
                "document_third_" + source.packageName,
                source
        )
    }

    private fun refreshTabs() {
        val vm = viewModel ?: return
        val manager = vm.sourceManager ?: return
        // Writing tabs[key] for a key already in the map only replaces its value, so it does not
        // disturb this iteration.
        for ((key, tabTag) in tabs) {
            val intent: Intent? = tabTag?.intent
            if (tabTag == null || intent == null) {
                val resolved =
                    manager.resolveSource(this, key)
                // resolved is a pair: first is the entity (possibly null) and second is a flag
                // that also forces a redraw.
                val entity = resolved.first
                // An empty slot is always drawn once resolved
                val needsUpdate = tabTag == null || resolved.second
                // The result is stored even when it is null, so the next call tries this slot
                // again.
                tabs[key] = entity
                var itemBinding: CreateMenuBaseBinding? = null
                // The branches match the four keys put into tabs at construction. Any other key
                // would leave itemBinding null and draw nothing.
                when (key) {
                    ExternalDocumentSources.googleDrivePackage -> itemBinding =
                        binding?.googleDriveItem

                    ExternalDocumentSources.oneDrivePackage -> itemBinding =
                        binding?.oneDriveItem

                    ExternalDocumentSources.dropboxPackage -> itemBinding =
                        binding?.dropboxItem

                    ExternalDocumentSources.boxPackage -> itemBinding =
                        binding?.boxItem
                }
                // Views are only updated when there is something to show; a null entity leaves the
                // slot's existing icon and title in place.
                if (needsUpdate && entity != null) {
                    itemBinding?.imageView?.setImageDrawable(entity.iconDrawable)
                    itemBinding?.titleText?.setText(entity.label)
                }
            }
        }
    }

    private fun dismissConvertDialog() {
        loadingDialog2?.dismiss()
    }

    private fun convertThirdParty(path: String, method: String) {
        // The size and extension are read from the path itself. The closing callback only
        // dismisses loadingDialog2, which only showConvertDialog sets.
        ConvertDialogs.convertFile(
                this,
                path,
                FileSizeUtils.getFileSize(path),
                FileUtils.getExtension(path),
                refer,
                referDetail,
                "convert_submit",
                method,
                true,
                true,
                false) { dismissConvertDialog() }
    }

    private fun openNewPdfPage(path: String) {
        val postcard = ARouter.getInstance()
            .build("/editor/newPdfPage/pathActivity")
            .withString("save_new_page_path", path)
            .withString("new_from_key", "fromcloud")
            .withString("pdf_refer", refer)
        // The detail comes from the view model, not from the referDetail launch field.
        postcard.withString("pdf_refer_detail", viewModel?.referDetail).navigation(this)
    }

    override fun onBroadcast(context: Context, intent: Intent?) {
        if (intent == null) {
            return
        }
        // Of the three actions registered in onResume, only the start action is acted on here;
        // progress and end are ignored.
        when (intent.getAction()) {
            "askw_broadcast_action_loading_start" -> {
                ARouter.getInstance().build("/loading/activity/new/loading").navigation()
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val vm = viewModel ?: return
        // This result code finishes the screen whatever the request code, and it is checked before
        // the isFinishing guard.
        if (resultCode == 1301) {
            finish()
            return
        }
        if (isFinishing) {
            return
        }
        dismissDialog()
        // The red-dot flag is cleared while the record animation runs and set again in its end
        // callback.
        if (resultCode == 11024) {
            TemporaryPrefs.setConvertRedDotShown(this, false)
            binding?.toolbar?.startRecordAnimation {
                TemporaryPrefs.setConvertRedDotShown(this, true)
            }
        }
        // Only results for the view model's own request code carry a picked path under this extra
        // key.
        if (requestCode == vm.requestCode && resultCode == RESULT_OK) {
            val result = data?.getExtras()?.getString("rbktp_dfdf")
            if (result.isNullOrEmpty()) {
                return
            }
            // Cloud picks skip the file-existence check and also skip clearReferDetail.
            if (refer == "main_cloud") {
                openNewPdfPage(result)
                return
            }
            val file = File(result)
            if (!file.exists()) {
                return
            }
            if (isMerge == true) {
                // The id is the path's hashCode widened to Long, so picking the same path again
                // gives the same id.
                MergeReadingManager.putReadingRecordsToMerge(
                        result.hashCode().toLong(), file.getName(), file.getPath())
                finish()
                // The detail is cleared only after the file has been handled, so a result that
                // returns early keeps it.
                vm.clearReferDetail()
                return
            }
            if (type == "Convert") {
                showConvertDialog(result)
            } else {
                ReaderNavigator.getInstance().dispatchAction(type, this, file, refer, vm.referDetail)
            }
            vm.clearReferDetail()
        }
    }

    private fun showConvertDialog(filePath: String?) {
        // Only the first element of the returned pair is kept, as the Dialog that
        // dismissConvertDialog later closes.
        loadingDialog2 = ConvertDialogs.showConvertDialog(
                this,
                filePath,
                FileSizeUtils.getFileSize(filePath),
                FileUtils.getExtension(filePath),
                refer,
                referDetail,
                "convert_submit",
                true,
                true
        ) { dismissConvertDialog() }.first as Dialog?
        loadingDialog2?.show()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs after super.onCreate, so it is reported on each creation, including re-creation.
        NativeEventBridge.reportEvent("document")
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        if (loadingReceiver != null) {
            // The field is cleared after unregistering, so the next onResume registers a new
            // receiver.
            BroadcastUtils.unregisterReceiver(this, loadingReceiver)
            loadingReceiver = null
        }
    }

    override fun onResume() {
        super.onResume()
        // The red dot is refreshed on every resume, and only for the Convert type.
        if (isConvertType) {
            binding?.toolbar?.setRedDotVisible(TemporaryPrefs.isConvertRedDotShown(this))
        }
        if (loadingReceiver == null) {
            loadingReceiver = BroadcastUtils.registerReceiver(
                    this,
                    arrayOf<String?>(
                            "askw_broadcast_action_loading_start",
                            "askw_broadcast_action_loading_progress",
                            "askw_broadcast_action_loading_end"
                    ),
                    this
            )
        }
    }

    override fun onStart() {
        super.onStart()
        // This runs on every return to the foreground, so slots still empty or without an intent
        // are resolved again.
        refreshTabs()
    }

    companion object {

        // Launch with tool document type and refer
        @JvmStatic
        fun launchToolDocument(toolType: String?, refer: String?, referDetail: String? = "") {
            // The new-task flag lets the start succeed when the held context is not an Activity.
            ARouter.getInstance().build("/tool/NewToolDocumentActivity")
                .withFlags(0x10000000) // FLAG_ACTIVITY_NEW_TASK
                .withString("tool_document", toolType)
                .withString("pdf_refer", refer)
                .withString("pdf_refer_detail", referDetail)
                .navigation(ContextHolder.getContext())
        }

        // Launch with tool document type, refer, and path
        fun launchWithFillPath(toolType: String?, path: String, method: String?, refer: String?, referDetail: String?) {
            // For path and method to be used on arrival, refer must contain "third_app". Otherwise
            // initData ignores them.
            ARouter.getInstance().build("/tool/NewToolDocumentActivity")
                .withFlags(0x10000000) // FLAG_ACTIVITY_NEW_TASK
                .withString("tool_document", toolType)
                .withString("_converter_method", method)
                .withString("pdf_refer", refer)
                .withString("fill_path", path)
                .withString("pdf_refer_detail", referDetail)
                .navigation(ContextHolder.getContext())
        }

        // Launch with merge, tool document type, refer, and referDetail
        @JvmStatic
        fun launchMergeDocument(toolType: String?, refer: String?, referDetail: String?, isMerge: Boolean) {
            // When isMerge is true, a picked file is added to MergeReadingManager and the screen
            // finishes instead of opening the file.
            ARouter.getInstance().build("/tool/NewToolDocumentActivity")
                .withString("tool_document", toolType)
                .withString("pdf_refer", refer)
                .withString("pdf_refer_detail", referDetail)
                .withBoolean("merge", isMerge)
                .navigation(ContextHolder.getContext())
        }
    }
}
