/*
 * Treats a null collection as empty, sparing callers a separate null check.
 */
package com.mopub.network.util;

import java.util.Collection;

public final class KCollections {
    private KCollections() {
    }

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }
}
