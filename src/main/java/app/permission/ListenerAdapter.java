/*
 * Supplies empty bodies for every ItemListener callback except onStart, which stays abstract, so
 * subclasses must implement it.
 */
package app.permission;

import java.util.List;

public abstract  class ListenerAdapter implements ItemListener {
    @Override
    public void onReset() {

    }

    @Override
    public void onItemsAdded(List<String> items) {

    }

    @Override
    public void onItemsRemoved(List<String> items) {

    }

    @Override
    public void onStop() {

    }
}
