/*
 * Pairs a before and after snapshot with the source that produced them; its package-private
 * constructor is called by CommandSource.pushSnapshot.
 */
package app.pdf.transaction;

public class SnapshotCommand extends BaseCommand {
    private CommandSource owner;
    private Snapshot before;
    private Snapshot after;

    SnapshotCommand(int size, CommandSource owner, Snapshot before, Snapshot after) {
        super(size);
        this.owner = owner;
        this.before = before;
        this.after = after;
    }

}
