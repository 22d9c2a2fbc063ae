/*
 * Contract for a reversible edit; each method returns whether it succeeded.
 */
package formfill.undo;

public interface UndoAction {
    boolean redo();

    boolean undo();
}
