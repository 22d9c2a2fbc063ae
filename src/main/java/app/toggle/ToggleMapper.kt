/*
 * Maps true to ToggleableState.On and false to ToggleableState.Off.
 */
package app.toggle

import androidx.compose.ui.state.ToggleableState as Toggle

object ToggleMapper {
    fun fromBoolean(enabled: Boolean): Toggle = when(enabled) {
        true -> Toggle.On
        false -> Toggle.Off
    }
}
