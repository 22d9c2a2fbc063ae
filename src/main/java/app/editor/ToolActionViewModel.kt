/*
 * Handles the tool buttons of the preview page. Each handler sets busy to true, starts the
 * matching editor mode, page or service, and reports the click through reportClick. busy is never
 * reset in this class. Merge differs from the others: it replaces the stored merge reading records
 * with the current file, then opens the merge fragment 200 ms later on the main-thread handler.
 */
package app.editor

import android.app.Application
import android.view.View
import androidx.databinding.ObservableBoolean
import androidx.lifecycle.AndroidViewModel
import cn.norvavio.pdf.editor.R
import annotation.ui2.AnnotationController
import app.pdf.session.DocumentManager
import service.router.ServiceRouter

/**
 * Click handlers for the tool entries of the preview page.
 */
class ToolActionViewModel(application: Application) : AndroidViewModel(application) {

    /** Set once a tool entry has been clicked. */
    @JvmField
    var busy: ObservableBoolean = ObservableBoolean(false)

    fun onEdit(view: View?) {
        busy.set(true)
        EditorLauncher.getInstance().openEditorAndDispatch(null)
        reportClick("edit")
    }

    fun onAnnotate(view: View?) {
        AnnotationController.getInstance().setPendingTool(-1)
        busy.set(true)
        EditorLauncher.getInstance().startEditing()
        reportClick("annotate")
    }

    fun onFill(view: View?) {
        busy.set(true)
        EditorLauncher.getInstance().openFillMode()
        reportClick("fill")
    }

    fun onSign(view: View?) {
        busy.set(true)
        EditorLauncher.getInstance().openFillModeAuto()
        reportClick("sign")
    }

    fun onMerge(view: View?) {
        val file = DocumentManager.getInstance().getSourceFile()
        val path = file.path
        // Clearing first leaves the current document as the only record queued for merging.
        cn.norvavio.pdf.document.common.db.controller.MergeReadingManager.removeAllReadingRecord()
        // The record id is the path's hashCode widened to Long; the document's password is stored
        // along with it.
        cn.norvavio.pdf.document.common.db.controller.MergeReadingManager.putReadingRecordsToMerge(path.hashCode().toLong(), file.name, path, DocumentManager.getInstance().getPassword())
        // The fragment opens later on the main thread, after busy is set and the click has been
        // reported.
        cn.norvavio.pdf.share.util.MainThreadHandler.getInstance().postDelayed({ openShellContent() }, 200L)
        busy.set(true)
        reportClick("merge")
    }

    fun onExtract(view: View?) {
        busy.set(true)
        reportClick("extract")
        app.nav.PageNavigator.getInstance().pushPage(pagemanage.PageManageEntry(true, false, true))
    }

    fun onOrganize(view: View?) {
        busy.set(true)
        EditorLauncher.getInstance().openAnnotateMode()
        reportClick("organize_pages")
    }

    fun onConvert(view: View?) {
        busy.set(true)
        EditorLauncher.getInstance().openConvertPage(DocumentManager.getInstance().getSourceType(), DocumentManager.getInstance().getSourceDetail(), false)
        reportClick("convert")
    }

    fun onCompress(view: View?) {
        // Delegate into the IEditConfigService compress path. When the
        // service binding isn't present let the click fall through harmlessly.
        busy.set(true)
        // With a null view, or no activity found for its context, the handler returns here: busy
        // is already true and no click is reported.
        val activity = cn.norvavio.pdf.share.util.DeviceUtil.getActivity(view?.context) ?: return
        val service = ServiceRouter.getInstance().editConfigService
        if (service != null) {
            service.startCompress(activity, DocumentManager.getInstance().getSourcePath(), true, DocumentManager.getInstance().getSourceType(), DocumentManager.getInstance().getSourceDetail())
        }
        reportClick("compress")
    }

    private fun reportClick(button: String) {
        // Only the button name changes between calls; the other values are fixed, with an empty
        // third argument.
        EditorLauncher.getInstance().reportDocumentOpen(button, "click", "", "preview_page", "edit")
    }

    companion object {
        /**
         * Reuses a MergeFragment the reader activity already holds, or creates one, then swaps it
         * into pdf_shell_content with an animation.
         */
        private fun openShellContent() {
            val activity = save.SaveController.getInstance().reader
            var fragment: merge.MergeFragment? = activity.findFragment(merge.MergeFragment::class.java)
            if (fragment == null) {
                fragment = activity.instantiateFragment(merge.MergeFragment::class.java)
            }
            activity.replaceFragmentWithAnim(R.id.pdf_shell_content, fragment!!)
        }
    }
}
