/*
 * Tracks a single selected index, with -1 meaning none, and tells registered listeners about every
 * select call. Selecting the current index again clears the selection; any other index replaces
 * it. Listeners are kept without duplicates in a ListenerList, which is itself a listener and
 * passes each change on to all of them.
 */
package util.selection;

import java.util.ArrayList;

public class SelectionTracker {

    private ListenerList listeners = new ListenerList();
    private int currentIndex = -1;

    public SelectionTracker() {

    }


    public void addListener(SelectionListener listener) {
        listeners.addListener(listener);
    }



    /**
     * Clears the selection and drops every listener without notifying anyone.
     */
    public void reset() {
        currentIndex = -1;
        listeners.clear();
    }

    protected void notifyChanged(int prevIndex, int index) {
        listeners.onChanged(prevIndex, index);
    }

    public void removeListener(SelectionListener listener) {
        listeners.removeListener(listener);
    }

    public boolean select(int index) {
        // Listeners hear the requested index, not the resulting one. For example, with 3 selected,
        // select(3) reports (3, 3), after which the selection becomes -1.
        notifyChanged(currentIndex, index);
        if (index == currentIndex) {
            currentIndex = -1;
        }
        else {
            currentIndex = index;
        }
        // There is no failing case, so this always returns true.
        return true;
    }

    public interface SelectionListener {
        public void onChanged(int prevIndex, int currIndex);
    }


    /**
     * Calls listeners in the order they were added.
     */
    protected static class ListenerList implements SelectionListener {

        private ArrayList<SelectionListener> listeners = new ArrayList<>();

        public ListenerList() {

        }

        @Override
        public void onChanged(int prevIndex, int currIndex) {
            for (SelectionListener listener : listeners) {
                listener.onChanged(prevIndex, currIndex);
            }
        }

        public void addListener(SelectionListener listener) {
            // The duplicate check uses equals, so a listener already in the list is not added
            // again.
            if (listeners.contains(listener)) {
                return;
            }
            listeners.add(listener);
        }

        public void clear() {
            listeners.clear();
        }

        public void removeListener(SelectionListener listener) {
            listeners.remove(listener);
        }
    }

}
