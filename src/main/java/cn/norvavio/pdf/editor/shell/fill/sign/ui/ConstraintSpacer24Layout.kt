package cn.norvavio.pdf.editor.shell.fill.sign.ui

import androidx.constraintlayout.compose.ConstrainScope

import androidx.compose.ui.unit.dp

internal object ConstraintSpacer24Layout:Function1<ConstrainScope, Unit>{
  override fun invoke(scope:ConstrainScope) {
    // The parent reference is read once and reused for all three links.
    val target = scope.parent
    scope.start.linkTo(target.start, 24.dp)
    scope.top.linkTo(target.top)
    scope.bottom.linkTo(target.bottom)
  }
}
