/*
 * Adds a suppressed exception through a Throwable.addSuppressed method found by reflection, and
 * offers the default Random as a delegate that subclasses can override.
 */
package app.lang

import java.lang.reflect.Method
import kotlin.random.Random

open class ThrowableSuppressor {
    /**
     * The nested object's init runs once, on first access, and stores null when no matching method
     * exists.
     */
    private object SuppressedMethods {

        @JvmField
        val addSuppressedMethod: Method?

        @JvmField
        val getSuppressedMethod: Method?

        init {
            val throwableMethods = Throwable::class.java.methods

            addSuppressedMethod = throwableMethods.find { method ->
                method.name == "addSuppressed" && method.parameterTypes.singleOrNull() == Throwable::class.java
            }

            getSuppressedMethod = throwableMethods.find { method ->
                method.name == "getSuppressed"
            }
        }
    }

    open fun addSuppressed(cause: Throwable, exception: Throwable) {
        // When no method was found, this call does nothing.
        SuppressedMethods.addSuppressedMethod?.invoke(cause, exception)
    }

    open fun createDelegate(): Random = Random.Default
}
