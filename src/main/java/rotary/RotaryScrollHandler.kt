package rotary

import androidx.compose.ui.node.h_2

/**
 * Each method returns true when the event was handled.
 */
interface RotaryScrollHandler : h_2 {
    fun onPreRotaryScrollEvent(event: RotaryScrollEvent): Boolean
    fun onRotaryScrollEvent(event: RotaryScrollEvent): Boolean
}
