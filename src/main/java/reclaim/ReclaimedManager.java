package reclaim;

import java.util.ArrayList;

/**
 * Holds objects that a document has released for reuse; clear drops them all.
 */
public class ReclaimedManager {
    private final ArrayList<Object> reclaimed = new ArrayList<>();

    public synchronized void clear() {
        reclaimed.clear();
    }
}
