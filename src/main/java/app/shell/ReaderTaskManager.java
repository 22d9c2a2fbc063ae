package app.shell;

import util.function.Cancelable;

/**
 * The document task that runs now (a save as), so that another screen can cancel it.
 */
public class ReaderTaskManager {

    private Cancelable currentTask;

    public synchronized Cancelable getCurrentTask() {
        return currentTask;
    }

    public synchronized void setCurrentTask(Cancelable task) {
        this.currentTask = task;
    }
}
