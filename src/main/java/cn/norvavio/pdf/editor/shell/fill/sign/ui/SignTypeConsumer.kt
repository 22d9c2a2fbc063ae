/*
 * Callback that receives a sign type selection and ignores it.
 */
package cn.norvavio.pdf.editor.shell.fill.sign.ui

import cn.norvavio.moffice.pdf.shell.sign.compose.ui.SignType

internal object SignTypeConsumer : Function1<SignType, Unit> {
  override fun invoke(type: SignType) {
  }
}
