/*
 * Owns the current snapshot of an editing source and records undoable changes by swapping in a
 * copy.
 */
package app.pdf.transaction;

public abstract class CommandSource<DataType extends Snapshot> {
    private DataType snapshot;
    protected TransactionManager manager;

    public CommandSource(DataType snapshot) {
        this.snapshot = snapshot;
    }

    protected final DataType getSnapshot() {
        return snapshot;
    }

    protected int getBufferSize() {
        return 128 * 1024;
    }

    /**
     * @return true if push success, or false
     */
    protected final boolean pushSnapshot() {
        // Nothing is recorded when no manager is attached or when canUndo is false.
        if (manager == null || !manager.canUndo()) {
            return false;
        }

        // The old snapshot becomes the command's before state and the copy becomes current, so
        // later edits touch only the copy.
        DataType dataType = (DataType) this.snapshot.copy();
        SnapshotCommand command = new SnapshotCommand(getBufferSize(), this, this.snapshot, dataType);
        snapshot = dataType;
        manager.submitCommand(command);

        return true;
    }

    public void dispose() {
        manager = null;
    }
}
