/*
 * Base for tasks that TaskManager will consider; other AbsTask subclasses are skipped.
 */
package app.task2;

import android.app.Activity;

public abstract class SimpleTask extends AbsTask {
    public SimpleTask(int pri, Activity ac, String ti) {
        super(pri, ac, ti);
    }
}
