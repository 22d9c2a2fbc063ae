/*
 * Presents the keys of a ConvertResult as a mutable set, sending every read and write straight to
 * that backing object instead of holding elements of its own. The bulk operations check mutability
 * first and then fall back to the inherited per-element loops. build() seals the backing object
 * and hands back this same instance as a read-only Set. Java serialization works only once the
 * backing object is read-only; before that, writeReplace throws.
 */
package app.mapbuilder

import java.io.NotSerializableException
import java.io.Serializable

@PublishedApi
internal class KeysSet<E>(private val backing: ConvertResult<E, *>) : kotlin.collections.AbstractMutableSet<E>(), Serializable {

    constructor() : this(ConvertResult<E, Nothing>())

    constructor(initialCapacity: Int) : this(ConvertResult<E, Nothing>(initialCapacity))

    /**
     * A non-negative result from addKey counts as a change, and any negative result reports that
     * nothing was added; remove reads removeKey the same way.
     */
    override fun add(element: E): Boolean = backing.addKey(element) >= 0

    override fun addAll(elements: Collection<E>): Boolean {
        // Reject changes early when the backing map is read-only
        backing.checkIsMutable()
        return super.addAll(elements)
    }

    fun build(): Set<E> {
        backing.build()
        return this
    }

    override fun clear() = backing.clear()

    override operator fun contains(element: E): Boolean = backing.containsKey(element)

    override val size: Int get() = backing.size

    override fun isEmpty(): Boolean = backing.isEmpty()

    override fun iterator(): MutableIterator<E> = backing.keysIterator()

    override fun remove(element: E): Boolean = backing.removeKey(element) >= 0

    override fun removeAll(elements: Collection<E>): Boolean {
        // Reject changes early when the backing map is read-only
        backing.checkIsMutable()
        return super.removeAll(elements)
    }

    override fun retainAll(elements: Collection<E>): Boolean {
        // Reject changes early when the backing map is read-only
        backing.checkIsMutable()
        return super.retainAll(elements)
    }

    private fun writeReplace(): Any {
        if (backing.isReadOnly) return SerializedCollection(
            this,
            1
        )
        throw NotSerializableException("The set cannot be serialized while it is being built.")
    }
}
