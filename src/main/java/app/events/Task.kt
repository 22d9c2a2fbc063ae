/*
 * A work item run against a FallbackDelegate, with a fixed priority and weight.
 */
package app.events

import delegate.FallbackDelegate

abstract class Task(@JvmField val priority: Int, @JvmField val weight: Int) {
    abstract fun run(event: FallbackDelegate)
}
