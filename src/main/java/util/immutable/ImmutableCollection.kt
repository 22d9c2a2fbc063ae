package util.immutable

/**
 * 外部の変更を許可しない Immutable Collection
 */
interface ImmutableCollection<out E> : Collection<E>
