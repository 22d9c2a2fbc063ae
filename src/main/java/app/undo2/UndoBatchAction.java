/*
 * Marker subtype of UndoBaseAction; UndoAction.addChild checks for it by type.
 */
package app.undo2;

public class UndoBatchAction extends UndoBaseAction {}
