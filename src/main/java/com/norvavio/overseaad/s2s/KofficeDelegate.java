/*
 * Holds a single process-wide delegate for user queries and ad reporting. inject replaces it, and
 * getInstance returns null until something has been injected.
 */
package com.norvavio.overseaad.s2s;

import java.util.Map;

public abstract class KofficeDelegate {
    private static KofficeDelegate instance;

    public abstract boolean isPrivilege();

    public abstract boolean isSignIn();

    public abstract String getUserId();

    public static KofficeDelegate getInstance() {
        return instance;
    }

    public static void inject(KofficeDelegate delegate) {
        instance = delegate;
    }

    public abstract void reportAd2FB(String tag, Map<String, String> map);
}
