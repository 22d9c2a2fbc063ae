package cn.norvavio.pdf.editor.shell.fill.sign.ui

import androidx.compose.runtime.b0_2
import androidx.compose.runtime.w0_2

class TextSignDisposable(
  private val textSign:w0_2<String>
):b0_2{
  /**
   * Resets textSign to the empty string when disposed, dropping any typed text.
   */
  override fun dispose() {
    textSign.value = ""
  }
}
