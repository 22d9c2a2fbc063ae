/*
 * Callback that takes a Boolean and ignores it, doing nothing.
 */
package cn.norvavio.pdf.editor.shell.fill.sign.ui

internal object BooleanChangeConsumer : Function1<Boolean, Unit> {
  override fun invoke(value: Boolean) {
  }
}
