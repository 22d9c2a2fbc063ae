/*
 * Holds a shared registry of Runnable lists keyed by small integers and replays a list on the main
 * thread when a related state changes, along with a set of UI flags and a per-annotation rectangle
 * cache. Jobs are registered with the enqueue methods and stay registered until cancelled, so each
 * flush reposts every job in that list. requestPending flushes list 0 when the pending flag flips,
 * and setMode flushes the lists tied to the old and the new mode. onDetach drops the singleton and
 * removes posts still waiting on the handler.
 */
package annotationsupport;

import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;

import cn.norvavio.pdf.share.util.MainThreadHandler;

import app.base2.ReaderComponent;
import app.pen.PenSettings;
import app.pdf.session.DocumentManager;
import app.storage3.ScrollMemory;
import pdf.viewstate.ViewState;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class AnnotationTaskQueue extends ReaderComponent {

    private boolean dirty;
    private boolean loading;
    private boolean inProgress;
    /**
     * Every flushed job is posted here, so jobs run on the main thread even when a flush is called
     * from another thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Stays true for one second after a pending change, so requests in that window are dropped.
     */
    private AtomicBoolean busy = new AtomicBoolean(false);
    /**
     * Maps a list number to its jobs in registration order; every read and write is synchronized
     * on this object.
     */
    private final SparseArray<List<Runnable>> tasks = new SparseArray<>();
    private boolean pending = false;
    private boolean enabled = true;
    private boolean suspended = false;
    private static AnnotationTaskQueue instance;
    private boolean locked = false;
    private boolean ready = false;
    private int mode = 0;
    private HashMap<String, RectF> rectCache;


    public static synchronized AnnotationTaskQueue getInstance() {
        if (instance != null) {
            return instance;
        }
        instance = new AnnotationTaskQueue();
        return instance;
    }




    private ViewState settings = null;
    private boolean active;

    public RectF getRect(String annID) {
        return rectCache.get(annID);
    }

    public PenSettings getStateHolder() {
        return PenSettings.create();
    }

    public boolean isPrimaryMode() {
        return mode == 1;
    }

    public boolean isReady() {
        return ready;
    }



    // Runs the tasks registered for the given mode
    private void flushByMode(int modeValue) {
        // Each mode maps to one list: 1 to 5, 2 to 9 and 3 to 10. Any other value, including 0,
        // flushes nothing.
        switch (modeValue) {


            case 2:
                flushTasks(9);
                return;
            case 3:
                flushTasks(10);
                return;
            case 1:
                flushTasks(5);

                return;

        }
    }



    public void cancelGeneral(Runnable runnable) {
        removeTask(0, runnable);
    }
    public void cancelTypeTwo(Runnable runnable) {
        removeTask(2, runnable);
    }
    public void cancelTypeSix(Runnable runnable) {
        removeTask(6, runnable);
    }

    {
        // This initializer runs before the constructor body each time the singleton is created, so
        // a rebuilt instance starts unlocked, not ready, in mode 0 and with an empty rectangle
        // cache.
        suspended = false;
        locked = false;
        ready = false;
        mode = 0;
        active = true;
        rectCache = new HashMap<>();
    }


    public boolean isEnabled() {
        return enabled;
    }

    public boolean isLoading() {
        return loading;
    }

    public boolean isLocked() {
        return locked;
    }

    public boolean isDirty() {
        return dirty;
    }

    public boolean isPending() {
        return pending;
    }

    public boolean isSpecialType() {
        // Compares the pen-settings type with 16; edit reports send this result as their special
        // field.
        return getStateHolder().getType() == 16;
    }

    public boolean isInProgress() {
        return inProgress;
    }


    public ViewState getSettings() {
        // Loaded once from the scroll memory of the current source path, then reused for the life
        // of this instance.
        if (settings == null) {
            settings = ScrollMemory.loadScrollMemory(DocumentManager.getInstance().getSourcePath());
        }
        return settings;
    }

    public void flushType2() {
        flushTasks(2);
    }

    public boolean isActive() {
        return active;
    }



    public boolean isIdle() {
        return !isLocked() && !isLoading();
    }

    public void cacheRect(String annID, RectF rect) {
        // Keeps the first rectangle stored for an id; later calls for the same id are ignored
        // until removeRect drops it.
        if (!rectCache.containsKey(annID)) {
            rectCache.put(annID, rect);
        }
    }

    public void removeRect(String annID) {
        rectCache.remove(annID);
    }

    public void deactivate() {
        active = false;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setDirty(boolean dirty) {
        this.dirty = dirty;
    }


    @Override
    protected void onDetach() {
        // Passing null removes every callback and message queued on this handler, so flushed jobs
        // that have not run yet are discarded.
        handler.removeCallbacksAndMessages(null);
        instance = null;
    }

    public void requestPending(boolean needPending) {
        // While the queue is disabled, or within one second of a change, a request is dropped even
        // if it asks for a different value. For example, true at 0 ms flushes list 0, and false at
        // 500 ms is ignored.
        if (!enabled || busy.get()) {
            return;
        }
        if (pending != needPending) {
            busy.set(true);

            this.pending = needPending;
            // The flag is updated before the flush, so the posted listeners read the new value
            // when they run.
            flushTasks(0);


            // The reset is not posted on the handler field, so onDetach does not cancel it.
            MainThreadHandler.getInstance().postDelayed(new Runnable() {
                @Override
                public void run() {
                    busy.set(false);
                }
            }, 1000L);
        }

    }

    public void setMode(int newMode) {
        if (mode == newMode) {
            return;
        }
        // The old value is kept so that the list of the mode being left is also flushed, old
        // first. For example, going from mode 1 to mode 3 flushes list 5, then list 10.
        int oldMode = mode;
        mode = newMode;
        flushByMode(oldMode);
        flushByMode(newMode);

    }

    public void enqueueType5(Runnable job) {
        addTask(5, -1, job);

    }

    /**
     * The index is a position in list 0. It must lie between 0 and the list size, because
     * ArrayList.add(index, element) throws otherwise.
     */
    public void enqueueAt(int index, Runnable job) {
        addTask(0, index, job);
    }

    public void enqueue(Runnable job) {


        enqueueAt(-1, job);

    }


    public void enqueueType6(Runnable job) {
        addTask(6, -1, job);

    }

    public void enqueueType2(Runnable job) {
        addTask(2, -1, job);
    }





    public void enqueueType3(Runnable job) {

        addTask(3, -1, job);
    }


    private void addTask(int type, int index, Runnable runnable) {

        synchronized (tasks) {




            List<Runnable> list;
            list = tasks.get(type);

            if (list == null) {
                list = new ArrayList<>();
                tasks.put(type, list);
            }
            // A negative index appends; any other index inserts at that position and shifts later
            // jobs back.
            if (index < 0) {
                list.add(runnable);
            } else {
                list.add(index, runnable);
            }
        }


    }





    /**
     * Jobs are not removed from the list, so every flush posts each registered job again; an empty
     * or missing list posts nothing.
     */
    private final void flushTasks(int index) {
        synchronized (tasks) {
            List<Runnable> taskList = tasks.get(index);
            if (taskList != null) {
                if (taskList.isEmpty()) {
                    return;
                }
                for (Runnable task : taskList) {
                    // Removing a still-queued post of the same job first means two quick flushes
                    // run it once, not twice.
                    handler.removeCallbacks(task);
                    handler.post(task);
                }
            }
        }

    }

    private final void removeTask(int index, Runnable task) {
        synchronized (tasks) {
            List<Runnable> taskList = tasks.get(index);
            if (taskList != null) {
                if (taskList.isEmpty()) {
                    return;
                }
                if (taskList.contains(task)) {

                    // List.remove drops only the first occurrence of the job, and removeCallbacks
                    // then cancels every queued post of it.
                    if (taskList.remove(task)) {

                        handler.removeCallbacks(task);
                    }
                }
            }
        }

    }

    public int getMode() {
        return mode;
    }

    /**
     * Volume keys turn pages only while the queue is enabled and in reading mode (0).
     */
    public boolean isPageTurnAllowed() {
        return enabled && mode == 0;
    }

    /**
     * Pending is the full-screen state: the page indicator and the buttons hide with the bars.
     */
    public boolean shouldHidePageIndicator() {
        return pending;
    }

    public boolean shouldHideButtons() {
        return pending;
    }

    /**
     * The listener runs each time the pending state changes (list 0).
     */
    public void addIndicatorStateListener(Runnable listener) {
        enqueue(listener);
    }

    public void addButtonStateListener(Runnable listener) {
        enqueue(listener);
    }
}
