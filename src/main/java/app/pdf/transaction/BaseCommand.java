/*
 * Base for recorded undo commands, holding a size that defaults to 64 KiB (65536).
 */
package app.pdf.transaction;

import app.undo2.UndoOperation;

public abstract class BaseCommand extends UndoOperation {
    private int size;

    public BaseCommand() {
        size = 64 * 1024;
    }

    public BaseCommand(int size) {
        this.size = size;
    }

}
