package app.common;

import android.text.TextUtils;

/** Shop window ids travel as strings in the pay params; the cache looks them up as numbers. */
public final class ShopWindowIdUtil {

    private ShopWindowIdUtil() {
    }

    /** The numeric id, or defaultId when the string is empty or not a number. */
    public static int buildShopWindowId(String windowId, int defaultId) {
        if (TextUtils.isEmpty(windowId)) {
            return defaultId;
        }
        try {
            return Integer.parseInt(windowId.trim());
        } catch (NumberFormatException e) {
            return defaultId;
        }
    }
}
