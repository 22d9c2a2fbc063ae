/*
 * create builds a node that has the callback and no pre-event callback. update reuses the existing
 * node, swapping in the current callback and clearing the pre-event one. Because equality is the
 * identity of the callback, Compose skips update when the same lambda instance is passed again.
 */
package rotary

import androidx.compose.ui.node.ModifierNodeElement

/**
 * Creates the [RotaryScrollNode] for [rotaryScrollable] and hands a new callback to it in place.
 */
internal class OnRotaryScrollEventElement(
    private val onRotaryScrollEvent: (RotaryScrollEvent) -> Boolean
) : ModifierNodeElement<RotaryScrollNode>() {

    override fun create(): RotaryScrollNode = RotaryScrollNode(onRotaryScrollEvent, null)

    override fun update(node: RotaryScrollNode) {
        node.rotaryScrollEventCallback = onRotaryScrollEvent
        node.preRotaryScrollEventCallback = null
    }

    override fun equals(other: Any?): Boolean =
        other is OnRotaryScrollEventElement && other.onRotaryScrollEvent === onRotaryScrollEvent

    override fun hashCode(): Int = onRotaryScrollEvent.hashCode()
}
