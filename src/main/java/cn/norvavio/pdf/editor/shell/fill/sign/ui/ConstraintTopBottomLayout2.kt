/*
 * Links all four edges of a composable to its parent with no margins, which centres it on both
 * axes.
 */
package cn.norvavio.pdf.editor.shell.fill.sign.ui

import androidx.constraintlayout.compose.ConstrainScope

internal object ConstraintTopBottomLayout2 : Function1<ConstrainScope, Unit> {
  override fun invoke(scope: ConstrainScope) {
    scope.start.linkTo(scope.parent.start)
    scope.end.linkTo(scope.parent.end)
    scope.top.linkTo(scope.parent.top)
    scope.bottom.linkTo(scope.parent.bottom)
  }
}
