/*
 * Builds the ordered list of buttons for the home screen's top bar from remote configuration.
 * loadTopButtons reads a JSON list of button names through PelviBexManager, drops unknown names
 * and, when the convert switch is off, "convert", then passes the result to buildButtons.
 * buildButtons makes a TopButton for every known name through TopButtonBuilder, each with a click
 * handler that opens a tool screen and logs the click, and keeps only the configured names in
 * their configured order. The "tools" button exists only for the "s1" style from RemoteSwitches,
 * and the click handlers read each button's 1-based position from a map that is filled after they
 * are built.
 */
package app.home.topbar

import android.graphics.drawable.Drawable
import android.net.Uri
import android.text.TextUtils
import android.view.View
import app.analytics.MainPageEvents
import click.DebouncedClickListener
import cloud.torranor.PelviBexManager
import cn.norvavio.pdf.document.common.db.controller.MergeReadingManager
import cn.norvavio.pdf.document.tooldocument.new_document.ToolNewDocumentActivity
import cn.norvavio.pdf.share.pelvibex.datamodel.PdfEditorHomeModel
import cn.norvavio.pdf.share.util.AppIntentUtil
import cn.norvavio.pdf.share.util.GsonUtils
import cn.norvavio.pdf.share.util.RemoteSwitches
import cn.norvavio.pdf.share.util.ResourceUtils
import com.ixveno.pdf.editor.R
import app.media.MediaFileUtils
import com.alibaba.android.arouter.launcher.ARouter

object HomeTopButtons {

    /**
     * Fluent builder: each setter uses apply, so it returns the same builder and calls chain;
     * build passes the collected values to the TopButton constructor, whose parameter order
     * differs from the field order here.
     */
    class TopButtonBuilder {
        /**
         * Zero means no resource id has been set.
         */
        private var iconRes = 0
        private var icon: Drawable? = null
        private var iconUrl: String? = null
        private var text: String? = null
        private var chargeType: ButtonChargeType? = null
        private var enabled: Boolean = false
        private var clickListener: View.OnClickListener? = null

        fun setIconRes(iconRes: Int) = apply { this.iconRes = iconRes }

        fun setIcon(icon: Drawable?) = apply { this.icon = icon }

        fun setIconUrl(iconUrl: String?) = apply { this.iconUrl = iconUrl }

        fun setText(text: String?) = apply { this.text = text }

        fun setClickListener(listener: View.OnClickListener?) = apply { this.clickListener = listener }

        fun build() = TopButton(text, iconRes, icon, iconUrl, chargeType, clickListener, enabled)
    }

    // /////////////////////////////////////////////////////////////////////////
    // Model Class
    // /////////////////////////////////////////////////////////////////////////
    class TopButton(
            val text: String?,
            val iconRes: Int,
            val icon: Drawable?,
            val iconUrl: String?,
            private val chargeType: ButtonChargeType?,
            val clickListener: View.OnClickListener?,
            val isEnabled: Boolean
    ) {
        // A charged button shows the VIP badge.
        val isVip: Boolean get() = chargeType == ButtonChargeType.CHARGE
    }

    /**
     * Only CHARGE makes isVip true; FREE and LIMIT_FREE both read as non-VIP.
     */
    enum class ButtonChargeType {
        FREE, LIMIT_FREE, CHARGE
    }

    // /////////////////////////////////////////////////////////////////////////
    // Method
    // /////////////////////////////////////////////////////////////////////////
    @JvmStatic
    fun loadTopButtons(): List<TopButton> {
        // Two copies of the same eleven names: btnArray is serialized as the default config and is
        // also the fallback result, while allCommonArr is the whitelist that configured names are
        // checked against.
        val btnArray = arrayListOf("openfile", "annotate", "convert", "tools", "fillform",
                "sign", "scan", "edit", "compress", "combine", "extract")
        val allCommonArr = arrayOf("openfile", "annotate", "convert", "tools", "fillform",
                "sign", "scan", "edit", "compress", "combine", "extract")
        val defaultArray = GsonUtils.toJson(btnArray)
        // The remote value is expected to be a JSON array of button names; the cast to String
        // fails if the manager returns another type.
        val configArray = PelviBexManager.getInstance().getValue("main_top_btn",
                defaultArray) as String

        val isShowConvertSwitch = PelviBexManager.getInstance().getValue("convert_switch", true) as Boolean
        // The JSON is parsed into a list of strings, with defaultArray passed as the fallback
        // source.
        val titleArray = GsonUtils.fromJsonOrDefault(configArray, defaultArray,
                MutableList::class.java, String::class.java) as List<String>?

        val filtered = titleArray?.filter { allCommonArr.contains(it) && (it != "convert" || isShowConvertSwitch) }
        // Example: config ["scan","convert","foo"] with convert_switch false filters to ["scan"];
        // if every name is dropped, or parsing gives null, the full built-in list is used instead,
        // so the bar is never empty.
        val resultTitleArray = if (filtered.isNullOrEmpty()) btnArray else filtered

        return buildButtons(resultTitleArray)
    }

    private fun buildButtons(buttonNameArray: List<String>): List<TopButton> {
        // The non-null cast throws if the online config lookup returns null; the model only
        // supplies the scan button's text and icon URL.
        val homeModel = PelviBexManager.getInstance().getOnlineConfig(PdfEditorHomeModel::class.java) as PdfEditorHomeModel
        // 1-based position of each shown button, read by the click listeners for analytics
        val position = mutableMapOf<String, Int>()
        // A single Drawable instance is passed as the icon of every button.
        val iconDawable = MediaFileUtils.createShadowDrawable(8f, 8f, 20f, 20f, R.color.white)
        // Holds a button for every known name, whether or not it is configured; the final mapping
        // decides which appear and in what order.
        val items = mutableMapOf<String, TopButton>()
        items["openfile"] = TopButtonBuilder().setIconRes(R.drawable.flag_tool_open_file)
                .setIcon(iconDawable).setText(ResourceUtils.getString2(R.string.wps_main_tools_open_main))
                .setClickListener(object : DebouncedClickListener() {
                    // Unlike the other handlers, this one logs the click before it launches the
                    // screen.
                    override fun onDebouncedClick(v: View?) {
                        // position is read when the click happens, not when the listener is
                        // created, so it sees the value written by the final mapping.
                        MainPageEvents.logMainTopButtonClick("openfile", position["openfile"])
                        ToolNewDocumentActivity.launchToolDocument("open_file", "main_openfile")
                    }
                }).build()
        items["annotate"] = TopButtonBuilder().setIconRes(R.drawable.flag_tool_annotate)
                .setIcon(iconDawable).setText(ResourceUtils.getString2(R.string.wps_main_tools_annote))
                .setClickListener(object : DebouncedClickListener() {
                    override fun onDebouncedClick(v: View?) {
                        ToolNewDocumentActivity.launchToolDocument("Annotation", "main_annotate")
                        MainPageEvents.logMainTopButtonClick("annotate", position["annotate"])
                    }
                }).build()
        items["convert"] = TopButtonBuilder().setIconRes(R.drawable.flag_tool_convert)
                .setIcon(iconDawable).setText(ResourceUtils.getString2(R.string.wps_main_tools_convert))
                .setClickListener(object : DebouncedClickListener() {
                    override fun onDebouncedClick(v: View?) {
                        ToolNewDocumentActivity.launchToolDocument("Convert", "main_convert")
                        MainPageEvents.logMainTopButtonClick("convert", position["convert"])
                    }
                }).build()
        items["fillform"] = TopButtonBuilder().setIconRes(R.drawable.flag_tool_fill_form)
                .setIcon(iconDawable).setText(ResourceUtils.getString2(R.string.wps_main_tools_form))
                .setClickListener(object : DebouncedClickListener() {
                    override fun onDebouncedClick(v: View?) {
                        ToolNewDocumentActivity.launchToolDocument("Fill & Sign", "main_fill")
                        MainPageEvents.logMainTopButtonClick("fillform", position["fillform"])
                    }
                }).build()
        items["compress"] = TopButtonBuilder().setIconRes(R.drawable.flag_tool_compress)
                .setIcon(iconDawable).setText(ResourceUtils.getString2(R.string.wps_main_tools_compress))
                .setClickListener(object : DebouncedClickListener() {
                    override fun onDebouncedClick(v: View?) {
                        ToolNewDocumentActivity.launchToolDocument("Compress", "main_compress")
                        MainPageEvents.logMainTopButtonClick("compress", position["compress"])
                    }
                }).build()
        items["sign"] = TopButtonBuilder().setIconRes(R.drawable.flag_tool_sign)
                .setIcon(iconDawable).setText(ResourceUtils.getString2(R.string.wps_main_tools_sign))
                .setClickListener(object : DebouncedClickListener() {
                    override fun onDebouncedClick(v: View?) {
                        ToolNewDocumentActivity.launchToolDocument("Sign", "main_sign")
                        MainPageEvents.logMainTopButtonClick("sign", position["sign"])
                    }
                }).build()
        // The scan label and icon URL come from the online home model; an empty or null scanText
        // falls back to the string resource.
        items["scan"] = TopButtonBuilder().setIconRes(R.drawable.flag_tool_scan).setIcon(iconDawable)
                .setText(if (TextUtils.isEmpty(homeModel.scanText)) ResourceUtils.getString2(R.string.wps_main_tools_scan) else homeModel.scanText)
                .setIconUrl(homeModel.scanIcon)
                .setClickListener(object : DebouncedClickListener() {
                    override fun onDebouncedClick(v: View?) {
                        // When the remote switch is on, scanning is handed to an external app;
                        // otherwise the in-app picture scanner route is opened.
                        val isUseApp = RemoteSwitches.loadSwitches().reader2Scanner
                        if (isUseApp) {
                            val extras = mutableMapOf<String, String>()
                            extras["splash_intent_action"] = "android.intent.action.VIEW"
                            // Launches the external app with a VIEW intent, a splash activity name
                            // and a deep-link URI, and reports whether the launch succeeded.
                            val result = AppIntentUtil.launchApp(v?.context,
                                    "android.intent.action.VIEW", "pdf.scanner.pro",
                                    "com.ixveno.pdf.editor.bootpage.splash.SplashActivity", extras,
                                    Uri.parse("docapp://pdf.docapp.example/func/scan"))
                            if (!result) {
                                // The same extras map is cleared and reused for the store campaign
                                // parameters, so the splash action is not sent to the store.
                                extras.clear()
                                extras["utm_source"] = "com.ixveno.pdf.editor"
                                extras["utm_medium"] = "main_top_btn"
                                AppIntentUtil.openAppStore(v?.context, "pdf.scanner.pro", extras)
                            }
                        } else {
                            // Same route and extras that MainEntryRouter uses for its "scan"
                            // entry.
                            ARouter.getInstance().build("/picture/scaner/ChoosePictureActivity")
                                    .withInt("scan_fragment", 2).withString("pdf_refer", "main_top")
                                    .withBoolean("_allow_ins_ad", true)
                                    .navigation(v?.context)
                        }
                        // Runs after either branch, including a failed app launch that fell back
                        // to the store.
                        MainPageEvents.logMainTopButtonClick("scan", position["scan"])
                    }
                }).build()
        items["edit"] = TopButtonBuilder().setIconRes(R.drawable.flag_tool_edit)
                .setIcon(iconDawable).setText(ResourceUtils.getString2(R.string.wps_main_tools_edit))
                .setClickListener(object : DebouncedClickListener() {
                    override fun onDebouncedClick(v: View?) {
                        ToolNewDocumentActivity.launchToolDocument("PDF Reader Pro", "main_edit")
                        MainPageEvents.logMainTopButtonClick("edit", position["edit"])
                    }
                }).build()
        items["combine"] = TopButtonBuilder().setIconRes(R.drawable.flag_tool_combine).setIcon(iconDawable)
                .setText(ResourceUtils.getString2(R.string.wps_main_tools_merge))
                .setClickListener(object : DebouncedClickListener() {
                    override fun onDebouncedClick(v: View?) {
                        // Reading records in MergeReadingManager are removed before the merge
                        // screen opens, which is started with select_file set to true.
                        MergeReadingManager.removeAllReadingRecord()
                        ARouter.getInstance().build("/merge/activity").withString("pdf_refer", "main_top")
                                .withBoolean("select_file", true).navigation()
                        MainPageEvents.logMainTopButtonClick("combine", position["combine"])
                    }
                }).build()
        items["extract"] = TopButtonBuilder().setIconRes(R.drawable.flag_tool_extract).setIcon(iconDawable)
                .setText(ResourceUtils.getString2(R.string.wps_main_tools_split))
                .setClickListener(object : DebouncedClickListener() {
                    override fun onDebouncedClick(v: View?) {
                        ToolNewDocumentActivity.launchToolDocument("SPLIT", "main_extract")
                        MainPageEvents.logMainTopButtonClick("extract", position["extract"])
                    }
                }).build()

        // getUserGroup returns the same main top style value as getEntryType.
        val groupName = getUserGroup()
        // For any style other than "s1", no "tools" item exists, so a configured "tools" name is
        // skipped by the final mapping.
        if (groupName == "s1") {
            items["tools"] = TopButtonBuilder().setIconRes(R.drawable.flag_tool_more).setIcon(iconDawable)
                    .setText(getToolsLabel())
                    .setClickListener(object : DebouncedClickListener() {
                        override fun onDebouncedClick(v: View?) {
                            ARouter.getInstance().build("/main/ToolsMainBottomActivity")
                                    .withTransition(R.anim.push_bottom_in_normal, -1).navigation()
                            MainPageEvents.logMainTopButtonClick("tools", position["tools"])
                        }
                    }).build()
        }

        // Positions follow the index in the name list, including names without an item. Example:
        // ["openfile","tools","scan"] with style "s2" records openfile=1, tools=2, scan=3, but
        // returns two buttons, and scan logs position 3. A duplicated name yields the same
        // TopButton twice, and its position is overwritten by its last index.
        return buttonNameArray.mapIndexedNotNull { index, name ->
            position[name] = index + 1
            items[name]
        }
    }


    /**
     * The label depends only on moreToolSwitch: exactly "tools" selects the tools string, and any
     * other value, including empty, selects the "more" string.
     */
    @JvmStatic
    fun getToolsLabel(): String {
        return if (RemoteSwitches.moreToolSwitch == "tools") {
            ResourceUtils.getString2(R.string.wps_main_tools_tools)
        } else {
            ResourceUtils.getString2(R.string.wps_main_tools_more)
        }
    }

    /** The entry style ("s2", "list" ...), read from the same main top style switch. */
    @JvmStatic
    fun getEntryType(): String = RemoteSwitches.mainTopStyle

    /**
     * Returns the main top style switch, the same value getEntryType returns; buildButtons
     * compares it with "s1".
     */
    @JvmStatic
    fun getUserGroup(): String {
        return RemoteSwitches.mainTopStyle
    }
}
