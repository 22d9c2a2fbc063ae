/*
 * Runs when its DisposableEffect leaves composition or restarts: wipes the ink from the gesture
 * view and marks the ink as not savable.
 */
package cn.norvavio.pdf.editor.shell.fill.sign.ui

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.MutableState

import cn.norvavio.pdf.editor.shell.fill.sign.data.ink.InkGestureView

class InkViewDisposable(
  private val gestureView:InkGestureView,
  private val canSaveInk:MutableState<Boolean>
  ):DisposableEffectResult{

  override fun dispose() {
    gestureView.clearInk()
    canSaveInk.value = false
  }
}
