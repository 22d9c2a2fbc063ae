package cn.norvavio.pdf.share.util;

import android.content.Context;

import java.util.Collections;

public final class MarketUtil {

    private MarketUtil() {
    }

    /** Opens this app's store page, e.g. to rate it. */
    public static void openMarket(Context context) {
        AppIntentUtil.openAppStore(context, context.getPackageName(), Collections.<String, String>emptyMap());
    }
}
