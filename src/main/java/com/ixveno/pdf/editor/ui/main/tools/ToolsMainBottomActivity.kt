/*
 * Shows a bottom sheet of PDF tools and sends the user to the chosen one. contentLayout logs a
 * show event, binds the layout and gives each row a click handler. Each handler logs a click, then
 * checks the permissions array. If the permissions are held it opens the tool at once; otherwise
 * requestStoragePermission asks for them, with a granted Runnable that calls the same open method
 * and a denied Runnable that does nothing. Every open method finishes the sheet before starting
 * its screen: seven go through ToolNewDocumentActivity.launchToolDocument, merge uses an ARouter
 * route, and scan picks between another app and an in-app route.
 */
package com.ixveno.pdf.editor.ui.main.tools

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.view.View
import androidx.databinding.DataBindingUtil
import app.analytics.MainPageEvents
import app.home.topbar.HomeTopButtons
import app.permission.ListenerAdapter
import app.ui.binding.CommentFeedbackBindingBase
import cn.norvavio.pdf.document.common.db.controller.MergeReadingManager
import cn.norvavio.pdf.document.tooldocument.new_document.ToolNewDocumentActivity
import cn.norvavio.pdf.share.permission.PermissionRequest
import cn.norvavio.pdf.share.ui.activity.BaseBottomSheetActivity
import cn.norvavio.pdf.share.util.AppIntentUtil
import cn.norvavio.pdf.share.util.RemoteSwitches
import com.alibaba.android.arouter.facade.annotation.Route
import com.ixveno.pdf.editor.R
import com.alibaba.android.arouter.launcher.ARouter
import java.util.LinkedHashMap

/**
 * ARouter path through which other screens open this sheet.
 */
@Route(path = "/main/ToolsMainBottomActivity")
class ToolsMainBottomActivity : BaseBottomSheetActivity() {

    /**
     * The same array is passed to hasPermissions and to the request builder, so the check and the
     * request always cover the same permissions.
     */
    private val permissions = arrayOf(
        Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.INTERNET
    )

    /**
     * Stays null if DataBindingUtil.bind returns null, and contentLayout then leaves every row
     * without a listener.
     */
    private var binding: CommentFeedbackBindingBase? = null

    override fun getContentLayoutId(): Int {
        return R.layout.dialog_main_bottom_all_tools
    }

    /**
     * The show event is logged before binding, so it is recorded even when binding fails and no
     * row is wired.
     */
    override fun contentLayout(view: View) {
        MainPageEvents.logToolPageAction("tool_page", "show")
        binding = DataBindingUtil.bind<CommentFeedbackBindingBase>(view)
        if (binding == null) return
        binding!!.subtitleText.text = HomeTopButtons.getToolsLabel()
        // Row names do not match their tools; this block alone decides the mapping, e.g. shareRow
        // opens edit, closeRow opens split and cancelRow opens scan.
        binding!!.itemRowOne.setOnClickListener { onAnnotateClick() }
        binding!!.shareRow.setOnClickListener { onEditClick() }
        binding!!.itemRowThree.setOnClickListener { onConvertClick() }
        binding!!.exportRow.setOnClickListener { onFillFormClick() }
        binding!!.iconRow.setOnClickListener { onMergeClick() }
        binding!!.closeRow.setOnClickListener { onExtractClick() }
        binding!!.confirmRow.setOnClickListener { onSignClick() }
        binding!!.cancelRow.setOnClickListener { onScanClick() }
        binding!!.itemRowTwo.setOnClickListener { onCompressClick() }
    }

    /**
     * Every click handler below has the same shape: log, check, then open now or open later from
     * the granted callback.
     */
    private fun onScanClick() {
        MainPageEvents.logToolPageAction("scan", "click")
        // The spread operator passes the array's entries as the vararg.
        if (hasPermissions(*permissions)) {
            openScan()
        } else {
            requestStoragePermission(
                Runnable { onScanPermissionGranted() },
                Runnable { noopScanDenied() })
        }
    }

    private fun onCompressClick() {
        MainPageEvents.logToolPageAction("compress", "click")
        if (hasPermissions(*permissions)) {
            openCompress()
        } else {
            requestStoragePermission(
                Runnable { onCompressPermissionGranted() },
                Runnable { noopCompressDenied() })
        }
    }

    private fun onEditClick() {
        MainPageEvents.logToolPageAction("edit", "click")
        if (hasPermissions(*permissions)) {
            openEdit()
        } else {
            requestStoragePermission(
                Runnable { onEditPermissionGranted() },
                Runnable { noopEditDenied() })
        }
    }

    private fun onConvertClick() {
        MainPageEvents.logToolPageAction("convert", "click")
        if (hasPermissions(*permissions)) {
            openConvert()
        } else {
            requestStoragePermission(
                Runnable { onConvertPermissionGranted() },
                Runnable { noopConvertDenied() })
        }
    }

    private fun onFillFormClick() {
        MainPageEvents.logToolPageAction("fillform", "click")
        if (hasPermissions(*permissions)) {
            openFillSign()
        } else {
            requestStoragePermission(
                Runnable { onFillFormPermissionGranted() },
                Runnable { noopFillFormDenied() })
        }
    }

    private fun onMergeClick() {
        MainPageEvents.logToolPageAction("merge", "click")
        if (hasPermissions(*permissions)) {
            openMerge()
        } else {
            requestStoragePermission(
                Runnable { onMergePermissionGranted() },
                Runnable { noopMergeDenied() })
        }
    }

    private fun onExtractClick() {
        MainPageEvents.logToolPageAction("extract", "click")
        if (hasPermissions(*permissions)) {
            openSplit()
        } else {
            requestStoragePermission(
                Runnable { onExtractPermissionGranted() },
                Runnable { noopExtractDenied() })
        }
    }

    private fun onAnnotateClick() {
        MainPageEvents.logToolPageAction("annotate", "click")
        if (hasPermissions(*permissions)) {
            openAnnotation()
        } else {
            requestStoragePermission(
                Runnable { onAnnotatePermissionGranted() },
                Runnable { noopAnnotateDenied() })
        }
    }

    private fun onSignClick() {
        MainPageEvents.logToolPageAction("sign", "click")
        if (hasPermissions(*permissions)) {
            openSign()
        } else {
            requestStoragePermission(
                Runnable { onSignPermissionGranted() },
                Runnable { noopSignDenied() })
        }
    }

    /**
     * Each granted callback reuses the open method, so the outcome after a grant is the same as
     * when the permissions were already held.
     */
    private fun onScanPermissionGranted() {
        openScan()
    }

    /**
     * On denial nothing runs and the sheet stays open.
     */
    private fun noopScanDenied() {}

    private fun onCompressPermissionGranted() {
        openCompress()
    }

    private fun noopCompressDenied() {}

    private fun onEditPermissionGranted() {
        openEdit()
    }

    private fun noopEditDenied() {}

    private fun onConvertPermissionGranted() {
        openConvert()
    }

    private fun noopConvertDenied() {}

    private fun onFillFormPermissionGranted() {
        openFillSign()
    }

    private fun noopFillFormDenied() {}

    private fun onMergePermissionGranted() {
        openMerge()
    }

    private fun noopMergeDenied() {}

    private fun onExtractPermissionGranted() {
        openSplit()
    }

    private fun noopExtractDenied() {}

    private fun onAnnotatePermissionGranted() {
        openAnnotation()
    }

    private fun noopAnnotateDenied() {}

    private fun onSignPermissionGranted() {
        openSign()
    }

    private fun noopSignDenied() {}

    /**
     * finish() comes first in every open method, so the sheet is closed whether or not the next
     * screen starts.
     */
    private fun openEdit() {
        finish()
        // Passes a display string and a main_-prefixed key; the other launchToolDocument calls
        // differ only in these two values.
        ToolNewDocumentActivity.launchToolDocument(
            "PDF Reader Pro",
            "main_edit"
        )
    }

    private fun openConvert() {
        finish()
        ToolNewDocumentActivity.launchToolDocument(
            "Convert",
            "main_convert"
        )
    }

    private fun openCompress() {
        finish()
        ToolNewDocumentActivity.launchToolDocument(
            "Compress",
            "main_compress"
        )
    }

    private fun openSplit() {
        finish()
        ToolNewDocumentActivity.launchToolDocument(
            "SPLIT",
            "main_split"
        )
    }

    private fun openMerge() {
        finish()
        // All merge reading records are cleared before the merge screen is opened.
        MergeReadingManager.removeAllReadingRecord()

        // Opens the merge screen with select_file set to true and pdf_refer set to main_top.
        ARouter.getInstance().build("/merge/activity")
            .withString("pdf_refer", "main_top")
            .withBoolean("select_file", true)
            .navigation()
    }

    private fun openAnnotation() {
        finish()
        ToolNewDocumentActivity.launchToolDocument(
            "Annotation",
            "main_annotate"
        )
    }

    private fun openSign() {
        finish()
        ToolNewDocumentActivity.launchToolDocument(
            "Sign",
            "main_sign"
        )
    }

    private fun openFillSign() {
        finish()
        ToolNewDocumentActivity.launchToolDocument(
            "Fill & Sign",
            "main_fill"
        )
    }

    private fun openScan() {
        finish()
        // The remote switch decides between handing off to the separate scanner app and opening
        // the in-app picture chooser.
        if (RemoteSwitches.loadSwitches().reader2Scanner) {
            val params = LinkedHashMap<String, String>()
            params["splash_intent_action"] = Intent.ACTION_VIEW
            // launchApp returns whether the external app could be started; the store fallback
            // below depends on that result.
            val ok = AppIntentUtil.launchApp(
                this,
                Intent.ACTION_VIEW,
                "pdf.scanner.pro",
                "com.ixveno.pdf.editor.bootpage.splash.SplashActivity",
                params,
                Uri.parse("pdfapp://pdf.example/func/scan")
            )
            if (!ok) {
                // The map is cleared so the splash action key is not sent to the store, which gets
                // only the two utm entries.
                params.clear()
                params["utm_source"] = "com.ixveno.pdf.editor"
                params["utm_medium"] = "main_top_btn"
                AppIntentUtil.openAppStore(this, "pdf.scanner.pro", params)
            }
        } else {
            // In-app path: opens the chooser with scan_fragment 2, the same main_top referrer, and
            // _allow_ins_ad set to true.
            ARouter.getInstance().build("/picture/scaner/ChoosePictureActivity")
                .withInt("scan_fragment", 2)
                .withString("pdf_refer", "main_top")
                .withBoolean("_allow_ins_ad", true)
                .navigation(this)
        }
    }

    /**
     * The title and rationale come from format strings filled with the storage permission's name.
     * A null denied Runnable is accepted because PermissionCallback calls it only through a null
     * check.
     */
    private fun requestStoragePermission(granted: Runnable, denied: Runnable?) {
        val request = PermissionRequest.Builder()
            .setPermissions(*permissions)
            .setTitle(
                getString(
                    R.string.permission_rationale_title,
                    getString(R.string.permission_storage_name)
                )
            )
            .setRationale(
                getString(
                    R.string.permission_rationale_message,
                    getString(R.string.permission_storage_name)
                )
            )
            .build(this)
        // The callback object receives the outcome and decides which Runnable to run.
        requestPermissions(request, PermissionCallback(granted, denied))
    }

    /**
     * Maps the listener events to the two Runnables: onStart runs the granted one, and both onStop
     * and onReset run the denied one if it exists.
     */
    private class PermissionCallback(
        private val onGranted: Runnable,
        private val onDenied: Runnable?
    ) : ListenerAdapter() {
        override fun onStart() {
            onGranted.run()
        }

        override fun onStop() {
            onDenied?.run()
        }

        override fun onReset() {
            onDenied?.run()
        }
    }

}
