/*
 * Base for undoable commands acting on a FillSignTool: execute runs the subclass's runTask, and
 * undo runs its cleanup.
 */
package base;

import app.resize.FillSignTool;
import app.undo.Command;

public abstract class BaseTask implements Command {
    protected FillSignTool target;

    public BaseTask(FillSignTool target) {
        this.target = target;
    }

    protected abstract void cleanup();

    protected abstract void runTask();

    @Override
    public void execute() {
        runTask();
    }

    @Override
    public void undo() {
        cleanup();
    }
}
