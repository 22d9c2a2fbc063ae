/*
 * Routes a document conversion request through login, tool-permission, subscription and preview
 * checks before reaching the conversion status screen. startConvertChecked stops at a login
 * reminder when the tool is not allowed and there is no session id. Otherwise control passes
 * through runConvert to convertAfterCheck, which converts directly, sends a guest to login, sends
 * the user to billing, or opens the status page for preview. The direct path, saveRecordAndRun,
 * opens the status page only through ExistingConvertCallback and only when its flag is set.
 * afterConvert is not run when the login reminder is shown or when billing reports failure.
 */
package app.convert4

import android.app.Activity
import android.content.DialogInterface
import android.text.TextUtils
import app.analytics.ConvertEvents
import app.comment.MemberUtils
import app.dialog.InputAlertDialog
import app.tools.PdfToolManager
import cn.norvavio.pdf.document.R
import cn.norvavio.pdf.document.preview.ConvertConfig
import cn.norvavio.pdf.share.AppPreferences
import cn.norvavio.pdf.share.database.DatabaseManager
import cn.norvavio.pdf.share.util.LoginHelper
import app.converter.ConverterHelper
import com.alibaba.android.arouter.launcher.ARouter
import settings.TemporaryPrefs
import subscription.SubscriptionHelper
import java.io.File

object ConvertNavigator {
    @JvmStatic
    fun startConvert(
        activity: Activity,
        method: String,
        filePath: String,
        pdfRefer: String?,
        pdfReferDetail: String?,
        subscriptionRefer: String?,
        mayHavePassword: Boolean,
        afterConvert: Runnable?
    ) {
        // Same as startConvertChecked with needPreview set to false.
        startConvertChecked(activity,method,filePath,pdfRefer,pdfReferDetail,subscriptionRefer,mayHavePassword,false,afterConvert)
    }

    /**
     * 工具未授权时判断是否登录，未登录则弹出登录提醒
     * @param method 文档转换方式，如pdf2word
     * @param filePath 要转换的文件路径
     * @param pdfRefer 功能入口
     * @param pdfReferDetail 功能入口额外信息
     * @param subscriptionRefer 订阅入口
     * @param mayHavePassword 为true时先检查是否已有相同的转换记录
     * @param afterConvert 转换之后的回调
     */
    @JvmStatic
    fun startConvertChecked(
        activity: Activity,
        method: String,
        filePath: String,
        pdfRefer: String?,
        pdfReferDetail: String?,
        subscriptionRefer: String?,
        mayHavePassword: Boolean,
        needPreview: Boolean,
        afterConvert: Runnable?
    ){
        // Kept in a Runnable so the permission check below decides whether it runs at all.
        val run = Runnable {
            runConvert(
                activity, method, filePath, pdfRefer, pdfReferDetail, subscriptionRefer,
                mayHavePassword, needPreview = needPreview, afterConvert = afterConvert
            )
        }

        //检查工具是否可用
        val normalizeToolName = PdfToolManager.normalizeToolName(method)
        // Only a disallowed tool combined with an empty session id stops here; a user with a
        // session id goes on even when the tool is not allowed.
        if (!PdfToolManager.getInstance().isToolAllowed(normalizeToolName)) {
            val sid = AppPreferences.getInstance().wpsSid
            // The size is used only for click logging, and File.length() returns 0 when the file
            // does not exist.
            val fileSize = File(filePath).length()
            if (TextUtils.isEmpty(sid)) {
                InputAlertDialog(activity)
                    .setMessageRes(R.string.public_reminder_convert_msg)
                    .setTitleRes(R.string.public_reminder)
                    .setNegativeButton(R.string.cloud_wps_cloud_cancel, DialogInterface.OnClickListener { v, w ->
                        reportReminderCancel(fileSize, pdfRefer, v, w)
                    })
                    .setPositiveButton2(
                        R.string.public_reminder_convert_login,
                        DialogInterface.OnClickListener { v, w ->
                            reportReminderLogin(activity, fileSize, pdfRefer, v, w)
                        })
                    .show()
                // The conversion is not resumed from here: the login button only starts login and
                // logs the click, so the user has to start the conversion again.
                return
            }
        }
        run.run()
    }

    /**真正进行转换*/
    private fun runConvert(
        activity: Activity,
        method: String,
        filePath: String,
        pdfRefer: String?,
        pdfReferDetail: String?,
        subscriptionRefer: String?,
        mayHavePassword: Boolean,
        needPreview: Boolean,
        afterConvert: Runnable?
    ) {
        // afterConvert is wrapped in a new lambda, so convertAfterCheck always receives a non-null
        // runnable even when the caller passed null.
        convertAfterCheck(
            activity, method, filePath, pdfRefer, pdfReferDetail, subscriptionRefer,
            mayHavePassword, needPreview = needPreview
        ) { runSafely(afterConvert) }
    }

    private fun runSafely(afterConvert: Runnable?) {
        afterConvert?.run()
    }

    private fun reportReminderCancel(
        fileSize: Long,
        pdfRefer: String?,
        v: DialogInterface,
        w: Int
    ) {
        ConvertEvents.logConvertClickDetail(
            "reminder_cancel_btn", fileSize, pdfRefer
        )
    }

    private fun reportReminderLogin(
        activity: Activity,
        fileSize: Long,
        pdfRefer: String?,
        v: DialogInterface,
        w: Int
    ) {
        // Login is started and the click logged straight away; neither step waits for the login
        // result.
        LoginHelper.login(activity)
        ConvertEvents.logConvertClickDetail(
            "reminder_login_btn", fileSize, pdfRefer
        )
    }

    private fun isPreviewEnabled(method: String): Boolean {
        // Preview needs both the global switch and a per-method config, and only pdf2presentation,
        // pdf2word and pdf2excel can qualify.
        if (!ConvertConfig.isConvertPreviewEnabled()) return false
        when (method) {
            "pdf2presentation", "pdf2word", "pdf2excel" -> {
                val convertValue = ConvertConfig.getConvertValue(method)
                if (TextUtils.isEmpty(convertValue)) return false
                val config = ConvertConfig.parseConfig(convertValue) ?: return false
                // "on" must match exactly, while "true" ignores case: "TRUE" enables preview and
                // "On" does not.
                return "on" == config.enable_preview || "true".equals(
                    config.enable_preview,
                    ignoreCase = true
                )
            }
        }
        return false
    }

    /**
     * 检查是否需要订阅，如果已订阅直接走真正的转换，
     * 需要订阅则跳转到订阅页面，订阅成功之后，走真正的转换
     * @param method 文档转换方式，如pdf2word
     * @param filePath 要转换的文件路径
     * @param pdfRefer 功能入口
     * @param pdfReferDetail 功能入口额外信息
     * @param subscriptionRefer 订阅入口
     * @param mayHavePassword 为true时先检查是否已有相同的转换记录
     * @param afterConvert 转换之后的回调
     */
    @JvmStatic
    fun convertAfterCheck(
        activity: Activity,
        method: String,
        filePath: String,
        pdfRefer: String?,
        pdfReferDetail: String?,
        subscriptionRefer: String?,
        mayHavePassword: Boolean,
        needPreview: Boolean,
        afterConvert: Runnable?
    ) {
        val convert = Runnable {
            saveRecordAndRun(
                mayHavePassword, afterConvert, filePath, method,
                activity, pdfRefer, pdfReferDetail, needPreview
            )
        }
        val fileSize = File(filePath).length()
        //不需要引导订阅则直接转换
        if (!MemberUtils.isSupported() &&
            PdfToolManager.getInstance().isToolAllowed(
                PdfToolManager.normalizeToolName(
                    method
                )
            )
        ) {
            //开启转换预览功能时
            if (isPreviewEnabled(method)) {
                //当前是游客状态，先登录
                if (TextUtils.isEmpty(AppPreferences.getInstance().accountEmail)) {
                    // A guest must log in first, and the callback re-evaluates the same condition
                    // in convertIfNotBilled because logging in may change the outcome.
                    LoginHelper.loginWithCallback(activity, Runnable {
                        convertIfNotBilled(
                            method,
                            fileSize,
                            pdfRefer,
                            convert,
                            activity,
                            filePath,
                            pdfReferDetail,
                            needPreview,
                            afterConvert
                        )
                    })
                    return
                }
                // With preview on, the status page opens at once with mayHavePassword set to true,
                // which skips saveRecordAndRun and its lookup for an existing record.
                openConvertStatus(
                    activity, method, filePath, pdfRefer, pdfReferDetail, true, needPreview
                )
                afterConvert?.run()
                return
            }
            ConvertEvents.logConvertClickDetail(
                "save_click", fileSize, pdfRefer,
                "go_billing"
            )
            // Without preview, the user passes through the subscription screen, and
            // checkBillingAndConvert then decides from the switch state whether to convert.
            SubscriptionHelper.showSubscriptionIfNeeded(activity, false, {
                checkBillingAndConvert(activity, fileSize, pdfRefer, convert)
            }, subscriptionRefer)
            return
        }
        ConvertEvents.logConvertClickDetail(
            "save_click", fileSize, pdfRefer,
            "go_convert"
        )
        // Goes through saveRecordAndRun, so the status page is reached only when mayHavePassword
        // is true.
        convert.run()
    }

    private fun saveRecordAndRun(
        shouldSaveRecord: Boolean,
        afterConvert: Runnable?,
        filePath: String,
        method: String,
        activity: Activity,
        pdfRefer: String?,
        pdfReferDetail: String?,
        needPreview: Boolean
    ) {
        if (shouldSaveRecord) {
            DatabaseManager.getInstance().submitTask(
                ExistingConvertCallback(
                    filePath, method, activity,
                    pdfRefer, pdfReferDetail, needPreview
                )
            )
        }
        // afterConvert runs once submitTask returns, whether or not a task was submitted.
        afterConvert?.run()
    }


    /**
     * 登录之后：仍需引导时直接打开转换状态页，否则直接转换
     */
    private fun convertIfNotBilled(
        method: String,
        fileSize: Long,
        pdfRefer: String?,
        convert: Runnable,
        activity: Activity,
        filePath: String,
        pdfReferDetail: String?,
        needPreview: Boolean,
        afterConvert: Runnable?
    ) {
        // Repeats the condition from convertAfterCheck after login: if it still holds, the status
        // page opens for preview, otherwise the click is logged and the conversion runs directly.
        if (!MemberUtils.isSupported() && PdfToolManager.getInstance().isToolAllowed(
                PdfToolManager.normalizeToolName(
                    method
                )
            )
        ) {
            openConvertStatus(
                activity, method, filePath, pdfRefer, pdfReferDetail, true, needPreview
            )
            afterConvert?.run()
            return
        }
        ConvertEvents.logConvertClickDetail(
            "save_click", fileSize, pdfRefer,
            "go_convert"
        )
        convert.run()
    }


    private fun checkBillingAndConvert(
        activity: Activity,
        fileSize: Long,
        pdfRefer: String?,
        convert: Runnable
    ) {
        // After the subscription screen, isPdfEditSwitchOn is taken as the billing result; only
        // true leads to conversion, and TemporaryPrefs records the outcome either way.
        if (SubscriptionHelper.isPdfEditSwitchOn(activity)) {
            //支付成功
            ConvertEvents.logConvertStateBrief(
                "save_state", fileSize, pdfRefer,
                "go_billing_success"
            )
            TemporaryPrefs.setConvertGotVip(activity, true)
            convert.run()
        } else {
            //支付失败
            ConvertEvents.logConvertStateBrief(
                "save_state", fileSize, pdfRefer,
                "go_billing_false"
            )
            TemporaryPrefs.setConvertGotVip(activity, false)
        }
    }

    /**
     * 跳转到转换状态页面
     * @param activity 当前页面
     * @param method 文档转换方式，如pdf2word
     * @param filePath 要转换的文件路径
     * @param pdfRefer 功能入口
     * @param pdfReferDetail 功能入口额外信息
     * @param mayHavePassword 转换文件可能是加密的
     */
    @JvmStatic
    fun openConvertStatus(
        activity: Activity,
        method: String,
        filePath: String,
        pdfRefer: String?,
        pdfReferDetail: String?,
        mayHavePassword: Boolean,
        needPreview: Boolean = false
    ) {
        // pdf2pic goes to ConverterHelper instead of the status screen, so mayHavePassword and
        // needPreview are not passed along on that path.
        if ("pdf2pic" == method) {
            //PDF转图片单独处理
            ConverterHelper.navigateToConvert(
                activity,
                method,
                filePath,
                pdfRefer,
                pdfReferDetail
            )
        } else {
            // ARouter starts the status activity for a result with request code 16, so the calling
            // activity receives that result under code 16.
            ARouter.getInstance().build("/editor/tool/convert/statusActivity")
                .withString("convert_method_key", method)
                .withString("convert_file_key", filePath)
                .withBoolean("convert_may_have_password", mayHavePassword)
                .withString(
                    "pdf_refer",
                    pdfRefer
                )
                .withString(
                    "pdf_refer_detail",
                    pdfReferDetail
                )
                .withBoolean(
                    "convert_need_preview",
                    needPreview
                )
                .navigation(activity, 16)
        }
    }
}
