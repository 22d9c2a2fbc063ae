/*
 * Declares an empty abstract base with two type parameters and no members.
 */
package app.pdf.generic;

public abstract class TypedHolder<T,C> {
}
