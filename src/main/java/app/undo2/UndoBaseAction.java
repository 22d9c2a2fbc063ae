package app.undo2;

/**
 * An operation that is itself an undo step; UndoAction and UndoBatchAction are the kinds.
 */
public abstract class UndoBaseAction extends UndoOperation {}
