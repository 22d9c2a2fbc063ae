/*
 * Modifier node that forwards each rotary scroll pass to its own callback. Both callbacks are
 * mutable, so they can be replaced after the node is created. A pass whose callback is null
 * returns false without doing anything.
 */
package rotary

import androidx.compose.ui.Modifier

class RotaryScrollNode(
    var rotaryScrollEventCallback: ((RotaryScrollEvent) -> Boolean)?,
    var preRotaryScrollEventCallback: ((RotaryScrollEvent) -> Boolean)?
) : Modifier.Node(), RotaryScrollHandler {

    override fun onPreRotaryScrollEvent(event: RotaryScrollEvent): Boolean {
        return preRotaryScrollEventCallback?.invoke(event) ?: false
    }

    override fun onRotaryScrollEvent(event: RotaryScrollEvent): Boolean {
        return rotaryScrollEventCallback?.invoke(event) ?: false
    }
}
