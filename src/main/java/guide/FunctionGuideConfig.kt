/*
 * Supplies the guide's pages as resource id sets and reads its start button colours from a JSON
 * string held by PelviBexManager. All three colour getters share one parse path and read the
 * string afresh on each call.
 */
package guide

import android.graphics.Color
import cloud.torranor.PelviBexManager
import com.ixveno.pdf.editor.R
import org.json.JSONObject

/**
 * Pages of the launch function guide, and the start button's colours from the cloud key
 * "function_guide" ({"start_color", "end_color", "color"}; absent or bad values give null).
 */
object FunctionGuideConfig {

    class Item(
        private val image: Int,
        private val icon: Int,
        private val title: Int,
        private val subtitle: Int
    ) {
        fun imageRes() = image
        fun iconRes() = icon
        fun titleRes() = title
        fun subtitleRes() = subtitle
    }

    /**
     * Builds a new three-item list on each call, with picture, icon, title and subtitle ids per
     * page.
     */
    @JvmStatic
    fun items(): List<Item> = listOf(
        Item(R.drawable.guide_dialog_annotate_place_holder_img, R.drawable.flag_tool_annotate,
            R.string.guide_dialog_annotate, R.string.billing_member_annotate),
        Item(R.drawable.guide_dialog_fill_place_holder_img, R.drawable.flag_tool_fill_form,
            R.string.guide_dialog_fillform, R.string.billing_member_fill),
        Item(R.drawable.func_guide_convert_word, R.drawable.flag_tool_convert,
            R.string.guide_dialog_convert, R.string.billing_member_convert)
    )

    @JvmStatic
    fun gradientStartColor(): Int? = color("start_color")

    @JvmStatic
    fun gradientEndColor(): Int? = color("end_color")

    @JvmStatic
    fun solidColor(): Int? = color("color")

    private fun color(key: String): Int? {
        val json = PelviBexManager.getInstance().getValue("function_guide", "") as String
        return try {
            // optString gives an empty string for a missing key, and JSONObject throws on an empty
            // or malformed string, so both end as null; {"color":"#FF0000"} gives solidColor
            // 0xFFFF0000 and null for both gradient ends.
            val value = JSONObject(json).optString(key)
            if (value.isEmpty()) null else Color.parseColor(value)
        } catch (e: Exception) {
            null
        }
    }
}
