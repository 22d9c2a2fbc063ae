/*
 * Callback that receives an ink colour choice and does nothing.
 */
package cn.norvavio.pdf.editor.shell.fill.sign.ui

internal object SignItemConsumer: Function1<InkColor, Unit> {
  override fun invoke(inkColor: InkColor) {
  }
}
