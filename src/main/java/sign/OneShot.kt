/*
 * Hands out its value once; every later takeOnce returns null.
 */
package sign

open class OneShot<T>(private val value: T) {
    private var consumed = false
    fun takeOnce(): T? = if (consumed) null else {
        consumed = true
        value
    }
}
