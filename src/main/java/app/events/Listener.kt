/*
 * Callback contract that receives a FallbackDelegate event.
 */
package app.events

import delegate.FallbackDelegate

interface Listener {
    fun onEvent(event: FallbackDelegate)
}
