/*
 * Read-only map; builder() gives a mutable map that build() turns back.
 */
package util.immutable

/**
 * 外部の変更から保護された Immutable Map
 */
interface ImmutableMap<K, V> : Map<K, V> {
    fun builder(): MapBuilder<K, V>

    interface MapBuilder<K, V> : MutableMap<K, V> {
        fun build(): ImmutableMap<K, V>
    }
}
