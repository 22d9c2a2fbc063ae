package cn.norvavio.pdf.editor.shell.fill.sign.ui

import androidx.constraintlayout.compose.ConstrainScope

/**
 * Four links to the parent, with no margin on any side.
 */
internal object ConstraintTopBottomLayout : Function1<ConstrainScope, Unit> {
  override fun invoke(scope: ConstrainScope) {
    scope.start.linkTo(scope.parent.start)
    // The same body appears in ConstraintTopBottomLayout2; a change to one is not carried to the
    // other.
    scope.end.linkTo(scope.parent.end)
    scope.top.linkTo(scope.parent.top)
    scope.bottom.linkTo(scope.parent.bottom)
  }
}
