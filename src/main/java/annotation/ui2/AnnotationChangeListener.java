/*
 * Observers are held in a copy-on-write list, so each notification iterates over a snapshot. An
 * observer that registers or unregisters during a callback therefore does not disturb the loop
 * already in progress.
 */
package annotation.ui2;

import java.util.concurrent.CopyOnWriteArrayList;

import app.pdf.annotation2.AnnotationItem;

/**
 * Hands each added, updated or deleted annotation on to the registered observers, e.g. the
 * annotation list and the annotation info dialog.
 */
public class AnnotationChangeListener {

    public interface Observer {
        void onAdded(AnnotationItem item);

        void onUpdated(AnnotationItem item);

        void onDeleted(AnnotationItem item);
    }

    /** An observer written with the add/remove/update names. */
    public abstract static class Callback implements Observer {
        public abstract void onAnnotationAdded(AnnotationItem item);

        public abstract void onAnnotationRemoved(AnnotationItem item);

        public abstract void onAnnotationUpdated(AnnotationItem item);

        @Override
        public final void onAdded(AnnotationItem item) {
            onAnnotationAdded(item);
        }

        @Override
        public final void onUpdated(AnnotationItem item) {
            onAnnotationUpdated(item);
        }

        @Override
        public final void onDeleted(AnnotationItem item) {
            onAnnotationRemoved(item);
        }
    }

    private final CopyOnWriteArrayList<Observer> observers = new CopyOnWriteArrayList<>();

    /**
     * Null is ignored, and an observer already present is not added again, so it is notified once
     * per event.
     */
    public void registerObserver(Observer observer) {
        if (observer != null) {
            observers.addIfAbsent(observer);
        }
    }

    /**
     * Removing an observer that is not in the list does nothing.
     */
    public void unregisterObserver(Observer observer) {
        observers.remove(observer);
    }

    /**
     * Observers are called on the caller's thread in registration order; an exception thrown by
     * one observer stops the rest from being called.
     */
    public void onAdded(AnnotationItem item) {
        for (Observer o : observers) {
            o.onAdded(item);
        }
    }

    public void onUpdated(AnnotationItem item) {
        for (Observer o : observers) {
            o.onUpdated(item);
        }
    }

    public void onDeleted(AnnotationItem item) {
        for (Observer o : observers) {
            o.onDeleted(item);
        }
    }
}
