package cn.norvavio.pdf.editor.shell.fill.sign.ui

import androidx.constraintlayout.compose.c0_2
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.w_2

internal class SpacerConstraintLayout(
  private val spacer:ConstrainedLayoutReference
) : Function1<ConstrainScope, Unit> {
  /**
   * Anchors scope.c() to the spacer rather than to scope.d(), unlike the other two links.
   */
  override fun invoke(scope: ConstrainScope) {
    // default-argument variants: the mask tells which trailing margins keep their defaults
    c0_2.a_2.a(
      scope.c(),
      spacer.d(),
      0.0f,
      0.0f,
      6,
      null
    )
    // scope.d() is fetched again for each link instead of being held in a local.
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
