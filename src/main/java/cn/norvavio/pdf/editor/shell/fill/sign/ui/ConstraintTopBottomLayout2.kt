package cn.norvavio.pdf.editor.shell.fill.sign.ui

import androidx.constraintlayout.compose.c0_2
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.w_2

/**
 * Identical to ConstraintTopBottomLayout; a change to one does not reach the other.
 */
internal object ConstraintTopBottomLayout2 : Function1<ConstrainScope, Unit> {
  override fun invoke(scope: ConstrainScope) {
    // default-argument variants: the mask tells which trailing margins keep their defaults
    c0_2.a_2.a(
      scope.e(),
      scope.d().d(),
      0.0f,
      0.0f,
      6,
      null
    )
    c0_2.a_2.a(
      scope.c(),
      scope.d().b(),
      0.0f,
      0.0f,
      6,
      null
    )
    w_2.a_2.a(
      scope.f(),
      scope.d().e(),
      0.0f,
      0.0f,
      6,
      null
    )
    w_2.a_2.a(
      scope.b(),
      scope.d().a(),
      0.0f,
      0.0f,
      6,
      null
    )
  }
}
