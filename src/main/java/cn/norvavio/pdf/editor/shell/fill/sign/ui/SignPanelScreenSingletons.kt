/*
 * Keeps one shared composable lambda that draws nothing, created once through
 * composableLambdaInstance under its own key so every use gets the same instance. Its body either
 * skips or, while tracing is on, emits an empty start and end trace pair.
 */
package cn.norvavio.pdf.editor.shell.fill.sign.ui

import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart

internal object SignPanelScreenSingletons {
    // Composable content that emits nothing.
    @Suppress("UNCHECKED_CAST")
    val lambda: Function2<Composer, Int, Unit> = composableLambdaInstance(
        -1524172791,
        false,
        { composer: Composer, changed: Int ->
            if ((changed and 0xb) == 2 && composer.skipping) {
                // Skipping happens only when the changed bits masked with 0xb equal 2 and the
                // composer is already skipping.
                composer.skipToGroupEnd()
            } else {
                if (isTraceInProgress()) {
                    traceEventStart(
                        -1524172791,
                        changed,
                        -1,
                        "cn.norvavio.pdf.editor.shell.fill.sign.ui.ComposableSingletons\$SignPanelScreenKt.lambda-1.<anonymous> (SignPanelScreen.kt:186)"
                    )
                }
                if (isTraceInProgress()) traceEventEnd()
            }
        }
    ) as Function2<Composer, Int, Unit>
}
