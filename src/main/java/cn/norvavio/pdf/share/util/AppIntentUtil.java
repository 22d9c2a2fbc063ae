package cn.norvavio.pdf.share.util;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.util.Map;

/**
 * Opens another app of the suite, or its store page when it is not installed.
 */
public final class AppIntentUtil {

    private AppIntentUtil() {
    }

    /**
     * Starts the given activity of another app with the extras and data. Returns false when that
     * app or activity is not there.
     */
    public static boolean launchApp(Context context, String action, String packageName, String className,
                                    Map<String, String> extras, Uri data) {
        Intent intent = new Intent(action);
        intent.setComponent(new ComponentName(packageName, className));
        intent.setData(data);
        for (Map.Entry<String, String> extra : extras.entrySet()) {
            intent.putExtra(extra.getKey(), extra.getValue());
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException | SecurityException e) {
            return false;
        }
    }

    /** The store page of the app, with the parameters as its referrer. */
    public static void openAppStore(Context context, String packageName, Map<String, String> referrer) {
        Uri.Builder referrerText = new Uri.Builder();
        for (Map.Entry<String, String> entry : referrer.entrySet()) {
            referrerText.appendQueryParameter(entry.getKey(), entry.getValue());
        }
        String query = referrerText.build().getEncodedQuery();
        Uri.Builder uri = Uri.parse("market://details").buildUpon().appendQueryParameter("id", packageName);
        if (query != null) {
            uri.appendQueryParameter("referrer", query);
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, uri.build()).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Uri web = Uri.parse("https://play.google.com/store/apps/details").buildUpon()
                    .appendQueryParameter("id", packageName).build();
            context.startActivity(new Intent(Intent.ACTION_VIEW, web).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }
}
