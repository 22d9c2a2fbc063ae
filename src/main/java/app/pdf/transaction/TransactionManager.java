/*
 * Wraps an UndoRecorder whose revision value gates the work: commands are recorded only while the
 * revision equals 1, and a revision of 2 or 3 counts as busy. Listeners added here go to a
 * deduplicated queue that the recorder calls back. A separate list is attached as the
 * UndoManager's listener.
 */
package app.pdf.transaction;

import check.Preconditions;

import app.undo2.UndoManager;
import app.undo2.UndoRecorder;

import java.util.ArrayList;

public class TransactionManager {

    private UndoRecorder engine;
    private CommandQueue queue;
    private ListenerList listeners;

    public TransactionManager() {
        engine = new UndoRecorder();
        queue = new CommandQueue();
        listeners = new ListenerList();

        engine.setListener(queue);
        UndoManager manager = engine.getManager();
        // The manager merges within 3000 ms, has a limit of 50 and starts with recording off. The
        // queue and list are wired in before any command can arrive.
        manager.setMergeIntervalMillis(3000L);
        manager.setLimit(50);
        manager.setRecording(false);
        manager.setListener(listeners);
    }

    public synchronized void addCommand(BaseCommand command) {
        // The assertion follows the check, so when the revision is not 1 the command is dropped
        // and the precondition reports the failure.
        boolean success = engine.getRevision() == 1;
        if (success) {
            submitCommand(command);
        }

        Preconditions.assertTrue("PDFTransaction.addCommand failed", success);
    }

    public synchronized void addListener(Listener listener) {
        queue.add(listener);
    }

    public synchronized boolean canUndo() {
        return engine.isEnabled() && (engine.getRevision() == 1);
    }

    public synchronized void clear() {
        // Releases the engine and also forgets every listener added through addListener.
        engine.release();
        queue.clear();
    }

    public synchronized boolean isIdle() {
        return engine.getRevision() == 1;
    }

    public synchronized boolean isBusy() {
        int status = engine.getRevision();
        return status == 2 || status == 3;
    }

    /**
     * After a save the document is reopened, so commands recorded before it no longer apply.
     */
    public synchronized void markSaved() {
        // This is the same reset that start performs, so after a save the engine is back in its
        // starting state.
        engine.reset();
    }

    public synchronized void start() {
        engine.reset();
    }

    synchronized void submitCommand(BaseCommand command) {
        engine.record(command);
    }

    private static class CommandQueue implements UndoRecorder.Callback, Listener {
        private ArrayList<Listener> commands;

        public CommandQueue() {
            commands = new ArrayList<>();
        }

        public void add(Listener listener) {
            if (!commands.contains(listener)) {
                commands.add(listener);
            }
        }

        public void clear() {
            commands.clear();
        }
    }

    private static class ListenerList implements UndoManager.Listener {
        private ArrayList<UndoManager.Listener> items;

        public ListenerList() {
            items = new ArrayList<>();
        }
    }
}
