/*
 * Converts dp values to pixels, using either a given Context's display metrics or the system's.
 */
package app.common

import android.content.Context
import android.content.res.Resources
import android.util.TypedValue

fun dpToPx(dp: Int,context: Context): Int {
    // Adding 0.5 before truncating rounds to the nearest pixel: 3 dp at density 1.5 gives 4.5 +
    // 0.5 = 5.
    return (dp * context.resources.displayMetrics.density + 0.5f).toInt()
}

fun Float.dpToPxFloat(): Float {
    return TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP,this,
        Resources.getSystem().displayMetrics
    )
}

fun Int.dpToPxInt():Int{
    return this.toFloat().dpToPxFloat().toInt()
}
