/*
 * Read-only list contract whose SubList is a view mapping indexes onto a range of a source list.
 * Nested subList calls add offsets onto the same source, so views never chain.
 */
package util.immutable

import util.immutable.internal.ListIndexChecks

/**
 * 外部の変更から保護された Immutable List
 */
interface ImmutableList<out E> : List<E>, ImmutableCollection<E> {
    class SubList<E>(
        private val source: ImmutableList<E>,
        private val offset: Int,
        private val endIndex: Int
    ) : AbstractList<E>(), ImmutableList<E> {
        override var size: Int = endIndex - offset
            private set

        init {
            ListIndexChecks.checkRange(offset, endIndex, source.size)
        }

        override fun subList(fromIndex: Int, toIndex: Int): ImmutableList<E> {
            ListIndexChecks.checkRange(fromIndex, toIndex, size)
            // Offsets compose: subList(1, 3) of a view starting at 2 reads source indexes 3 and 4.
            return SubList(source, offset + fromIndex, offset + toIndex)
        }

        override fun get(index: Int): E {
            ListIndexChecks.checkIndex(index, size)
            return source[offset + index]
        }
    }
}
