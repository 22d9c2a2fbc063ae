/*
 * Exposes the values of a ConvertResult as a live collection: size, lookup, clearing and iteration
 * all act on the backing object, so changes show up on both sides. A value cannot be inserted
 * without a key, so add and addAll always throw, while removals are passed through.
 */
package app.mapbuilder

internal class ValuesView<V>(private val backing: ConvertResult<*, V>) : kotlin.collections.AbstractMutableCollection<V>() {

    override val size: Int get() = backing.size
    override fun add(element: V): Boolean { throw UnsupportedOperationException() }
    override fun addAll(elements: Collection<V>): Boolean { throw UnsupportedOperationException() }
    override fun clear() { backing.clear() }
    override fun contains(element: V): Boolean = backing.containsValue(element)

    override fun isEmpty(): Boolean = backing.isEmpty()

    override fun iterator(): MutableIterator<V> = backing.valuesIterator()
    override fun remove(element: V): Boolean = backing.removeValue(element)
    /**
     * The inherited loop removes each match through the iterator that valuesIterator returns.
     */
    override fun removeAll(elements: Collection<V>): Boolean {
        // Reject changes early when the backing map is read-only
        backing.checkIsMutable()
        return super.removeAll(elements)
    }

    override fun retainAll(elements: Collection<V>): Boolean {
        // Reject changes early when the backing map is read-only
        backing.checkIsMutable()
        return super.retainAll(elements)
    }
}
