// Stand-in for the MoPub SDK's JSONUtil (not served): one shared Gson.
package com.mopub.common.util;

import com.google.gson.Gson;

public final class JSONUtil {
    private static final Gson GSON = new Gson();

    private JSONUtil() {
    }

    public static Gson getGson() {
        return GSON;
    }
}
