/*
 * A serializable typed signature: the text plus the font, pixel size, weight and color used to
 * draw it.
 */
package cn.norvavio.pdf.editor.shell.fill.sign.ui

import android.graphics.RectF
import androidx.annotation.Keep
import app.context.ContextHolder
import java.io.Serializable

@Keep
data class TextSign(
    val text: String,
    val font: TextSignFont = TextSignFont.FontDefault,
    val fontSizePx: Float = 200f,
    val fontWeight: Int = PenSize.Small.regularWeight,
    val color: String = InkColor.Black.colorString()
) : Serializable {

    /**
     * Passes the text, size and font to measureText, so weight and color do not affect the bounds.
     */
    fun bounds(): RectF {
        return measureText(text, ContextHolder.getContext(), fontSizePx, font)
    }
}
