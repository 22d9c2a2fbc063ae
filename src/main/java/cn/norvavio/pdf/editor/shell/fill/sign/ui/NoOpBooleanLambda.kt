/*
 * Callback that takes a Boolean value and leaves all state unchanged.
 */
package cn.norvavio.pdf.editor.shell.fill.sign.ui

internal object NoOpBooleanLambda:Function1<Boolean,Unit>{
  override fun invoke(value:Boolean) {
  }
}
