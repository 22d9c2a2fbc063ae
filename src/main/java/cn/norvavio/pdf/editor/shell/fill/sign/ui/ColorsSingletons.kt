/*
 * Keeps one shared composable lambda that emits no UI, created once through
 * composableLambdaInstance so every use reuses the same instance; its body only skips or brackets
 * a trace event.
 */
package cn.norvavio.pdf.editor.shell.fill.sign.ui

import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart

internal object ColorsSingletons {
    // Composable content that emits nothing.
    @Suppress("UNCHECKED_CAST")
    val lambda: Function2<Composer, Int, Unit> = composableLambdaInstance(
        731642589,
        false,
        { composer: Composer, changed: Int ->
            if ((changed and 0xb) == 2 && composer.skipping) {
                // When the changed bits masked with 0xb equal 2 and the composer is skipping,
                // nothing needs redrawing, so the whole group is skipped.
                composer.skipToGroupEnd()
            } else {
                if (isTraceInProgress()) {
                    traceEventStart(731642589, changed, -1, "cn.norvavio.pdf.editor.shell.fill.sign.ui.ComposableSingletons\$ColorsKt.lambda-1.<anonymous> (Colors.kt:66)")
                }
                if (isTraceInProgress()) traceEventEnd()
            }
        }
    ) as Function2<Composer, Int, Unit>
}
