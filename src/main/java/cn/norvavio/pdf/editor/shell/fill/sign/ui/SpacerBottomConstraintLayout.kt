package cn.norvavio.pdf.editor.shell.fill.sign.ui

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

/**
 * Anchors the start to the spacer's end, not to the parent; the other two links go to the parent.
 */
internal class SpacerBottomConstraintLayout(private val spacer: ConstrainedLayoutReference) : Function1<ConstrainScope, Unit> {
  override fun invoke(scope: ConstrainScope) {
    scope.start.linkTo(spacer.end)
    scope.top.linkTo(scope.parent.top)
    scope.bottom.linkTo(scope.parent.bottom)
  }
}
