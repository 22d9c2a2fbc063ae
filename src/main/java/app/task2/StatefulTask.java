/*
 * Keeps the performed flag in the shared TaskStateRegistry keyed by concrete class, so every
 * instance of one subclass shares a single flag.
 */
package app.task2;

import android.app.Activity;

public abstract class StatefulTask extends SimpleTask {
    public StatefulTask(int pri, Activity ac, String ti) {
        super(pri, ac, ti);
    }

    public boolean isPerformed() {
        return TaskStateRegistry.getInstance().isPerformed(this);
    }

    public void setPerformed(boolean isPerformed) {
        TaskStateRegistry.getInstance().setPerformed(this, isPerformed);
    }
}
