/*
 * Callbacks for reset, start, stop, and string items being added or removed.
 */
package app.permission;

import java.util.List;

public interface ItemListener {
    void onReset();
    void onItemsAdded(List<String> items);
    void onItemsRemoved(List<String> items);
    void onStart();
    void onStop();
}
