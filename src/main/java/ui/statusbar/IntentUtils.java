package ui.statusbar;

import android.content.Intent;

/** Readies an intent that opens a link the web page could not load itself. */
public final class IntentUtils {
    private static final String PLAY_STORE_PACKAGE = "com.android.vending";

    private IntentUtils() {
    }

    /** Store links ("market:" or the Play Store's details page) go to the Play Store app. */
    public static void prepare(Intent intent, String url) {
        if (url == null) {
            return;
        }
        String lower = url.toLowerCase();
        if (lower.startsWith("market:") || lower.contains("play.google.com/store/apps/details")) {
            intent.setPackage(PLAY_STORE_PACKAGE);
        }
    }
}
