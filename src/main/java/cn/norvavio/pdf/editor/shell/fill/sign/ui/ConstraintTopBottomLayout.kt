package cn.norvavio.pdf.editor.shell.fill.sign.ui

import androidx.constraintlayout.compose.c0_2
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.w_2

/**
 * Four links with mask 6, so no explicit margin is used on any side.
 */
internal object ConstraintTopBottomLayout : Function1<ConstrainScope, Unit> {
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
    // The same body appears in ConstraintTopBottomLayout2; a change to one is not carried to the
    // other.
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
