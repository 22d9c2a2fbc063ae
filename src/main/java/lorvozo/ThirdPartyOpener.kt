/*
 * Routes a file shared in from another app to an in-app tool chosen by the sender's package name,
 * then reports that choice. openFromThirdApp maps each known package to a tool. Most tools go
 * through openDelayed, which waits 500 ms on the main thread handler before launchRoute hands a
 * File to ReaderNavigator. Office-to-PDF, compress and image-to-PDF start at once through other
 * launchers. Every call, matched or not, ends by fetching a string for the file and passing it
 * with the chosen option label to reportThirdOption, while openImageList handles a list of images
 * and acts only for the image-to-PDF package.
 */
package lorvozo

import android.app.Activity
import cn.norvavio.pdf.document.tooldocument.new_document.ToolNewDocumentActivity
import cn.norvavio.pdf.share.util.MainThreadHandler
import cn.norvavio.pdf.share.util.PdfUtils
import com.ixveno.pdf.editor.bootpage.splash.Analytics
import java.io.File
import com.alibaba.android.arouter.launcher.ARouter
import navigation.ReaderNavigator
import service.router.ServiceRouter

object ThirdPartyOpener {

    /**
     * Schedules launchRoute on the main thread 500 ms later instead of running it now, so the
     * caller returns first and its analytics fetch starts before the route is dispatched.
     */
    private fun openDelayed(
        routerPath: String,
        activity: Activity?,
        filePath: String,
        refer: String?,
        referDetail: String?,
    ) {
        MainThreadHandler.getInstance().postDelayed(
            { launchRoute(routerPath, activity, filePath, refer, referDetail) },
            500L
        )
    }

    /**
     * Wraps the path in a File without checking that it exists; the route name, the possibly null
     * activity and the tracking values go to ReaderNavigator as given.
     */
    private fun launchRoute(
        routerPath: String,
        activity: Activity?,
        filePath: String,
        refer: String?,
        referDetail: String?,
    ) {
        ReaderNavigator.getInstance().dispatchAction(
            routerPath, activity, File(filePath), refer, referDetail
        )
    }

    @JvmStatic
    fun openFromThirdApp(
        activity: Activity?,
        filePath: String,
        packageName: String?,
        referDetail: String?,
    ) {
        // Label sent to analytics; each branch sets it, and it keeps its initial value for unknown
        // or null package names, which open nothing but are still reported.
        var thirdOption = ""
        when (packageName) {
            "com.ixveno.pdf.editor.pdf2fill" -> {
                thirdOption = "fill"
                openDelayed("Fill & Sign", activity, filePath, "third_app_share", "share_fill")
            }

            "com.ixveno.pdf.editor.pdf2sign" -> {
                thirdOption = "sign"
                openDelayed("Sign", activity, filePath, "third_app_share", "share_sign")
            }

            "com.ixveno.pdf.editor.pdf2extract" -> {
                thirdOption = "pdf2extract"
                openDelayed("SPLIT", activity, filePath, "third_app_share", "share_split")
            }

            "com.ixveno.pdf.editor.pdf2edit" -> {
                thirdOption = "edit"
                openDelayed("PDF Reader Pro", activity, filePath, "third_app_share", "share_edit")
            }

            "com.ixveno.pdf.editor.pdf2annotate" -> {
                thirdOption = "annotate"
                openDelayed("Annotation", activity, filePath, "third_app_share", "share_annotate")
            }

            "com.ixveno.pdf.editor.pdf2merge" -> {
                thirdOption = "pdf2merge"
                openDelayed("Merge", activity, filePath, "third_app_share", "share_merge")
            }

            "com.ixveno.pdf.editor.pdf2image",
            "com.ixveno.pdf.editor.pdf2excel",
            "com.ixveno.pdf.editor.pdf2ppt",
            "com.ixveno.pdf.editor.pdf2word" -> {
                // All PDF conversions share one route; only the tracking values differ
                val referShare = when (packageName) {
                    "com.ixveno.pdf.editor.pdf2word" -> "share_convert_word"
                    "com.ixveno.pdf.editor.pdf2image" -> "share_convert_image"
                    "com.ixveno.pdf.editor.pdf2excel" -> "share_convert_excel"
                    else -> "share_convert_ppt"
                }
                // The else branches in both lookups only ever see the ppt package, since the outer
                // case admits just four names. For example, the pdf2image package yields
                // referShare share_convert_image and thirdOption pdf2pic, and is routed as
                // Convert.
                val convertType = when (packageName) {
                    "com.ixveno.pdf.editor.pdf2word" -> "pdf2word"
                    "com.ixveno.pdf.editor.pdf2image" -> "pdf2pic"
                    "com.ixveno.pdf.editor.pdf2excel" -> "pdf2excel"
                    else -> "pdf2ppt"
                }
                thirdOption = convertType
                openDelayed("Convert", activity, filePath, "third_app_share", referShare)
            }

            "com.ixveno.pdf.editor.word2pdf" -> {
                thirdOption = "word2pdf"
                // Office-to-PDF packages skip the delay and the activity; the third argument names
                // the conversion, here docx2pdf, with third_app and third_app_share as tracking
                // values.
                ToolNewDocumentActivity.launchWithFillPath(
                    "Convert", filePath, "docx2pdf", "third_app", "third_app_share"
                )
            }

            "com.ixveno.pdf.editor.ppt2pdf" -> {
                thirdOption = "ppt2pdf"
                ToolNewDocumentActivity.launchWithFillPath(
                    "Convert", filePath, "pptx2pdf", "third_app", "third_app_share"
                )
            }

            "com.ixveno.pdf.editor.excel2pdf" -> {
                thirdOption = "excel2pdf"
                ToolNewDocumentActivity.launchWithFillPath(
                    "Convert", filePath, "xlsx2pdf", "third_app", "third_app_share"
                )
            }

            "com.ixveno.pdf.editor.compress" -> {
                thirdOption = "compress"
                // If ServiceRouter has no editConfigService, the safe call does nothing and no
                // compression starts, though the report below still runs.
                ServiceRouter.getInstance().editConfigService?.startCompress(
                    activity!!, filePath, false, "third_app", "third_app_share"
                )
            }

            "com.ixveno.pdf.editor.image2pdf" -> {
                thirdOption = "pic2pdf"
                // A one-element list, so the editor gets the shared image in SCAN_PATH under the
                // same keys openScanEditor uses, but launched without the delay.
                val paths = arrayListOf(filePath)
                ARouter.getInstance()
                    .build("/scanner/edit/EditActivity")
                    .withStringArrayList("SCAN_PATH", paths)
                    .withString("pdf_refer", "third_app")
                    .withString("pdf_refer_detail", "imageToPdf")
                    .withString(
                        "pdf_refer_detail",
                        if (paths.size <= 1) "add_photo_select_single" else "add_photo_select_multiple"
                    )
                    .navigation(activity)
            }
            else -> {}
        }
        // Runs after every branch, unmatched ones included; the callback's result is forwarded as
        // the result field of the launch event, and the caller's referDetail is used only here.
        PdfUtils.fetchStringAsync(filePath) { result ->
            reportThirdOption("third_app", referDetail, thirdOption, result)
        }
    }

    @JvmStatic
    fun openImageList(
        activity: Activity?,
        filePath: ArrayList<String>,
        packageName: String?,
        referDetail: String?,
    ) {
        // Any other package name, null included, returns without opening anything or reporting.
        if (packageName == "com.ixveno.pdf.editor.image2pdf") {
            MainThreadHandler.getInstance().postDelayed(
                { openScanEditor(filePath, "third_app", activity) }, 500L
            )
        }
    }

    private fun reportThirdOption(
        refer: String,
        referDetail: String?,
        thirdOption: String,
        result: String?,
    ) {
        // Always logs under main_page, with result and thirdOption as the last two arguments.
        Analytics.logAppLaunch(
            "main_page", refer, referDetail, result, thirdOption
        )
    }

    /**
     * The list goes to SCAN_PATH as is, and its size picks the pdf_refer_detail value: one path
     * gives add_photo_select_single, three give add_photo_select_multiple.
     */
    private fun openScanEditor(filePath: ArrayList<String>, refer: String, activity: Activity?) {
        ARouter.getInstance()
            .build("/scanner/edit/EditActivity")
            .withStringArrayList("SCAN_PATH", filePath)
            .withString("pdf_refer", refer)
            .withString("pdf_refer_detail", "imageToPdf")
            .withString(
                "pdf_refer_detail",
                if (filePath.size <= 1) "add_photo_select_single" else "add_photo_select_multiple"
            )
            .navigation(activity)
    }
}
