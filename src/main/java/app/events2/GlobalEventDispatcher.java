/*
 * Keeps a list of listeners for each event type and delivers each main-thread event to its
 * listeners in the order they were added. getInstance gives one shared instance, but the public
 * constructor can also make separate registries. Copy-on-write lists inside a concurrent map let
 * listeners be added from any thread.
 */
package app.events2;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 业务内部使用的全局事件派发器，不能实现进程间通信
 */
public class GlobalEventDispatcher extends EventDispatcher {

    private static volatile GlobalEventDispatcher instance;

    public static GlobalEventDispatcher getInstance() {
        // Double-checked locking. Because instance is volatile, threads that skip the lock still
        // see a fully built object.
        if (instance == null) {
            synchronized (GlobalEventDispatcher.class) {
                if (instance == null) {
                    instance = new GlobalEventDispatcher();
                }
            }
        }

        return instance;
    }

    private final Map<EventType, List<Listener>> listeners2;

    public GlobalEventDispatcher() {
        listeners2 = new ConcurrentHashMap<>();
    }

    @Override
    protected void dispatch(Object[] sender, EventType eventType, Object[] params) {
        if (eventType == null) {
            return;
        }

        List<Listener> listeners = listeners2.get(eventType);
        if (listeners == null) {
            return;
        }

        // Iterates over a snapshot, so a listener that adds or removes listeners during delivery
        // does not break the loop. Those changes apply from the next dispatch.
        for (Listener listener : listeners) {
            listener.onEvent(sender, params);
        }
    }

    public void addListener(EventType eventType, Listener listener) {
        if (eventType == null || listener == null) {
            return;
        }

        List<Listener> listeners = listeners2.computeIfAbsent(eventType, k -> new CopyOnWriteArrayList<>());
        if (listeners == null) {
            listeners = new ArrayList<>();
        }

        // Locking the list makes contains and add a single step, so two threads adding the same
        // listener store it only once.
        synchronized (listeners) {
            if (!listeners.contains(listener)) {
                listeners.add(listener);
            }
        }

        listeners2.put(eventType, listeners);
    }

    public void removeListener(EventType eventType, Listener listener) {
        if (eventType == null || listener == null) {
            return;
        }

        List<Listener> listeners = listeners2.get(eventType);
        if (listeners == null) {
            return;
        }

        listeners.remove(listener);
    }
}
