/*
 * An ArrayList that reports its own changes to ObservableList callbacks and adds a move operation
 * that reports one move event. Each mutating override makes the ArrayList change first and then
 * notifies the ListChangeRegistry with the affected start index and count, so callbacks see the
 * list in its new state. remove(Object) goes through remove(int), so it notifies once.
 */
package cn.norvavio.pdf.share.adapter;

import androidx.databinding.CallbackRegistry;
import androidx.databinding.ListChangeRegistry;
import androidx.databinding.ObservableList;

import check.Preconditions;

import java.util.ArrayList;
import java.util.Collection;

public class MovableObservableArrayList<T> extends ArrayList<T> implements ObservableList<T> {
    /**
     * Transient, so it is null after Java deserialization; the notify methods then skip quietly,
     * and addOnListChangedCallback creates a new registry.
     */
    private transient ListChangeRegistry listeners;

    public MovableObservableArrayList() {
        this.listeners = new ListChangeRegistry();
    }

    private void notifyAdded(int start, int count) {
        ListChangeRegistry registry = this.listeners;
        if (registry != null) {
            registry.notifyInserted(this, start, count);
        }
    }

    private void notifyMoved(int from, int to) {
        ListChangeRegistry registry = this.listeners;
        if (registry != null) {
            // Exactly one item moves. A move from 2 to 5 reports count 1.
            registry.notifyMoved(this, from, to, 1);
        }
    }

    private void notifyRemoved(int start, int count) {
        ListChangeRegistry registry = this.listeners;
        if (registry != null) {
            registry.notifyRemoved(this, start, count);
        }
    }

    @Override
    public boolean add(T element) {
        super.add(element);
        notifyAdded(size() - 1, 1);
        return true;
    }

    @Override
    public boolean addAll(Collection<? extends T> collection) {
        int size = size();
        boolean addAll = super.addAll(collection);
        if (addAll) {
            // The count is the growth in size: adding 4 items to a list of 3 reports an insert at
            // 3 with count 4.
            notifyAdded(size, size() - size);
        }
        return addAll;
    }

    @Override
    public void addOnListChangedCallback(ObservableList.OnListChangedCallback<? extends ObservableList<T>> callback) {
        if (this.listeners == null) {
            this.listeners = new ListChangeRegistry();
        }
        this.listeners.add(callback);
    }

    @Override
    public void clear() {
        int size = size();
        super.clear();
        // Clearing an empty list sends no notification.
        if (size != 0) {
            notifyRemoved(0, size);
        }
    }

    public void move(int from, int to) {
        if (from != to) {
            // The item is removed first, so to indexes the shortened list: in [A, B, C, D],
            // move(0, 2) gives [B, C, A, D].
            T item = super.remove(from);
            Preconditions.checkNotNull(item);
            super.add(to, item);
            notifyMoved(from, to);
        }
    }

    @Override
    public T remove(int index) {
        T removed = super.remove(index);
        notifyRemoved(index, 1);
        return removed;
    }

    @Override
    public void removeOnListChangedCallback(ObservableList.OnListChangedCallback<? extends ObservableList<T>> callback) {
        CallbackRegistry registry = this.listeners;
        if (registry != null) {
            registry.remove(callback);
        }
    }

    @Override
    protected void removeRange(int fromIndex, int toIndex) {
        super.removeRange(fromIndex, toIndex);
        // Reports toIndex minus fromIndex items; removeRange(1, 4) reports 3 removed starting at
        // 1.
        notifyRemoved(fromIndex, toIndex - fromIndex);
    }

    @Override
    public T set(int index, T element) {
        T previous = super.set(index, element);
        ListChangeRegistry registry = this.listeners;
        if (registry != null) {
            // A replacement is reported as a change of one item at index, not as a remove plus an
            // insert.
            registry.notifyChanged(this, index, 1);
        }
        return previous;
    }

    @Override
    public void add(int index, T element) {
        super.add(index, element);
        notifyAdded(index, 1);
    }

    @Override
    public boolean remove(Object o) {
        int index = indexOf(o);
        if (index >= 0) {
            remove(index);
            return true;
        }
        return false;
    }

    @Override
    public boolean addAll(int index, Collection<? extends T> collection) {
        boolean changed = super.addAll(index, collection);
        if (changed) {
            // The count is taken from the size of the argument collection rather than from the
            // change in list size.
            notifyAdded(index, collection.size());
        }
        return changed;
    }
}
