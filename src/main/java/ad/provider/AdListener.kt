/*
 * Defines the callback pair a loader uses to report a loaded ad or an error string.
 */
package ad.provider

interface AdListener<T> {
    fun onLoaded(ad: T)
    fun onFailed(error: String)
}
