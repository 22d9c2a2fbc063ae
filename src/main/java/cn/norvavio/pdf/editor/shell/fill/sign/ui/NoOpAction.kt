/*
 * Action that takes no arguments and performs no work at all.
 */
package cn.norvavio.pdf.editor.shell.fill.sign.ui

internal object NoOpAction:Function0<Unit>{
  override fun invoke() {
  }
}
