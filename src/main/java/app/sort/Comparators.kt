/*
 * Builds comparators that compare by key selectors in order, where the first unequal key decides.
 * Null keys sort before non-null ones, and identical references count as equal.
 */
package app.sort

import java.util.Comparator

object Comparators {

    /** 构建多字段联合排序 */
    @JvmStatic
    fun <T> comparator(vararg selectors: (T) -> Comparable<*>?): Comparator<T> {
        // An empty selector list throws IllegalArgumentException.
        require(selectors.isNotEmpty())
        return Comparator { a, b -> compareBySelectors(selectors, a, b) }
    }

    /** 比较核心 */
    @Suppress("UNCHECKED_CAST")
    private fun <T> compareBySelectors(
        selectors: Array<out (T) -> Comparable<*>?>,
        a: T, b: T
    ): Int = compareWithSelectors(a, b, selectors)

    /** 处理 null 安全比较 */
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun <T : Comparable<*>> compareNullable(va: T?, vb: T?): Int = when {
        va === vb -> 0
        va == null -> -1
        vb == null -> 1
        else -> (va as Comparable<Any?>).compareTo(vb)
    }

    private fun <T> compareWithSelectors(
        a: T, b: T,
        selectors: Array<out (T) -> Comparable<*>?>
    ): Int {
        // For example, with keys (name, age), ("a", 3) and ("a", 5) tie on name, and then 3 < 5
        // gives a negative result.
        for (sel in selectors) {
            val va = sel(a)
            val vb = sel(b)
            val d = compareNullable(va, vb)
            if (d != 0) return d
        }
        return 0
    }
}
