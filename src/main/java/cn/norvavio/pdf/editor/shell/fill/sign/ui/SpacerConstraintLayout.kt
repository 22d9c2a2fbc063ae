package cn.norvavio.pdf.editor.shell.fill.sign.ui

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

internal class SpacerConstraintLayout(
  private val spacer:ConstrainedLayoutReference
) : Function1<ConstrainScope, Unit> {
  /**
   * Anchors the end to the spacer rather than to the parent, unlike the other two links.
   */
  override fun invoke(scope: ConstrainScope) {
    scope.end.linkTo(spacer.start)
    scope.top.linkTo(scope.parent.top)
    scope.bottom.linkTo(scope.parent.bottom)
  }
}
