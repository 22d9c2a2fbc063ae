/*
 * Abstract base for tasks run by TaskManager, which orders them by priority, highest first.
 * Subclasses answer the isSupport* checks that decide whether a task runs and whether the next
 * task is tried. Identity depends only on the concrete class and taskId, so two instances of one
 * class with equal ids count as the same task. The performed flag here is read by isPerformed, and
 * subclasses may override that to store the flag elsewhere.
 */
package app.task2;

import android.app.Activity;

import java.util.List;

public abstract class AbsTask {
    private int priority;
    private String taskId;
    private boolean performed;
    private Activity activity;
    private List<AbsTask> nextTasks;

    public AbsTask(int pri, Activity ac, String ti) {
        this.priority = pri;
        this.activity = ac;
        this.taskId = ti;
    }

    /**
     * Null-tolerant equality: two nulls are equal, and a null never equals a non-null.
     */
    private boolean objectsEqual(Object a, Object b) {
        return a == b || a != null && a.equals(b);
    }

    /**
     * Instances of different subclasses are never equal, even when their taskIds match.
     */
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        } else {
            return o != null && this.getClass() == o.getClass() && this.objectsEqual(this.taskId, ((AbsTask) o).taskId);
        }
    }

    public abstract boolean perform();

    public abstract boolean isSupportNextTask();

    public abstract boolean isSupportNextTaskExtraCondition();

    public abstract boolean isSupportTask2();

    public abstract boolean isSupportTaskExtraCondition();

    public Activity getActivity() {
        return this.activity;
    }

    public List<AbsTask> getNextTasks() {
        return this.nextTasks;
    }

    public String getTaskId() {
        return this.taskId;
    }

    public int getPriority() {
        return this.priority;
    }

    /**
     * Uses the same two inputs as equals, so tasks that are equal always share a hash; a null
     * taskId contributes 0.
     */
    public int hashCode() {
        return 31 * this.getClass().hashCode() + (this.taskId == null ? 0 : this.taskId.hashCode());
    }

    public boolean isPerformed() {
        return performed;
    }

    public void setNextTasks(List<AbsTask> nextTasks) {
        this.nextTasks = nextTasks;
    }

    public String toString() {
        return "AbsTask{mTaskPriority=" + this.priority + ", mTaskId='" + this.taskId + '\'' + ", mTaskIsPerformed=" + this.performed + '}';
    }
}
