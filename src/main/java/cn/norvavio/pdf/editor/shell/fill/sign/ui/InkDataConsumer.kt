/*
 * Callback that receives ink stroke data and discards it unchanged.
 */
package cn.norvavio.pdf.editor.shell.fill.sign.ui

import cn.norvavio.pdf.editor.shell.fill.sign.data.ink.InkStrokeData

internal object InkDataConsumer : (InkStrokeData) -> Unit {
  override fun invoke(data: InkStrokeData) {
  }
}
