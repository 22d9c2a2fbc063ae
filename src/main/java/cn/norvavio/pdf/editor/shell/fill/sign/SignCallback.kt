/*
 * Receives a finished signature: typed text, a scanned FillItem, or ink with its bounds.
 */
package cn.norvavio.pdf.editor.shell.fill.sign

import android.graphics.RectF
import annotation.FillItem
import cn.norvavio.pdf.editor.shell.fill.sign.ui.TextSign
import com.hp.hpl.inkml.Ink

interface SignCallback {
    fun onTextSign(textSign: TextSign)

    fun onScanSign(sign: FillItem)

    fun onInkSign(ink: Ink, rectF: RectF)
}
