/*
 * Backs the PDF editor's "more" menu with data-bound fields and click handlers that open
 * fragments, push page-manage entries or start activities through the current reader. loadFile
 * must run before any handler, because it creates clickItem, currentStar and printHelper, and
 * reading an unassigned lateinit field throws. Every handler except onShareClick sets clickItem to
 * true and reports an event first. The star state comes from a LabelFileItem row that loadFile
 * reads or creates in a database task, and onStarClick toggles and saves that row. Share and print
 * wait on SaveController.runAfterSave, then clear the document's modified flag.
 */
package cn.norvavio.pdf.editor.shell.more

import android.app.Application
import android.view.View
import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField
import androidx.fragment.app.Fragment
import androidx.lifecycle.AndroidViewModel
import save.SaveController
import app.pdf.outline.BookmarkManager
import app.pdf.session.DocumentManager
import app.analytics.EventLogger
import app.editor.EditorLauncher
import app.nav.PageNavigator
import app.context.ContextHolder
import app.log.OptionalWrapper
import annotationsupport.AnnotationTaskQueue
import annotation.ui.AnnotationListFragment
import annotation.ui2.AnnotationController
import cn.norvavio.pdf.document.common.db.controller.MergeReadingManager
import cn.norvavio.pdf.document.shares.eidtor.EditorSharePanelActivity
import cn.norvavio.pdf.document.utils.PdfFileUtils
import cn.norvavio.pdf.editor.R
import cn.norvavio.pdf.editor.shell.fileinfo.KDocInfoActionActivity
import service.router.ServiceRouter
import cn.norvavio.pdf.share.database.DatabaseManager
import cn.norvavio.pdf.share.database.DatabaseTask
import cn.norvavio.pdf.share.database.items.labelItems.LabelFileItem
import cn.norvavio.pdf.share.util.MainThreadHandler
import cn.norvavio.pdf.share.util.ToastUtil
import cn.norvavio.pdf.share.util.PdfUtils
import cn.norvavio.pdf.share.util.DeviceUtil
import cn.norvavio.pdf.viewer.shell.outline.OutlineFragment
import com.norvavio.pdf.database.LabelFileItemDao
import java.io.File
import java.util.Date
import merge.MergeFragment
import viewer.password.SetPasswordFragment
import pdf.cloud.files.SaveNewPageFragment
import pdf.editor.util.PdfEditorHelper
import print.PrintTask
import print.PrintTaskCallback
import pagemanage.PageManageEntry

/**
 * The fields are observable types, so bound layout views update whenever a handler or the load
 * task sets them.
 */
class MoreViewModel(application: Application) : AndroidViewModel(application) {
    /**
     * Starts empty; loadFile sets it to the bare file name, so "/sdcard/a.pdf" becomes "a.pdf".
     */
    val fileName: ObservableField<String> = ObservableField("")

    /**
     * Stays null until loadFile runs, and printDocument's safe call skips printing while it is
     * null.
     */
    private var printHelper: PrintTask? = null

    /**
     * Holds the text PdfUtils.formatDateTime builds from the last-modified time and byte length;
     * File returns 0 for both when the file is missing.
     */
    val fileInfo: ObservableField<String> = ObservableField("")

    lateinit var currentStar: ObservableBoolean

    /**
     * Has no value until loadFile runs, then names the action the next tap performs: the unstar
     * text while starred, the starred text otherwise.
     */
    val starText: ObservableField<String> = ObservableField()

    @Volatile
    private var labelItem: LabelFileItem? = null

    /**
     * Starts true, and loadFile only ever sets it to false, for the getting-started file.
     */
    val editableVisible: ObservableBoolean = ObservableBoolean(true)

    val passwordVisible: ObservableBoolean = ObservableBoolean(false)

    /** 16 is the night reading mode; the menu's dividers follow it. */
    val nightMode: ObservableBoolean = ObservableBoolean(AnnotationTaskQueue.getInstance().stateHolder.width == 16)

    lateinit var clickItem: ObservableBoolean

    /**
     * An encrypted file returns false without consulting the document permissions.
     */
    private fun hasPrintPermission(): Boolean {
        if (DocumentManager.getInstance().document.isEncryptFile) {
            return false
        }
        return DocumentManager.getInstance().permissions.canPrint()
    }

    /**
     * Only onShareClick's runAfterSave callback reaches this, so it runs after the save step has
     * finished.
     */
    private fun openSharePanel() {
        val filePath = DocumentManager.getInstance().sourcePath
        val modeValue = AnnotationTaskQueue.getInstance().stateHolder.width
        // 16 is the night reading mode
        EditorSharePanelActivity.startShareActivityWithNightMode(SaveController.getInstance().reader, filePath, DocumentManager.getInstance().sourceType, modeValue == 16)
        // Clears the modified flag and invalidates the annotation refresh callback after the share
        // activity is started.
        DocumentManager.getInstance().document.isModified = false
        AnnotationController.getInstance().refreshCallback.invalidate()
    }

    /**
     * Reuses a MergeFragment already held by the reader, or creates one, then replaces the shell
     * content with it.
     */
    private fun showMergeFragment() {
        val activity = SaveController.getInstance().reader
        var mergeFragment = activity.findFragment(MergeFragment::class.java)
        if (null == mergeFragment) {
            mergeFragment = activity.instantiateFragment(MergeFragment::class.java)
        }
        activity.replaceFragmentWithAnim(R.id.pdf_shell_content, mergeFragment)
    }

    fun onAddBookmarkClick(view: View) {
        clickItem.set(true)
        reportEvent("more_add_bookmark_btn", "click")
        // When there is no reader, this returns after clickItem and the event are already set, so
        // no bookmark is requested.
        val baseReader = SaveController.getInstance().reader ?: return
        val document = DocumentManager.getInstance().document
        BookmarkManager(document).requestAddBookmark(baseReader)
    }

    fun onAnnotationListClick(view: View) {
        clickItem.set(true)
        reportEvent("more_annotation_list", "click")
        val reader = PdfEditorHelper.getReader() ?: return
        // An existing AnnotationListFragment is reused; otherwise one is built from its route
        // string. It is added over the current content, not swapped in.
        var fragment: Fragment? = reader.findFragment(AnnotationListFragment::class.java)
        if (null == fragment) {
            fragment = reader.createToastBuilder("/viewer/AnnotationListFragment").navigate() as Fragment
        }
        reader.addFragmentWithAnim(R.id.pdf_shell_content, fragment)
    }


    fun onCompressClick(view: View) {
        clickItem.set(true)
        // Returns before reporting the event if the view's context yields no activity. A null
        // editConfigService skips compression but still reports the event.
        val activity = DeviceUtil.getActivity(view.getContext()) ?: return
        val path = DocumentManager.getInstance().sourcePath
        val editConfigService = ServiceRouter.getInstance().editConfigService
        editConfigService?.startCompress(activity, path, true, DocumentManager.getInstance().sourceType, DocumentManager.getInstance().sourceDetail)
        reportEvent("more_compress", "click")
    }

    fun onContentClick(view: View) {
        clickItem.set(true)
        reportEvent("more_content", "click")
        val activity = SaveController.getInstance().reader ?: return
        // A new OutlineFragment gets the source type as "pdf_refer" and is committed with replace
        // and a back stack entry. An existing one only has its drawer opened.
        var fragment = activity.findFragment(OutlineFragment::class.java)
        if (null == fragment) {
            fragment = activity.createToastBuilder("/viewer/fragment/OutlineFragment")
                    .withString("pdf_refer", DocumentManager.getInstance().sourceType).navigate() as OutlineFragment
            activity.buildFragment(R.id.pdf_shell_content, fragment).useReplace().enableBackStack().commit()
        } else {
            fragment?.openDrawer()
        }
    }

    fun onFileInfoClick(view: View) {
        clickItem.set(true)
        reportEvent("more_file_info", "click")
        KDocInfoActionActivity.launch(SaveController.getInstance().reader)
    }


    fun onExtractClick(view: View) {
        // Clears read-only before pushing the page-manage entry, while onMergeClick sets it.
        DocumentManager.getInstance().setReadOnly(false)
        clickItem.set(true)
        reportEvent("more_extract", "click")
        PageNavigator.getInstance().pushPage(PageManageEntry(true, false, true))
    }


    fun onMergeClick(view: View) {
        DocumentManager.getInstance().setReadOnly(true)
        // Clears every stored reading record, so the merge list starts with only the current file.
        MergeReadingManager.removeAllReadingRecord()
        clickItem.set(true)
        val document = DocumentManager.getInstance().sourceFile
        val path = document.getPath()
        // The record key is the path's String.hashCode widened to Long, so it can be negative.
        MergeReadingManager.putReadingRecordsToMerge(path.hashCode().toLong(), document.getName(), path, DocumentManager.getInstance().getPassword())
        // The merge fragment is shown from a main-thread post 200 ms later, after this handler has
        // returned.
        MainThreadHandler.getInstance().postDelayed({ showMergeFragment() }, 200)
        reportEvent("more_merge", "click")
    }

    fun onSaveAsClick(view: View) {
        clickItem.set(true)
        reportEvent("more_saveas", "click")
        val reader = PdfEditorHelper.getReader() ?: return
        // Same reuse-or-create pattern as showMergeFragment, but looked up through
        // PdfEditorHelper's reader.
        var saveNewPageFragment = reader.findFragment(SaveNewPageFragment::class.java)
        if (null == saveNewPageFragment) {
            saveNewPageFragment = reader.instantiateFragment(SaveNewPageFragment::class.java)
        }
        reader.replaceFragmentWithAnim(R.id.pdf_shell_content, saveNewPageFragment)
        EventLogger.getInstance().logReadingMoreClick(95)
    }

    private fun reportEvent(key: String, state: String) {
        // Every event goes out with an empty third argument and the fixed values "preview_page"
        // and "edit".
        EditorLauncher.getInstance().reportDocumentOpen(key, state, "", "preview_page", "edit")
    }

    private fun openSharePanelLater() {
        // Calls openSharePanel directly, with no posting or delay.
        openSharePanel()
    }

    /**
     * Unlike the other handlers, this leaves clickItem unchanged.
     */
    fun onShareClick(view: View) {
        reportEvent("more_share", "click")
        EventLogger.getInstance().logReadingPageClick(12)
        SaveController.getInstance().runAfterSave { openSharePanelLater() }
    }

    fun onThumbnailClick(view: View) {
        clickItem.set(true)
        reportEvent("more_thumbnail", "click")
        PageNavigator.getInstance().pushPage(PageManageEntry(false))
    }

    private fun postOrganizeEvent() {
        // Pushes PageManageEntry(true), while onThumbnailClick pushes PageManageEntry(false).
        PageNavigator.getInstance().pushPage(PageManageEntry(true))
    }

    fun onOrganizePagesClick(view: View) {
        reportEvent("more_organizepages", "click")
        clickItem.set(true)
        // The page push runs in a main-thread post 200 ms after the click.
        MainThreadHandler.getInstance().postDelayed({ postOrganizeEvent() }, 200)
    }

    /**
     * requestPrintAccess calls this back; the string argument is ignored and printing waits for
     * runAfterSave.
     */
    private fun onPrintConfirmed(dialog: String?) {
        SaveController.getInstance().runAfterSave { printDocument() }
    }

    private fun printDocument() {
        // Nothing happens unless the document is valid and has a source file. If printHelper is
        // null, the print is skipped but the modified flag is still cleared.
        if (DocumentManager.getInstance().isDocumentValid() && DocumentManager.getInstance().getSourceFile() != null) {
            printHelper?.start(SaveController.getInstance().reader, DocumentManager.getInstance().getSourceFile(), object : PrintTaskCallback {
                // A missing file and a failed print show the same toast; completion does nothing.
                override fun onFileMissing() {
                    ToastUtil.showToast(SaveController.getInstance().reader, R.string.pdf_file_print_toast)
                }

                override fun onComplete() {}
                override fun onFailed() {
                    ToastUtil.showToast(SaveController.getInstance().reader, R.string.pdf_file_print_toast)
                }
            })
            // The flag is cleared as soon as start returns, without waiting for onComplete.
            DocumentManager.getInstance().document.isModified = false
            AnnotationController.getInstance().refreshCallback.invalidate()
        }
    }

    fun onPrintClick(view: View) {
        clickItem.set(true)
        reportEvent("more_print", "click")
        // A missing permission shows a toast and returns before print access is requested.
        if (!hasPrintPermission()) {
            ToastUtil.showToast(SaveController.getInstance().reader.applicationContext, R.string.pdf_title_bar_print_permission_toast)
            return
        }
        DocumentManager.getInstance().permissions.requestPrintAccess(SaveController.getInstance().reader, this::onPrintConfirmed)
    }

    /**
     * The argument drives fileInfo, fileName and the getting-started check. The database lookup
     * instead keys on DocumentManager's source file path.
     */
    fun loadFile(pathPath: String) {
        val path = File(pathPath)
        fileInfo.set(PdfUtils.formatDateTime(Date(path.lastModified()), path.length()))
        clickItem = ObservableBoolean(false)
        currentStar = ObservableBoolean(false)
        fileName.set(path.name)
        printHelper = PrintTask()
        starText.set(ContextHolder.getContext().resources.getString(R.string.main_starred))
        // Because the lookup is a submitted task, it may finish after loadFile returns; until then
        // currentStar is false and starText shows the starred text.
        DatabaseManager.getInstance().submitTask(object : DatabaseTask<Any?>(false) {
            override fun runForResult(databaseManager: DatabaseManager): Any? {
                val pathString = DocumentManager.getInstance().sourceFile.path
                OptionalWrapper.of(databaseManager.labelFileItemDao).ifPresent { labelFileItemDao ->
                    labelItem = labelFileItemDao.queryBuilder().where(LabelFileItemDao.Properties.FullPath.eq(pathString)).unique()
                }
                // On a first open there is no row, so one is saved with favorite false and queried
                // again. labelItem then holds the stored row, and the star stays off.
                if (labelItem == null) {
                    labelItem = LabelFileItem()
                    labelItem?.setFullPath(pathString)
                    labelItem?.setFavorite(java.lang.Boolean.FALSE)
                    databaseManager.labelFileItemDao.save(labelItem)
                    labelItem = databaseManager.labelFileItemDao.queryBuilder().where(LabelFileItemDao.Properties.FullPath.eq(pathString)).unique()
                }
                // A row whose favorite is null leaves the false defaults that loadFile set.
                if (labelItem?.getFavorite() != null) {
                    val star = labelItem?.getFavorite()!!
                    currentStar.set(star)
                    if (star) {
                        starText.set(ContextHolder.getContext().resources.getString(R.string.pdf_reader_unstar))
                    } else {
                        starText.set(ContextHolder.getContext().resources.getString(R.string.main_starred))
                    }
                }
                // Returns true only for a stored favorite of true; nothing shown reads this
                // result.
                return if (labelItem != null && labelItem?.getFavorite() == true) {
                    true
                } else {
                    false
                }
            }
        })
        // For the getting-started file, editableVisible goes false and the edit entries bound to
        // it are hidden.
        if (PdfFileUtils.isGettingStartedFile(ContextHolder.getContext(), path)) {
            editableVisible.set(false)
        }
        // Follows AnnotationTaskQueue's isSpecialType.
        passwordVisible.set(AnnotationTaskQueue.getInstance().isSpecialType)
    }

    fun onSetPasswordClick(view: View) {
        clickItem.set(true)
        reportEvent("more_set_password", "click")
        val reader = SaveController.getInstance().reader ?: return
        // Same reuse-or-route pattern as onAnnotationListClick, but for SetPasswordFragment.
        var fragment: Fragment? = reader.findFragment(SetPasswordFragment::class.java)
        if (null == fragment) {
            fragment = reader.createToastBuilder("/viewer/SetPasswordFragment").navigate() as Fragment
        }
        reader.addFragmentWithAnim(R.id.pdf_shell_content, fragment)
    }

    fun onStarClick(view: View) {
        clickItem.set(true)
        reportEvent("more_star", "click")
        // A tap before the load task has set labelItem is ignored.
        val item = labelItem ?: return
        // Example: with currentStar false, a tap sets it true, switches starText to the unstar
        // text and sets the item's favorite to true. The task then stamps the favorite time and
        // saves the row.
        currentStar.set(!currentStar.get())
        if (currentStar.get()) {
            starText.set(ContextHolder.getContext().resources.getString(R.string.pdf_reader_unstar))
        } else {
            starText.set(ContextHolder.getContext().resources.getString(R.string.main_starred))
        }
        // The value is captured here so the task saves the state of this tap, even if another tap
        // toggles currentStar before the task runs.
        val starred = currentStar.get()
        item.setFavorite(starred)
        DatabaseManager.getInstance()
        DatabaseManager.getInstance().submitTask(object : DatabaseTask<Any?>(false) {
            override fun runForResult(databaseManager: DatabaseManager): Any? {
                // The favorite time is written when the file is starred.
                if (starred) item.setFavoriteTime(System.currentTimeMillis())
                databaseManager.labelFileItemDao.save(item)
                return null
            }
        })
    }
}
