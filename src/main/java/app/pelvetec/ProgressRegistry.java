/*
 * Process-wide registry of progress handles, keyed by an int type, filled lazily on lookup and
 * emptied when the component detaches. getContent returns an existing handle's object. For type 12
 * with a reader present, it instead builds a PelveTec, registers it and looks it up again.
 * clearAll and removeHandle cancel entries as they drop them.
 */
package app.pelvetec;

import android.util.SparseArray;

import app.base2.ReaderComponent;

/**
 *
 * 进度注册中心,支持多个进度
 */
public class ProgressRegistry extends ReaderComponent {

    private SparseArray<ProgressHandle> handles = new SparseArray<>();

    /**
     * Keeps the first handle for a type; an occupied slot or a null handle returns false.
     */
    private boolean register(int type, ProgressHandle handle) {
        if (handles.get(type, null) != null) return false;
        if (handle != null) {
            handles.put(type, handle);
            return true;
        }
        return false;
    }

    private boolean ensureHandle(int type) {
        if (this.reader == null) return false;
        // 仅支持类型 12 的进度
        if (type != 12) return false;
        ProgressHandle handle = new PelveTec(reader);
        register(type, handle);
        return true;
    }

    public static synchronized ProgressRegistry getInstance() {
        return SingletonHolder.instance;
    }

    @Override
    protected void onDetach() {
        clearAll();
    }

    public synchronized void clearAll() {
        while (handles.size() > 0) {
            ProgressHandle handle = handles.valueAt(0);
            // Each entry is removed before its cancel runs, so the loop shrinks the array on every
            // pass.
            handles.removeAt(0);
            handle.cancel();
        }
    }

    public void removeHandle(int type) {
        int size  = 0;
        if (handles != null) {
            size = handles.size();
        }
        if (size > 0) {
            ProgressHandle handle = handles.get(type, null);
            if (handle != null ) {
                handle.cancel();
                handles.remove(type);
            }
        }
    }

    public <T> T getContent(int type) {
        ProgressHandle h = null;
        if (handles != null) {
            h = handles.get(type, null);
        }
        if (h != null) {
            // Unchecked cast: a caller asking for the wrong T gets a ClassCastException at its own
            // assignment.
            return (T) h.getHandle();
        }
        boolean done = ensureHandle(type);
        if (done) {
            // The recursion stops after one step, because ensureHandle has just registered a
            // handle for this type.
            return this.getContent(type);
        }
        return null;
    }


    /**
     * The holder creates the instance on first access, under the JVM's class-initialization
     * locking.
     */
    public static class SingletonHolder {
        public static final ProgressRegistry instance = new ProgressRegistry();
    }

    private ProgressRegistry() {
    }
}
