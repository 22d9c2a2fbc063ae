/*
 * Reads colours, dimensions, drawables and strings through the context from ContextHolder. Colour
 * and drawable lookups catch exceptions and fall back to a default colour, white unless one is
 * passed, or to null. The dimension and string lookups let resource errors propagate to the
 * caller.
 */
package cn.norvavio.pdf.share.util

import android.graphics.Color
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat
import app.context.ContextHolder
import kotlin.math.roundToInt

object ResourceUtils {

    @JvmStatic
    fun getColor(colorId: Int): Int {
        return getColorOrDefault(colorId, Color.WHITE)
    }

    @JvmStatic
    fun getColorOrDefault(colorId: Int, defValue: Int = Color.WHITE): Int {
        return try {
            ContextCompat.getColor(ContextHolder.getContext(), colorId)
        } catch (e: Exception) {
            defValue
        }
    }

    @JvmStatic
    fun getDimension2(id: Int): Float {
        // Returns the value already converted to pixels for the current display metrics.
        return ContextHolder.getContext().resources.getDimension(id)
    }

    @JvmStatic
    fun getDimensionPx(id: Int): Int {
        // Rounds that pixel value to the nearest whole pixel; for example, 10.6 becomes 11.
        return ContextHolder.getContext().resources.getDimension(id).roundToInt()
    }

    @JvmStatic
    fun getDrawable(id: Int): Drawable? {
        return try {
            ContextCompat.getDrawable(ContextHolder.getContext(), id)
        } catch (e: Exception) {
            null
        }
    }

    @JvmStatic
    fun getString(id: Int): String = getString2(id)

    @JvmStatic
    fun getString2(id: Int): String {
        // Resources.getString throws when the id is not found, and this method does not catch
        // that.
        return ContextHolder.getContext().resources.getString(id)
    }
}
