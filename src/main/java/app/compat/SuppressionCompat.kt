/*
 * Adds a suppressed exception through Throwable.addSuppressed when the SDK level is 19 or higher
 * or cannot be read, and otherwise falls back to ThrowableSuppressor's handling.
 */
package app.compat

import app.lang.ThrowableSuppressor

open class SuppressionCompat: ThrowableSuppressor() {
    override fun addSuppressed(cause: Throwable, exception: Throwable) {
        if (SdkVersion.sdkInt == null || SdkVersion.sdkInt!! >= 19) {
            cause.addSuppressed(exception)
            return
        }
        // otherwise
        super.addSuppressed(cause, exception)
    }

    /** Platform SDK version read reflectively; null when unavailable or not positive. */
    private object SdkVersion {
        /**
         * Read once when the object is first used; any reflection error gives null.
         */
        val sdkInt: Int? = try {
            val target = Class.forName("android.os.Build\$VERSION")
            val field = target.getField("SDK_INT")
            field?.get(null)?.let { it as? Int }?.let { sdkInt -> if (sdkInt > 0) sdkInt else null }
        } catch (e: Throwable) {
            null
        }
    }
}
