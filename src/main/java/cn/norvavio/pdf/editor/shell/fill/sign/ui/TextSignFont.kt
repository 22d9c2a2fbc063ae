/*
 * Describes a signature font in two forms: a Compose FontFamily for on-screen rendering and an
 * Android Typeface for Context-based drawing or measuring. FontDefault loads the same
 * satisfy_regular resource for both, so the two forms show one face. Its name is the string
 * TextSignFontAdapter writes to JSON.
 */
package cn.norvavio.pdf.editor.shell.fill.sign.ui

import android.content.Context
import android.graphics.Typeface
import androidx.annotation.Keep
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.core.content.res.ResourcesCompat
import cn.norvavio.pdf.editor.R
import java.io.Serializable

@Keep
interface TextSignFont : Serializable {
    val name: String

    @Composable
    fun composeFontFamily(): FontFamily

    fun typeface(context: Context): Typeface?

    @Keep
    object FontDefault : TextSignFont {

        override val name = "default-font"

        @Composable
        override fun composeFontFamily(): FontFamily {
            return FontFamily(
                Font(
                    resId = R.font.satisfy_regular,
                    style = FontStyle.Normal
                )
            )
        }

        override fun typeface(context: Context): Typeface? {
            return ResourcesCompat.getFont(
                context,
                R.font.satisfy_regular
            )
        }
    }
}
