package extensions

import android.content.res.Resources

/** These density-independent pixels in screen pixels. */
fun Float.dpToPx(): Float = this * Resources.getSystem().displayMetrics.density
