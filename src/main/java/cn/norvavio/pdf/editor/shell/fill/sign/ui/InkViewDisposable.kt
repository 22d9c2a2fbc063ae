package cn.norvavio.pdf.editor.shell.fill.sign.ui

import androidx.compose.runtime.b0_2
import androidx.compose.runtime.w0_2

import cn.norvavio.pdf.editor.shell.fill.sign.data.ink.InkGestureView

class InkViewDisposable(
  private val gestureView:InkGestureView,
  private val canSaveInk:w0_2<Boolean>
  ):b0_2{

  /**
   * Wipes the view's ink and resets canSaveInk to false, so the flag matches the empty view.
   */
  override fun dispose() {
    gestureView.clearInk()
    canSaveInk.value = false
  }
}
