/*
 * Computes the last value a stepped progression actually reaches without passing end, for Int and
 * Long, measuring the gap with a modulo that is never negative.
 */
package app.lang

private fun diffModuloInt(x: Int, y: Int, z: Int) = modInt(modInt(x, z) - modInt(y, z)    , z)
private fun modInt(x: Int, y: Int): Int = (x % y).let { if (it < 0) it + y else it }

private fun diffModuloLong(x: Long, y: Long, z: Long) = modLong(modLong(x, z) - modLong(y, z), z)
private fun modLong(x: Long, y: Long): Long = (x % y).let { if (it < 0) it + y else it }

fun progressionLastElement(
    start: Int, end: Int, step: Int,
): Int = when {
    // Example: start 0, end 10, step 3 gives a gap of 1, so the result is 9 (0, 3, 6, 9). A start
    // at or past end returns end unchanged.
    step > 0 -> if (start >= end) end else end - diffModuloInt(end, start, step)
    step < 0 -> if (start <= end) end else end + diffModuloInt(start, end, -step)
    else -> throw IllegalArgumentException("Step is zero.")
}
fun progressionLastElementLong(
    start: Long, end: Long, step: Long,
): Long = when {
    step > 0L -> if (start >= end) end else end - diffModuloLong(end, start, step)
    step < 0L -> if (start <= end) end else end + diffModuloLong(start, end, -step)
    else -> throw IllegalArgumentException("Step is zero.")
}
