package cn.norvavio.pdf.editor.shell.fill.sign.ui

import androidx.constraintlayout.compose.c0_2
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.w_2

/**
 * Anchors scope.e() to spacer.b(), not to scope.d(); the other two links go to scope.d().
 */
internal class SpacerBottomConstraintLayout(private val spacer: ConstrainedLayoutReference) : Function1<ConstrainScope, Unit> {
  override fun invoke(scope: ConstrainScope) {
    // default-argument variants: the mask tells which trailing margins keep their defaults
    c0_2.a_2.a(
      scope.e(),
      spacer.b(),
      0.0f,
      0.0f,
      6,
      null
    )
    // All three links use mask 6, so every trailing 0.0f is replaced by its default.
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
