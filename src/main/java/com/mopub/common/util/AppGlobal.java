/*
 * Keeps one application Context in a static field for code that has no Context of its own;
 * setContext must run before getContext, which throws a NullPointerException while the field is
 * null.
 */
package com.mopub.common.util;

import android.content.Context;

public class AppGlobal {
    /**
     * Public, so direct reads skip the null check in getContext.
     */
    public static Context sContext;

    public static void setContext(Context context) {
        sContext = context;
    }

    public static Context getContext() {
        if (sContext == null) {
            throw new NullPointerException("context is null");
        }
        return sContext;
    }
}
