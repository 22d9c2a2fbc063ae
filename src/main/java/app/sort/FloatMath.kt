/*
 * Returns the largest or smallest of one or more floats by folding kotlin.math max or min over
 * them; a NaN anywhere yields NaN.
 */
package app.sort

import kotlin.math.max
import kotlin.math.min

object FloatMath {

    /** 获取最大值 */
    @JvmStatic
    fun maxOf(a: Float, vararg vs: Float): Float {
        var mm = a
        for (v in vs) {
            mm = max(mm, v)
        }
        return mm
    }

    /** 获取最小值 */
    @JvmStatic
    fun minOf(a: Float, vararg vs: Float): Float {
        var mm = a
        for (v in vs) {
            mm = min(mm, v)
        }
        return mm
    }
}
