/*
 * Builds the clear action for the sign editor. For ink it empties the stored strokes, turns off
 * saving and wipes the drawn view. For text it blanks the string.
 */
package cn.norvavio.pdf.editor.shell.fill.sign.ui

import androidx.compose.runtime.MutableState

import cn.norvavio.moffice.pdf.shell.sign.compose.ui.SignType
import cn.norvavio.pdf.editor.shell.fill.sign.data.ink.InkGestureView
import cn.norvavio.pdf.editor.shell.fill.sign.data.ink.InkStrokeData

internal class OnClearSignLambda(
  private val signType:SignType,
  private val gestureData:InkStrokeData,
  private val canSaveInk:MutableState<Boolean>,
  private val gestureView:InkGestureView,
  private val textSign:MutableState<String>,
  private val onCleared: () -> Unit
) : () -> Unit {
  // Clears the input of the current sign type, then notifies the caller
  override fun invoke() {
    when (signType) {
      SignType.InkSign -> {
        gestureData.clearStrokes()
        canSaveInk.value = false
        gestureView.clearInk()
      }
      SignType.TextSign -> {
        textSign.value = ""
      }
      else -> {}
    }
    // Called for every sign type, including those the when leaves untouched.
    onCleared()
  }
}
