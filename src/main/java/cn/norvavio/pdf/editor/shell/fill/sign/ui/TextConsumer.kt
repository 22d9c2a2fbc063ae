/*
 * Callback that takes a string and drops it without any effect.
 */
package cn.norvavio.pdf.editor.shell.fill.sign.ui

internal object TextConsumer : (String) -> Unit {
  override fun invoke(text: String) {
  }
}
