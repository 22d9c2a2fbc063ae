/*
 * Sends the main activity to the page named by a remote config object. The page name comes from
 * the config's type: LaunchConfig supplies enterPage, PageConfig supplies pageName, BillingConfig
 * always maps to "billing_page", and any other type gives an empty name. Entries that are not
 * LaunchConfig are logged through NotifyLogger first. Some pages navigate directly, while the tool
 * pages only set a refer and a detail, which a shared step at the end uses to open the tool
 * document screen.
 */
package app.home.topbar

import android.content.Intent
import app.context.ContextHolder
import cn.norvavio.pdf.document.common.db.controller.RecentReadingManager
import cn.norvavio.pdf.document.utils.PdfFileUtils
import cn.norvavio.pdf.share.push.BillingConfig
import cn.norvavio.pdf.share.push.NotifyLogger
import cn.norvavio.pdf.share.push.PageConfig
import cn.norvavio.pdf.share.remoteconfig.PageTypeChecker
import cn.norvavio.pdf.share.remoteconfig.RemoteConfigBase
import com.ixveno.pdf.editor.bootpage.splash.LaunchConfig
import com.ixveno.pdf.editor.ui.main.MainActivity
import com.alibaba.android.arouter.launcher.ARouter
import app.comment.VipPayConfig

object MainEntryRouter {

    @JvmStatic
    fun route(activity: MainActivity?, launchConfig: RemoteConfigBase) {
        // A null activity returns before anything is logged or opened.
        if (activity == null) {
            return
        }

        val isLaunch = launchConfig is LaunchConfig
        var enterPage = when {
            isLaunch -> (launchConfig as LaunchConfig).enterPage
            launchConfig is PageConfig -> launchConfig.pageName
            launchConfig is BillingConfig -> "billing_page"
            else -> ""
        }

        // Only non-launch entries are logged; an unsupported page name adds an error to the log,
        // but the log is still sent and routing continues.
        if (!isLaunch) {
            val logBuilder = NotifyLogger.newBuilder().setAction("enter")
            if (!PageTypeChecker.isSupportedType(enterPage)) {
                logBuilder.setError("enterPage is error, value is $enterPage")
            }
            logBuilder.send()
        }

        // Both stay empty unless a tool page sets them; the same refer/detail pairs are used by
        // the top bar buttons.
        var refer = ""
        var detail = ""
        // "main_page" and any unknown name match no navigating branch and do nothing.
        when (enterPage) {
            "people_center" -> {
                ARouter.getInstance().build("/main/UserActivity").navigation(activity)
            }
            "sign" -> {
                refer = "main_sign"
                detail = "Sign"
            }
            "convert" -> {
                refer = "main_convert"
                detail = "Convert"
            }
            "annotate" -> {
                refer = "main_annotate"
                detail = "Annotation"
            }
            "edit" -> {
                refer = "main_edit"
                detail = "PDF Reader Pro"
            }
            "fill_form" -> {
                refer = "main_fill"
                detail = "Fill & Sign"
            }
            "open_presenter_document" -> {
                val path = PdfFileUtils.getGettingStartedPath()
                RecentReadingManager.routeToPdfReader(true, path, activity, "", "")
            }
            "scan" -> {
                // The launch config is passed along as a serializable extra.
                ARouter.getInstance().build("/picture/scaner/ChoosePictureActivity")
                        .withInt("scan_fragment", 2).withString("pdf_refer", "main_top")
                        .withBoolean("_allow_ins_ad", true)
                        .withSerializable("first_launch_config", launchConfig)
                        .navigation(activity)
            }
            "billing_page" -> {
                // Safe cast: if "billing_page" came from a LaunchConfig or PageConfig name,
                // vipPageId is null.
                val vipPageId = (launchConfig as? BillingConfig)?.vipPageInfoId
                VipPayConfig.VipRouteBuilder()
                        .withOrigin("notify_billing")
                        .withId(vipPageId)
                        .withFuncType("notify")
                        .navigate(activity)
            }
            "main_page" -> {}
        }

        // Example: "fill_form" sets refer "main_fill" and detail "Fill & Sign" and lands here.
        // Navigation uses the application context from ContextHolder, so Android requires
        // FLAG_ACTIVITY_NEW_TASK to start the activity.
        if (detail.isNotEmpty()) {
            ARouter.getInstance().build("/tool/NewToolDocumentActivity")
                    .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK).withString("tool_document", detail)
                    .withString("pdf_refer", refer).withString("pdf_refer_detail", "")
                    .withSerializable("first_launch_config", launchConfig)
                    .navigation(ContextHolder.getContext())
        }
    }
}
