/*
 * List contract whose change operations are declared to return an ImmutableListBuilderBase instead
 * of Unit or Boolean; builder() gives a MutableList whose build() yields one back for batched
 * edits.
 */
package util.immutable

/**
 * 外部の変更から保護された Immutable List
 */
interface ImmutableListBuilderBase<E> : ImmutableList<E>, ImmutableCollection<E> {
    fun filter(predicate: (E) -> Boolean): ImmutableListBuilderBase<E>
    fun add(index: Int, element: E): ImmutableListBuilderBase<E>
    fun add(element: E): ImmutableListBuilderBase<E>
    fun addAll(elements: Collection<E>): ImmutableListBuilderBase<E>
    fun removeAt(index: Int): ImmutableListBuilderBase<E>
    fun builder(): Builder<E>
    fun remove(element: E): ImmutableListBuilderBase<E>
    fun removeAll(elements: Collection<E>): ImmutableListBuilderBase<E>
    fun set(index: Int, element: E): ImmutableListBuilderBase<E>

    interface Builder<E> : MutableList<E> {
        fun build(): ImmutableListBuilderBase<E>
    }
}
