/*
 * Modifier node contract with a pre-pass and a main pass for rotary scroll events, each returning
 * a Boolean.
 */
package rotary

import androidx.compose.ui.node.DelegatableNode

interface RotaryScrollHandler : DelegatableNode {
    fun onPreRotaryScrollEvent(event: RotaryScrollEvent): Boolean
    fun onRotaryScrollEvent(event: RotaryScrollEvent): Boolean
}
