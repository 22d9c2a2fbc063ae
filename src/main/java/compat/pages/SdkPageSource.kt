package compat.pages

import app.compat.SuppressionCompat
import app.random.ThreadLocalRandomProvider
import source.PageSource

/**
 * A [SuppressionCompat] that supplies a [ThreadLocalRandomProvider] when the SDK level
 * is unknown or at least 34, and otherwise the superclass's [PageSource].
 */
open class SdkPageSource : SuppressionCompat() {

    /**
     * `android.os.Build.VERSION.SDK_INT`, read once by reflection.
     *
     * Null when the field is unavailable or its value is not positive.
     */
    private object SdkVersionHolder {
        /**
         * Any reflection failure (class or field absent, or a value that is not an Int) becomes
         * null instead of throwing. The holder object initializes once, on first access.
         */
        val sdkInt: Int? = runCatching {
            val buildVersionClass = Class.forName("android.os.Build\$VERSION")
            val fieldSdkInt = buildVersionClass.getField("SDK_INT")
            (fieldSdkInt.get(null) as? Int)
        }.getOrNull()?.takeIf { it > 0 }
    }

    private fun isAtLeastSdk(target: Int): Boolean {
        val current = SdkVersionHolder.sdkInt
        // Null counts as new enough, so an unknown platform takes the newer path.
        return current == null || current >= target
    }

    override fun createDelegate(): PageSource {
        return if (isAtLeastSdk(34)) {
            ThreadLocalRandomProvider()
        } else {
            super.createDelegate()
        }
    }
}
