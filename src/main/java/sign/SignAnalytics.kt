/*
 * Reports sign-screen user actions to analytics along two paths. The private logSignEvent helper
 * builds an EditEvents record with module "edit" and the current document's source detail. The
 * click and page-show methods feed that helper fixed item and page strings. The color, thickness
 * and photo-sync methods instead fill a Bundle with a readable item name, module "pdf", the
 * caller's sort and the sign type's short name, and send it as "oversea_signature_page" through
 * Analytics.trackEvent. The @JvmStatic methods can be called as static methods from Java.
 */
package sign

import android.os.Bundle
import app.analytics.Analytics
import app.analytics.EditEvents
import app.pdf.session.DocumentManager
import cn.norvavio.moffice.pdf.shell.sign.compose.ui.SignType
import cn.norvavio.pdf.editor.shell.fill.sign.ui.InkColor
import cn.norvavio.pdf.editor.shell.fill.sign.ui.PenSize

object SignAnalytics {

    /**
     * The sort argument becomes the page field, and item may be null, as the page-show calls pass
     * it.
     */
    private fun logSignEvent(action: String, item: String?, sort: String) {
        EditEvents
            .newBuilder()
            .action(action)
            .item(item)
            .source(DocumentManager.getInstance().getSourceDetail())
            .setPage(sort)
            .module("edit")
            .send()
    }

    @JvmStatic
    fun logClear(type: SignType, sort: String) {
        logSignEvent("click", "clear", "sign_page")
    }

    @JvmStatic
    fun logCloudSync(type: SignType, checked: Boolean, sort: String) {
        // The item carries the toggle state; for example, checked true gives cloud_sync_on.
        logSignEvent("click", "cloud_sync_${if (checked) "on" else "off"}", "sign_page")
    }

    @JvmStatic
    fun logDone(type: SignType, checked: Boolean, sort: String) {
        // For example, checked false gives done_sync_off.
        logSignEvent("click", "done_${if (checked) "sync_on" else "sync_off"}", "sign_page")
    }

    @JvmStatic
    fun logCancel(type: SignType, sort: String) {
        logSignEvent("click", "cancel", "sign_page")
    }

    @JvmStatic
    internal fun logColorChoice(type: SignType, color: InkColor, sort: String) {
        // Uses the same five keys as the thickness and photo events, so all three share one event
        // name and differ only in item.
        val param = Bundle().apply {
            putString("action", "click")
            putString("item", colorName(color))
            putString("module", "pdf")
            putString("sort", sort)
            putString("sign_type", signTypeName(type))
        }
        Analytics.trackEvent("oversea_signature_page", param)
    }

    /**
     * The when covers all five InkColor values with no else branch, so adding a color requires a
     * case here before the code compiles.
     */
    private fun colorName(inkColor: InkColor): String {
        return when (inkColor) {
            InkColor.Black -> "choose_color_black"
            InkColor.DarkBlue -> "choose_color_dark_blue"
            InkColor.LightGrey -> "choose_color_light_grey"
            InkColor.LightRed -> "choose_color_light_red"
            InkColor.Purple -> "choose_color_purple"
        }
    }

    @JvmStatic
    internal fun logThicknessChoice(type: SignType, thickness: PenSize, sort: String) {
        val param = Bundle().apply {
            putString("action", "click")
            putString("item", thicknessName(thickness))
            putString("module", "pdf")
            putString("sort", sort)
            putString("sign_type", signTypeName(type))
        }
        Analytics.trackEvent("oversea_signature_page", param)
    }

    private fun thicknessName(inkSize: PenSize): String {
        return when (inkSize) {
            PenSize.Small -> "choose_line_regular"
            PenSize.Middle -> "choose_line_middle"
            PenSize.Large -> "choose_line_bold"
        }
    }

    @JvmStatic
    fun logPhotoSync(type: SignType, checked: Boolean, sort: String) {
        // For checked true the item becomes take_photo_sync_on.
        val suffix = "_sync_${if (checked) "on" else "off"}"
        val param = Bundle().apply {
            putString("action", "click")
            putString("item", "take_photo$suffix")
            putString("module", "pdf")
            putString("sort", sort)
            putString("sign_type", signTypeName(type))
        }
        Analytics.trackEvent("oversea_signature_page", param)
    }

    /**
     * Maps the sign type to the sign_type value; for example, TextSign gives input.
     */
    private fun signTypeName(type: SignType): String {
        return when (type) {
            SignType.InkSign -> "draw"
            SignType.TextSign -> "input"
            SignType.ImageSign -> "image"
        }
    }

    @JvmStatic
    fun logDrawPageShow(sort: String) {
        // The page-show events send no item, only the show action and the page name.
        logSignEvent("show", null, "sign_draw_page")
    }

    @JvmStatic
    fun logInputPageShow(sort: String) {
        logSignEvent("show", null, "sign_input_page")
    }

    @JvmStatic
    fun logImagePageShow(sort: String) {
        logSignEvent("show", null, "sign_image_page")
    }

    @JvmStatic
    fun logDraw(type: SignType, sort: String) {
        logSignEvent("click", "draw", "sign_page")
    }

    @JvmStatic
    fun logInput(type: SignType, sort: String) {
        logSignEvent("click", "input", "sign_page")
    }

    @JvmStatic
    fun logImage(type: SignType, sort: String) {
        logSignEvent("click", "image", "sign_page")
    }

}
