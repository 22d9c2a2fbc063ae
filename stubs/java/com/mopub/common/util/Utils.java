// Stand-in for the MoPub SDK's Utils (not served).
package com.mopub.common.util;

import java.util.concurrent.atomic.AtomicLong;

public final class Utils {
    private static final AtomicLong NEXT_ID = new AtomicLong(1);

    private Utils() {
    }

    public static long generateUniqueId() {
        return NEXT_ID.getAndIncrement();
    }
}
