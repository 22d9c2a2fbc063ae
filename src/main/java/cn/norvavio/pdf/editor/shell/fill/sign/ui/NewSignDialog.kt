package cn.norvavio.pdf.editor.shell.fill.sign.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver

/**
 * Gives ON_ANY until the first event arrives. After that it holds the latest event.
 */
@Composable
internal fun Lifecycle.observeAsState(): State<Lifecycle.Event> {
    val state = remember { mutableStateOf(Lifecycle.Event.ON_ANY) }
    // Keyed on the lifecycle, so a different lifecycle removes the old observer and registers a
    // new one.
    DisposableEffect(this) {
        val observer = LifecycleEventObserver { _, event ->
            state.value = event
        }
        this@observeAsState.addObserver(observer)
        // Removing the observer stops it from holding the state after the composable leaves.
        onDispose {
            this@observeAsState.removeObserver(observer)
        }
    }
    return state
}
