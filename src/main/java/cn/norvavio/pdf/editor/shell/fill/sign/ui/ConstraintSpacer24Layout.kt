package cn.norvavio.pdf.editor.shell.fill.sign.ui

import androidx.constraintlayout.compose.c0_2
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.w_2

import o0.h_2

internal object ConstraintSpacer24Layout:Function1<ConstrainScope, Unit>{
  override fun invoke(scope:ConstrainScope) {
    // scope.d() is read once and reused for all three links.
    val target = scope.d()
    // default-argument variants: the mask tells which trailing margins keep their defaults
    c0_2.a_2.a(
      scope.e(),
      target.d(),
      h_2.i(24),
      0.0f,
      4,
      null
    )
    // Mask 6 here, not 4, so both trailing 0.0f values are replaced by defaults.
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
