/*
 * Holds one cached composable lambda, made once by composableLambdaInstance with a fixed key, that
 * emits no UI and only records trace start and end events while tracing is on.
 */
package cn.norvavio.moffice.pdf.shell.sign.compose.ui

import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.runtime.internal.composableLambdaInstance

object ComposableSingletons {
    @Suppress("UNCHECKED_CAST")
    val lambda1: Function2<Composer, Int, Unit> = composableLambdaInstance(543720491, false, { composer: Composer, changed: Int ->
        if ((changed and 0b1011) != 0b0010 || !composer.skipping) {
            if (isTraceInProgress()) {
                traceEventStart(
                    543720491,
                    changed,
                    -1,
                    "cn.norvavio.moffice.pdf.shell.sign.compose.ui.ComposableSingletons\$SignTypeSelectorKt.lambda-1.<anonymous> (SignTypeSelector.kt:55)"
                )
            }
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            composer.skipToGroupEnd()
        }
    }) as Function2<Composer, Int, Unit>
}
