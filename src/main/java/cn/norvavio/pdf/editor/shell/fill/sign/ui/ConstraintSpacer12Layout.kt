/*
 * Pins a composable to its parent's end with a 12 dp margin and to the parent's top and bottom,
 * which centres it vertically.
 */
package cn.norvavio.pdf.editor.shell.fill.sign.ui

import androidx.constraintlayout.compose.ConstrainScope

import androidx.compose.ui.unit.dp

internal object ConstraintSpacer12Layout : Function1<ConstrainScope, Unit> {
  override fun invoke(scope: ConstrainScope) {
    val target = scope.parent
    scope.end.linkTo(target.end, 12.dp)
    scope.top.linkTo(target.top)
    scope.bottom.linkTo(target.bottom)
  }
}
