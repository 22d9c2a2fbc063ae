/*
 * Undo/redo contract in which each step returns the entry it acted on.
 */
package pdf.annotation;

public interface History<T> {

    T undo();

    T redo();
}
