/*
 * Adds rotary scroll handling to a modifier chain by appending an OnRotaryScrollEventElement built
 * from the callback.
 */
package rotary

import androidx.compose.ui.Modifier

fun Modifier.rotaryScrollable(
    onRotaryScrollEvent: (RotaryScrollEvent) -> Boolean
): Modifier {
    return this.then(OnRotaryScrollEventElement(onRotaryScrollEvent))
}
