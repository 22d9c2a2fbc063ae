package common

import android.content.res.Resources
import kotlin.math.roundToInt

/** The density-independent pixels in whole screen pixels. */
fun dpToPxInt(dp: Int): Int = (dp * Resources.getSystem().displayMetrics.density).roundToInt()
