package cn.norvavio.pdf.editor.shell.fill.sign.ui

import androidx.constraintlayout.compose.c0_2
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.w_2

import o0.h_2

/**
 * Same shape as ConstraintSpacer24Layout but with other anchors and the value 12.
 */
internal object ConstraintSpacer12Layout : Function1<ConstrainScope, Unit> {
  override fun invoke(scope: ConstrainScope) {
    val target = scope.d()
    // default-argument variants: the mask tells which trailing margins keep their defaults
    c0_2.a_2.a(
      scope.c(),
      target.b(),
      h_2.i(12),
      0.0f,
      4,
      null
    )
    // Unlike the first link, mask 6 lets both trailing 0.0f values fall back to defaults.
    w_2.a_2.a(
      scope.f(),
      target.e(),
      0.0f,
      0.0f,
      6,
      null
    )
    w_2.a_2.a(
      scope.b(),
      target.a(),
      0.0f,
      0.0f,
      6,
      null
    )
  }
}
