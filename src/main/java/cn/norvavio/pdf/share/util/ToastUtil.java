/*
 * Every public overload ends in the private show, which drops a null context or null or empty text
 * and posts the real work to a handler on the main looper. The static sToast field is read and
 * written only inside those posted tasks, so show and cancel act on it one after another in the
 * order they were posted.
 */
package cn.norvavio.pdf.share.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Shows one toast at a time: a new message replaces the one on screen. Safe to call from any thread.
 */
public class ToastUtil {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    /**
     * The last toast made by show. It is null before the first show and after cancel runs.
     */
    private static Toast sToast;

    public static void show(Context context, CharSequence message) {
        show(context, message, Toast.LENGTH_SHORT);
    }

    public static void show(Context context, int resId) {
        if (context != null) show(context, context.getString(resId), Toast.LENGTH_SHORT);
    }

    public static void showToast(Context context, CharSequence message) {
        show(context, message);
    }

    public static void showToast(Context context, int resId) {
        show(context, resId);
    }

    public static void showLong(Context context, CharSequence message) {
        show(context, message, Toast.LENGTH_LONG);
    }

    public static void showLong(Context context, int resId) {
        if (context != null) show(context, context.getString(resId), Toast.LENGTH_LONG);
    }

    public static void cancel() {
        MAIN.post(() -> {
            if (sToast != null) {
                sToast.cancel();
                sToast = null;
            }
        });
    }

    private static void show(Context context, CharSequence message, int duration) {
        if (context == null || message == null || message.length() == 0) return;
        // The posted task keeps the application context instead of the caller's. It falls back to
        // the given context only when getApplicationContext returns null.
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        MAIN.post(() -> {
            if (sToast != null) sToast.cancel();
            sToast = Toast.makeText(app, message, duration);
            sToast.show();
        });
    }
}
