package util.immutable

/**
 * 外部の変更から保護された Immutable Set
 */
interface ImmutableSet<out E> : ImmutableCollection<E>, Set<E>
