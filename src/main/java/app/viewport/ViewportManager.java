/*
 * Single shared tracker of the visible viewport rectangle, fed through updateEdge and reported to
 * two listener groups selected by type bits. Updates to the first group are coalesced. Each change
 * stores the newest rectangle in an Updater, which is posted once to the main thread. There it
 * notifies the first group with the newest and the last delivered rectangle, then records the
 * newest as current. The second group is notified at once, and only for whole-rectangle updates
 * that differ from the last one. detach clears the listeners, cancels any pending post and drops
 * the instance, so getInstance builds a new one.
 */
package app.viewport;

import android.graphics.RectF;
import android.util.SparseArray;

import cn.norvavio.pdf.share.util.MainThreadHandler;

import java.util.LinkedList;
import java.util.concurrent.CopyOnWriteArrayList;

import app.base2.ReaderComponent;
import app.pdfview.RectMath;

public class ViewportManager extends ReaderComponent {
    /**
     * Both lists are created on demand and copy on write, so a listener can add or remove
     * listeners while it is being notified.
     */
    private CopyOnWriteArrayList<ViewportListener> firstListeners;
    private CopyOnWriteArrayList<ViewportListener> secondListeners;
    public static ViewportManager instance;
    private RectF currentRect = new RectF();
    /**
     * Last rectangle sent to the second group, compared against on each full update.
     */
    private RectF previousRect = new RectF();
    /**
     * Working rectangle reused by updateEdge so that no object is allocated per call.
     */
    private RectF scratchRect = new RectF();
    private RectF savedRect = new RectF();
    private SparseArray<LinkedList<Object>> cache = new SparseArray<>();
    /**
     * Its target is currentRect, which it overwrites after notifying the first group.
     */
    private Updater updater = new Updater(currentRect);
    /**
     * Returns its input unchanged for either type.
     */
    private RectF prepareRect(int type, RectF original) {
        return original;
    }

    private synchronized void ensureSecondListeners() {
        if (secondListeners == null) {
            secondListeners = new CopyOnWriteArrayList<ViewportListener>();
        }
    }

    private synchronized void ensureFirstListeners() {
        if (firstListeners == null) {
            firstListeners = new CopyOnWriteArrayList<ViewportListener>();
        }
    }

    private void notifySecond(RectF now, RectF previous) {
        if (secondListeners == null ||
                secondListeners.size() == 0) {
            return;
        }
        RectF nr = prepareRect(2, now);

        for (ViewportListener l : secondListeners) {
            l.onViewportChanged(2, nr, previous);
        }
    }

    private void notifyFirst(RectF now, RectF previous) {
        if (firstListeners == null ||
                firstListeners.size() == 0) {
            return;
        }
        RectF nr = prepareRect(1, now);

        for (ViewportListener l : firstListeners) {
            l.onViewportChanged(1, nr, previous);
        }
    }

    /**
     * setCurrent only overwrites the latest rectangle, and the posted run delivers whatever
     * rectangle is there when it runs.
     */
    private class Updater implements Runnable {
        private RectF current = new RectF();
        private boolean pending = false;
        private RectF saved = new RectF();
        private RectF savedTarget = new RectF();
        private RectF target;

        private Updater(RectF target) {
            this.target = target;
        }

        public RectF getCurrent() {
            return current;
        }

        public boolean isPending() {
            return pending;
        }

        public void setPending(boolean pending) {
            this.pending = pending;
        }

        public void setCurrent(RectF value) {
            if (value == null) return;
            current.set(value);
        }

        @Override
        public void run() {
            // Cleared first, so an updateEdge made during notification posts again and its rect
            // gets a notification of its own.
            pending = false;
            // Listeners receive these copies, so updateEdge calls made during notification cannot
            // change the rectangles they hold.
            saved.set(current);
            savedTarget.set(target);

            notifyFirst(saved, savedTarget);

            // currentRect becomes the delivered rectangle and is the previous value handed out on
            // the next run.
            target.set(saved);
        }
    }

    /**
     * Bit 0 selects the first group and bit 1 the second. Type 1 is first only, 2 is second only,
     * 3 is both, and 4 is neither.
     */
    public static class Flags {
        public static boolean isFirstType(int type) {
            return (type & 0x3 & 0x1) != 0;
        }

        public static boolean isSecondType(int type) {
            return (type & 0x3 & 0x2) != 0;
        }
    }

    public static synchronized ViewportManager getInstance() {
        if (instance == null) {
            instance = new ViewportManager();
        }
        return instance;
    }

    private ViewportManager() {
    }

    private boolean rectsEqual(RectF a, RectF b) {
        return RectMath.rectsEqual(a, b);
    }

    public void removeListener(ViewportListener listener){
        removeListenerFor(1, listener);
    }

    /**
     * Creates any missing list for a selected group, then removes the listener from it.
     */
    public void removeListenerFor(int type, ViewportListener listener) {
        if (listener == null) return;
        if (Flags.isFirstType(type)) {
            ensureFirstListeners();
            firstListeners.remove(listener);
        }
        if (Flags.isSecondType(type)) {
            ensureSecondListeners();
            secondListeners.remove(listener);
        }
    }

    @Override
    public void detach() {
        if (firstListeners != null) firstListeners.clear();
        if (secondListeners != null) secondListeners.clear();
        if (cache != null) cache.clear();
        currentRect = null;
        previousRect = null;

        // Cancels an update that was posted but has not yet run.
        MainThreadHandler.getInstance().removeCallback(updater);

        // The next getInstance call creates a fresh manager.
        instance = null;
    }

    @Override
    protected void onDetach() {
        detach();
    }

    public void addListener(ViewportListener listener){
        addListenerFor(1, listener);
    }

    /**
     * Duplicates are ignored. Each selected group is checked on its own, so with type 3 a listener
     * already in the first group is still added to the second.
     */
    public void addListenerFor(int type, ViewportListener listener) {
        if (listener == null) return;
        if (Flags.isFirstType(type)) {
            ensureFirstListeners();
            if (!firstListeners.contains(listener)) firstListeners.add(listener);
        }
        if (Flags.isSecondType(type)) {
            ensureSecondListeners();
            if (!secondListeners.contains(listener)) secondListeners.add(listener);
        }
    }

    /**
     * Edge 0 replaces the rectangle with entire. Edges 1 to 4 move one side of the latest
     * rectangle to the opposite side of entire, and any other edge leaves it unchanged. For
     * example, latest (0,0,100,100) with entire (0,0,30,100) and edge 1 gives (30,0,100,100).
     */
    public final void updateEdge(int edge, RectF entire) {
        // Starts from the newest requested rectangle, which may not be delivered yet, so several
        // edge updates made before the post runs build on one another.
        RectF original = updater.getCurrent();
        scratchRect.set(original);

        final boolean full;

        switch (edge) {
            default:
                full = false;
                break;

            case 0:
                scratchRect.set(entire);
                full = true;
                break;

            case 1:
                scratchRect.left = entire.right;
                full = false;
                break;

            case 2:
                scratchRect.right = entire.left;
                full = false;
                break;

            case 3:
                scratchRect.top = entire.bottom;
                full = false;
                break;

            case 4:
                scratchRect.bottom = entire.top;
                full = false;
                break;
        }

        // When the result equals the latest rectangle, nothing is stored, posted or notified.
        if (!rectsEqual(scratchRect, original)) {
            updater.setCurrent(scratchRect);
            // Only one post is outstanding at a time; further changes just replace the rectangle
            // it will deliver.
            if (!updater.isPending()) {
                updater.setPending(true);
                MainThreadHandler.getInstance().post(updater);
            }

            // Second-group listeners get the new rectangle and a copy of the one before it,
            // synchronously on the caller's thread.
            if (full && !rectsEqual(previousRect, scratchRect)) {
                savedRect.set(previousRect);
                previousRect.set(scratchRect);
                notifySecond(scratchRect, savedRect);
            }
        }
    }

    /**
     * Returns a copy of the rectangle last delivered to the first group.
     */
    public RectF getCurrentRect() {
        return new RectF(currentRect);
    }

    public RectF getPreviousRect() {
        return new RectF(previousRect);
    }
}
