/*
 * Callback that accepts a pen size selection and ignores it entirely.
 */
package cn.norvavio.pdf.editor.shell.fill.sign.ui

internal object ItemConsumer:Function1<PenSize,Unit>{
  override fun invoke(penSize:PenSize) {
  }
}
