/*
 * Moves events onto the Android main thread. notifyEvent packs an event's ordinal and its
 * parameters into a Message, the main-looper Handler unpacks them and calls dispatch, and
 * subclasses override dispatch to deliver the event. execute posts other work to that same thread.
 */
package app.events2;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class EventDispatcher {

    public interface Listener {
        void onEvent(Object[] sender, Object[] params);
    }

    private Map<EventType, Listener> listeners = new ConcurrentHashMap<>();

    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Rebuilds the type from the ordinal that notifyEvent put in arg1. The sender is
            // always null on this path.
            dispatch(null, EventType.values()[msg.arg1], (Object[])msg.obj);
        }
    };

    /** Sends the event to the main thread, where dispatch delivers it. */
    public void notifyEvent(EventType eventType, Object... params) {
        handler.sendMessage(handler.obtainMessage(0, eventType.ordinal(), 0, params));
    }

    public void execute(Runnable task) {
        handler.post(task);
    }

    /**
     * 派发事件，由子类实现
     */
    protected void dispatch(Object[] sender, EventType eventType, Object[] params) {
        // The base version throws NullPointerException, so a subclass must override it.
        throw null;
    }
}
