/*
 * When its effect is disposed, resets the text signature to an empty string.
 */
package cn.norvavio.pdf.editor.shell.fill.sign.ui

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.MutableState

class TextSignDisposable(
  private val textSign:MutableState<String>
):DisposableEffectResult{
  override fun dispose() {
    textSign.value = ""
  }
}
