/*
 * Owns an UndoManager and feeds operations into the current action, stamping each with the
 * recorder's sequence counter. reset clears state but leaves the recorder usable. release drops
 * the manager, after which reset does nothing.
 */
package app.undo2;

public class UndoRecorder {

    public interface Callback {}

    UndoManager manager;
    UndoAction currentAction;
    int sequence;
    boolean enabled;
    int revision;
    private Callback listener;

    public UndoRecorder() {
        this.manager = new UndoManager();
        this.currentAction = null;
        this.sequence = 0;
        this.enabled = true;
        this.revision = 0;
    }

    /**
     * Clears the manager, the current action and the sequence, but keeps enabled and revision;
     * after release, the null manager makes this a no-op.
     */
    public void reset() {

        if (this.manager == null)
            return;

        this.manager.reset();
        this.currentAction = null;
        this.sequence = 0;
    }

    public void release() {
        if (this.manager != null) {
            this.manager.release();
            this.manager = null;
        }
        this.currentAction = null;
    }

    public UndoManager getManager() {
        return this.manager;
    }

    public boolean isEnabled() { return this.enabled; }
    public final int getRevision() { return this.revision; }

    public void setListener(Callback listener) {
        this.listener = listener;
    }

    /**
     * When disabled, the operation is dropped without a sequence number. The counter is not
     * advanced here, and currentAction must already be set.
     */
    public void record(UndoOperation operation) {
        if (this.enabled) {
            operation.sequenceNumber = this.sequence;
            this.currentAction.addChild(operation);
        }
    }
}
