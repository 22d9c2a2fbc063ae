/*
 * Wraps java.util.Arrays.equals for short, int, byte and long arrays as statics callable from
 * Java. Two nulls compare equal, one null does not, and otherwise the lengths and every element
 * must match.
 */
package arrays

import java.util.Arrays

object ArrayEquals : ArrayBase(){
    @JvmStatic
    fun equalsShortArray(first: ShortArray?, second: ShortArray?): Boolean {
        return Arrays.equals(first, second)
    }

    @JvmStatic
    fun equalsIntArray(first: IntArray?, second: IntArray?): Boolean {
        return Arrays.equals(first, second)
    }

    @JvmStatic
    fun equalsByteArray(first: ByteArray?, second: ByteArray?): Boolean {
        return Arrays.equals(first, second)
    }

    @JvmStatic
    fun equalsLongArray(first: LongArray?, second: LongArray?): Boolean {
        return Arrays.equals(first, second)
    }

}
