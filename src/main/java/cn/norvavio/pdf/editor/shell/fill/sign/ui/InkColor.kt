/*
 * Lists the ink colours offered for drawing and turns each into a hex colour string.
 */
package cn.norvavio.pdf.editor.shell.fill.sign.ui

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb

enum class InkColor(val color: Color) {
    Black(Color(0, 0, 0)),
    DarkBlue(Color(46, 52, 86)),
    Purple(Color(78, 82, 178)),
    LightGrey(Color(110, 50, 46)),
    LightRed(Color(206, 62, 62));

    /**
     * Masking off the alpha byte leaves the RGB value, padded to six hex digits, so Purple yields
     * #4E52B2.
     */
    fun colorString(): String = "#%06X".format(color.toArgb().and(0xFFFFFF))
}
