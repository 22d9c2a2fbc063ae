/*
 * Answers a yes-or-no question without caching, so each call reflects grants made since the last
 * one.
 */
package localfile;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;

import androidx.core.content.ContextCompat;

import app.context.ContextHolder;

/**
 * Whether the app may read the phone's files: all-files access from Android 11, the storage
 * permissions before it.
 */
public final class LocalFilePermission {

    private LocalFilePermission() {
    }

    public static boolean hasPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            return Environment.isExternalStorageManager();
        }
        // Before Android 11 both read and write storage permissions must be granted; either one
        // alone gives false.
        Context context = ContextHolder.getContext();
        return ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }
}
