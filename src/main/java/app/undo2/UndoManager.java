/*
 * Holds recorded undo actions in a list bounded at 50 and in a plain action list. It also keeps
 * settings for the limit, merge interval, recording flag and listener, which the setters only
 * store.
 */
package app.undo2;

import java.util.ArrayList;

import cn.norvavio.base.collections.BoundedList;

public class UndoManager {

    public interface Listener {}

    public BoundedList<UndoAction> recordedActions;
    public ArrayList<UndoAction> actions;

    private boolean paused = false;
    /**
     * Defaults: a 10 000 ms merge interval, a limit of 200, and recording on.
     */
    private long mergeIntervalMillis = 10000L;
    private int limit = 200;
    private boolean recording = true;

    private Listener listener;

    public UndoManager() {
        this.recordedActions = new BoundedList<>(50);
        this.actions = new ArrayList<>();
    }

    /**
     * Swaps in new empty lists rather than clearing them, so references taken earlier keep their
     * old contents.
     */
    public void reset() {
        this.recordedActions = new BoundedList<>(50);
        this.actions = new ArrayList<>();
    }

    /**
     * Drops both lists; readers such as toString then see null fields.
     */
    public void release() {
        this.recordedActions = null;
        this.actions = null;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public void setMergeIntervalMillis(long millis) {
        this.mergeIntervalMillis = millis;
    }

    public void setRecording(boolean recording) {
        this.recording = recording;
    }

    public void setListener(Listener l) {
        this.listener = l;
    }

    @Override
    public String toString() {
        StringBuilder ret = new StringBuilder();
        ret.append(this.getClass().getSimpleName()).append(" undo_actions :\n");
        for (UndoAction action : this.recordedActions) {
            ret.append(action.toString()).append("\n");
        }
        return ret.toString();
    }
}
