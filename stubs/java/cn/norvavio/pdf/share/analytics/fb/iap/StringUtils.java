// Stand-in for the Facebook SDK's in-app purchase auto logger (named StringUtils by the shrinker; the
// Facebook SDK is not served): no store purchase is read and nothing is logged, so each check ends at
// once and hands on to its callback.
package cn.norvavio.pdf.share.analytics.fb.iap;

import android.content.Context;

public final class StringUtils {
    private StringUtils() {
    }

    public static void startCheck(Context context, Runnable callback) {
        if (callback != null) {
            callback.run();
        }
    }
}
