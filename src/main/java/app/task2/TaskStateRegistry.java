/*
 * Process-wide map from task class to a performed flag, shared by all StatefulTask instances. Its
 * get and put methods are synchronized on the single instance.
 */
package app.task2;

import java.util.HashMap;
import java.util.Map;

public final class TaskStateRegistry {
    private Map<Class<? extends AbsTask>, Boolean> states;

    public static TaskStateRegistry getInstance() {
        return SingletonHolder.instance;
    }

    public synchronized boolean isPerformed(AbsTask task) {
        Boolean result = states.get(task.getClass());
        // A class that has never been set reads as not performed.
        return result != null && result;
    }

    public synchronized void setPerformed(AbsTask task, boolean isPerformed) {
        states.put(task.getClass(), isPerformed);
    }

    private TaskStateRegistry() {
        states = new HashMap<>();
    }

    /**
     * The holder class is initialised on the first getInstance call, which creates the instance
     * lazily and once.
     */
    private static class SingletonHolder {
        private static TaskStateRegistry instance = new TaskStateRegistry();
    }
}
