// Stand-in for the MoPub SDK's Intents (not served): opens URLs with the system's activities.
package com.mopub.common.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public final class Intents {
    private Intents() {
    }

    public static boolean canHandleApplicationUrl(Context context, Uri uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        return !context.getPackageManager().queryIntentActivities(intent, 0).isEmpty();
    }

    public static void showMoPubBrowserForUrl(Context context, Uri uri, String creativeId) {
        // Opens an outside viewer and skips unhandled URLs; MoPub uses its in-app browser.
        Intent intent = new Intent(Intent.ACTION_VIEW, uri).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (canHandleApplicationUrl(context, uri)) {
            context.startActivity(intent);
        }
    }
}
