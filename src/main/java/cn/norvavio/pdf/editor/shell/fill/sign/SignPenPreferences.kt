/*
 * Persists the signing panel's pen settings in their own SharedPreferences file and exposes them
 * through SignPanelState. It keeps two separate pen setups, one under the "edit_sign" keys and one
 * under the "initial_sign" keys, each with an ARGB color int and a float size. Reads map the
 * stored value back to an InkColor or PenSize entry by exact comparison and fall back to a fixed
 * entry when nothing matches, so callers always get a valid enum value. Writes use apply(), so the
 * in-memory value changes at once and disk writing is asynchronous.
 */
package cn.norvavio.pdf.editor.shell.fill.sign

import android.content.Context
import android.content.SharedPreferences
import android.graphics.Color
import androidx.compose.ui.graphics.toArgb
import cn.norvavio.pdf.editor.shell.fill.sign.ui.InkColor
import cn.norvavio.pdf.editor.shell.fill.sign.ui.PenSize
import cn.norvavio.pdf.share.persistence.PersistenceHelper

internal class SignPenPreferences(private val sp: SharedPreferences) :
    SignPanelState {

    companion object {

        /**
         * Wraps the "pdf_sign_pen" preferences; each caller shown passes an application context.
         */
        fun create(applicationContext: Context): SignPenPreferences {
            val sp = PersistenceHelper.getPreferences(applicationContext, "pdf_sign_pen")
            return SignPenPreferences(sp)
        }
    }

    /**
     * Nothing in this class writes "key_pdf_cloud_sync", so this stays false unless something else
     * writes that key to the same file.
     */
    override fun isEnabled(): Boolean = sp.getBoolean("key_pdf_cloud_sync", false)

    /**
     * Pairs with setTextSign through "key_pdf_edit_sign_color": the stored int is compared with
     * each InkColor's ARGB value, and InkColor.Black is returned when none matches.
     */
    override fun getSelectedSign(): InkColor {
            val colorInt = Color.BLACK
            val color = sp.getInt("key_pdf_edit_sign_color", colorInt)
            return InkColor.values().firstOrNull { it.color.toArgb() == color } ?: InkColor.Black
        }

    override fun setTextSign(color: InkColor) {
        sp.edit().putInt(
            "key_pdf_edit_sign_color",
            color.color.toArgb()
        ).apply()
    }

    /**
     * Uses exact float equality, so only sizes equal to some PenSize.size match; any other stored
     * float yields Middle.
     */
    override fun getPrimarySign(): PenSize {
            val size = sp.getFloat(
                "key_pdf_edit_sign_size",
                PenSize.Middle.size
            )
            return PenSize.values().firstOrNull { it.size == size } ?: PenSize.Middle
        }

    override fun setPrimarySign(thickness: PenSize) {
        sp.edit().putFloat(
            "key_pdf_edit_sign_size",
            thickness.size
        ).apply()
    }

    /**
     * Same lookup as getSelectedSign, on "key_pdf_initial_sign_color" as written by
     * setSecondarySign.
     */
    override fun getSecondarySign(): InkColor {
            val colorInt = Color.BLACK
            val color = sp.getInt("key_pdf_initial_sign_color", colorInt)
            return InkColor.values().firstOrNull { it.color.toArgb() == color } ?: InkColor.Black
        }

    override fun setSecondarySign(color: InkColor) {
        sp.edit().putInt(
                "key_pdf_initial_sign_color",
                color.color.toArgb()
        ).apply()
    }

    /**
     * Reads the size that setSelectedSign writes, with PenSize.Small as both default and fallback
     * instead of Middle.
     */
    override fun getTextSign(): PenSize {
            val size = sp.getFloat(
                "key_pdf_initial_sign_size",
                PenSize.Small.size
            )
            return PenSize.values().firstOrNull { it.size == size } ?: PenSize.Small
        }

    override fun setSelectedSign(thickness: PenSize) {
        sp.edit().putFloat(
            "key_pdf_initial_sign_size",
            thickness.size
        ).apply()
    }

}
