/*
 * Defines three pen thicknesses, each pairing an icon drawable with a stroke size, plus extension
 * properties that read them.
 */
package cn.norvavio.pdf.editor.shell.fill.sign.ui

import cn.norvavio.pdf.editor.R

enum class PenSize(val icon: Int, val size: Float) {

    Small(
        R.drawable.pdf_edit_sign_pen_s,
        2f
    ),
    Middle(
        R.drawable.pdf_edit_sign_pen_m,
        4f
    ),
    Large(
        R.drawable.pdf_edit_sign_pen_l,
        6f
    ),
}

val PenSize.strokeWidth: Float
    get() {
        return size
    }

val PenSize.regularWeight: Int
    get() {
        // Every entry maps to 400; because the when is exhaustive, adding an entry requires a new
        // branch here.
        return when (this) {
            PenSize.Small -> 400
            PenSize.Middle -> 400
            PenSize.Large -> 400
        }
    }
