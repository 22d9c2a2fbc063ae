/*
 * Collects tasks, sorts them by priority, and runs at most one per pass. performTasks sorts the
 * stored list in place, then walks a copy of it. The first SimpleTask whose two support checks
 * pass is performed and recorded as currentTask. A task that is skipped decides through its
 * next-task checks whether the walk continues. The callback runs after every pass, whether or not
 * any task ran.
 */
package app.task2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import app.log.Logger;

public class TaskManager {
    private List<AbsTask> tasks = new ArrayList();
    private AbsTask currentTask;
    private Runnable callback;

    /**
     * Volatile because markDialogShown is not synchronized and may be called outside the manager's
     * lock.
     */
    private volatile boolean dialogShown = false;

    public synchronized void addTask(AbsTask task) {
        this.tasks.add(task);
    }

    private void runCallback() {
        if (callback != null) {
            callback.run();
        }
    }

    private void sortTasks(List<AbsTask> tasks) {
        this.sortByPriority(tasks);
    }

    // Highest priority first.
    private void sortByPriority(List<AbsTask> tasks) {
        if (tasks != null && !tasks.isEmpty() && tasks.size() > 1) {

            // Collections.sort is stable, so tasks with equal priority keep the order in which
            // they were added.
            Collections.sort(tasks, new Comparator<AbsTask>() {
                public int compare(AbsTask a, AbsTask b) {
                    // Example: a=5, b=2 gives diff -3, so the result is -1 and a sorts before b.
                    int diff = b.getPriority() - a.getPriority();
                    return diff == 0 ? 0 : (diff > 0 ? 1 : -1);
                }
            });
        }
    }

    // Performs the first supported task; a skipped task decides whether the following ones are tried.
    private void performNextTask(Iterator<AbsTask> iterator) {
        // Recursion ends when the list is exhausted, when a task is performed, or when a skipped
        // task blocks the ones after it.
        if (iterator.hasNext()) {
            final AbsTask task = iterator.next();
            // A task that is not a SimpleTask also ends the walk, because nothing after it is
            // tried.
            if (task instanceof SimpleTask) {
                SimpleTask simpleTask = (SimpleTask) task;
                boolean isSupport = simpleTask.isSupportTask2();

                boolean isShouldDoTask = simpleTask.isSupportTaskExtraCondition();

                Logger.debug("TaskManager", "TaskManager current task doTask  isSupportTask:" + isSupport
                        + " taskId:" + simpleTask.getTaskId() + " isSupportTaskExtraCondition:" + isShouldDoTask);
                if (isSupport && isShouldDoTask) {
                    this.currentTask = simpleTask;

                    simpleTask.perform();

                    // Runs after perform returns, whatever perform's result was.
                    markDialogShown(simpleTask, true);

                    Logger.debug("TaskManager", "TaskManager current task doTask--------- taskId:" + simpleTask.getTaskId());
                } else {
                    Logger.debug("TaskManager", "TaskManager" + "next task doTask"
                            + " isSupportNextTask:" + simpleTask.isSupportNextTask()
                            + " taskId:" + simpleTask.getTaskId()
                            + " performTask"
                            + " isSupportNextTaskExtraCondition:" + simpleTask.isSupportNextTaskExtraCondition());
                    if (simpleTask.isSupportNextTask() && simpleTask.isSupportNextTaskExtraCondition()) {
                        this.performNextTask(iterator);
                    }
                }
            }
        }
    }

    private void performActualTask(List<AbsTask> tasks) {
        if (tasks != null && !tasks.isEmpty()) {
            Logger.debug("TaskManager", "TaskManager performActualTask:" + tasks);
            // Walks a copy, so tasks added to the live list during perform do not affect the
            // running iteration.
            List<AbsTask> list = new ArrayList();
            list.addAll(tasks);
            this.performNextTask(list.iterator());
        }
    }

    public synchronized List<AbsTask> getTasks() {
        return this.tasks;
    }

    // Once set to true, dialogShown stays true.
    public void markDialogShown(AbsTask task, boolean show) {
        if (!dialogShown) {
            dialogShown = show;
        }
        Logger.info("TaskManager", "TaskManager--markDialogShown : isShown = " + show);
        Logger.info("TaskManager", "TaskManager--markDialogShown : taskName = " + task.getClass().getName());

    }

    /**
     * Synchronized with addTask, so tasks cannot be added from another thread in the middle of a
     * pass.
     */
    public synchronized void performTasks() {
        Logger.debug("TaskManager", "TaskManager to performTasks");
        this.sortTasks(this.tasks);
        this.performActualTask(this.tasks);
        runCallback();
    }


}
