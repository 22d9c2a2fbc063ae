/*
 * Turns local files into Uris for sharing, viewing and images. It uses file Uris before Android N,
 * FileProvider Uris from N on, and MediaStore content Uris under scoped storage. getShareUri and
 * setIntentDataAndType both route through getFileUri, which uses getProviderUri on newer releases.
 */
package share.intent;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.StrictMode;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import java.io.File;
import java.lang.reflect.Method;

import app.context.ContextHolder;
import app.media.MediaFileUtils;

public class FileUris {

    /**
     * 获取分享用的文件Uri，QQ单独处理。
     */
    public static Uri getShareUri(File file, String packageName) {
        Uri uri = null;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            uri = Uri.fromFile(file);
        } else {
            try {
                // Reflection calls a hidden StrictMode method so that exposing file URIs does not
                // end the process. A failure of that call is ignored; any other failure, including
                // a null packageName, leaves uri null.
                try {
                    Method disableDeathOnFileUriExposureMethod = StrictMode.class.getDeclaredMethod("disableDeathOnFileUriExposure");
                    disableDeathOnFileUriExposureMethod.invoke(null);
                } catch (Exception ignored) {
                }
                // For this one package, the Uri is the absolute path passed through Uri.encode,
                // which also escapes slashes. For example, /sdcard/a b.pdf becomes
                // %2Fsdcard%2Fa%20b.pdf.
                if (packageName.equalsIgnoreCase("com.tencent.mobileqq")) {
                    uri = Uri.parse(Uri.encode(file.getAbsolutePath()));
                } else {
                    uri = FileUris.getFileUri(ContextHolder.getContext(), file);
                    uri = FileUris.getFileUri(ContextHolder.getContext(), file);
                }
            } catch (Exception e) {
            }
        }
        return uri;
    }

    public static Uri getMediaStoreUri(Context context, File file) {
        String path = file.getAbsolutePath();
        // Looks up the image row whose DATA column equals the absolute path exactly.
        Cursor cursor = context.getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[] {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA},
                MediaStore.Images.Media.DATA + "=?",
                new String[]{path},
                null);

        if (cursor != null && cursor.moveToFirst()) {
            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
            cursor.close();
            // Appends the row id to the images collection Uri, so id 42 yields that Uri ending in
            // /42.
            return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id + "");
        } else {
            if (cursor != null) {
                cursor.close();
            }
            // With no matching row, an existing file is registered through insert, whose returned
            // Uri may be null. A missing file gives null.
            if (file.exists()) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, path);
                return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            } else {
                return null;
            }
        }
    }

    public static Uri getImageUri(Context context, File file) {
        return MediaFileUtils.isScopedStorage() ? getMediaStoreUri(context, file) : Uri.fromFile(file);
    }

    public static Uri getFileUri(Context context, File file) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return getProviderUri(context, file);
        }
        return Uri.fromFile(file);
    }

    public static Uri getProviderUri(Context context, File file) {
        // The authority is the package name plus .fileProvider and must match the provider
        // declared for the app. FileProvider throws IllegalArgumentException for a file outside
        // its configured paths.
        return FileProvider.getUriForFile(context, context.getPackageName() + ".fileProvider", file);
    }

    public static void setIntentDataAndType(Intent intent, String type, File file, boolean write) {
        // From N on, the content Uri needs explicit read grants, and write grants when asked, for
        // the receiving app. The older file Uri branch adds no flags.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.setDataAndType(getFileUri(ContextHolder.getContext(), file), type);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            if (write) {
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            }
        }else {
            intent.setDataAndType(Uri.fromFile(file), type);
        }
    }

}
