package rng

import kotlin.random.Random

/**
 * A Random whose bits come from the java.util.Random that [backingRandom] returns.
 */
abstract class BaseRandom : Random() {
    abstract fun backingRandom(): java.util.Random

    // The top bitCount bits of one nextInt; 0 when bitCount is 0.
    override fun nextBits(bitCount: Int): Int =
        (backingRandom().nextInt() ushr (32 - bitCount)) and (-bitCount shr 31)
}
