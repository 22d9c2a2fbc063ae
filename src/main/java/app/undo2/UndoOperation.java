/*
 * Base type for undo entries, carrying the sequence number that UndoRecorder.record stamps.
 */
package app.undo2;

abstract public class UndoOperation {
    int sequenceNumber;
}
