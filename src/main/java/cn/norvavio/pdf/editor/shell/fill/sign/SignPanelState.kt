/*
 * Setters and getters over PenSize and InkColor values for the sign panel, plus a flag saying
 * whether the panel is enabled.
 */
package cn.norvavio.pdf.editor.shell.fill.sign

import cn.norvavio.pdf.editor.shell.fill.sign.ui.InkColor
import cn.norvavio.pdf.editor.shell.fill.sign.ui.PenSize

interface SignPanelState {
    fun setPrimarySign(sign: PenSize)
    fun getPrimarySign(): PenSize
    fun setSecondarySign(sign: InkColor)
    fun getSecondarySign(): InkColor

    fun setSelectedSign(sign: PenSize)
    fun getSelectedSign(): InkColor
    fun setTextSign(sign: InkColor)
    fun getTextSign(): PenSize
    fun isEnabled(): Boolean
}
