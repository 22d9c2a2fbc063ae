/*
 * Wraps the Storage Access Framework picker and the handling of what it returns. requestAccess may
 * first show a tip dialog, and then openSafPicker opens the picker. handleIntent marks the
 * returned intent, resolves it to a file path on a background thread, posts that path to the
 * callback on the main thread, then clears the mark. showConvertDialog, requestFolderAccess and
 * exportFile are ready-made flows built on requestAccess. The remaining methods cover permission
 * checks, removing stored document records and reading a document's modification time.
 */
package storage2;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.util.Pair;
import androidx.fragment.app.FragmentActivity;

import app.convert.popup.ConvertDialogs;
import app.log.FileSizeUtils;
import app.log.FileUtils;
import app.media.MediaFileUtils;
import cn.norvavio.moffice.SAFManager;
import cn.norvavio.moffice.SafMimeTypes;
import cn.norvavio.moffice.SafResultListener;
import cn.norvavio.moffice.StoragePermissionHelper;
import cn.norvavio.pdf.document.utils.IntentFileResolver;
import cn.norvavio.pdf.document.utils.StreamFileDao;
import cn.norvavio.pdf.document.utils.StreamFileInfo;
import cn.norvavio.pdf.share.permission.NotifyPermissionActivity;
import cn.norvavio.pdf.share.util.ResultCallback;
import executor.TaskExecutor;
import navigation.ReaderNavigator;
import settings.TemporaryPrefs;
import ui.saf.SafTipDialog;
import util.thread.MainThreadPoster;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public final class SafUtil {

    /**
     * Marks the intent through SAFManager. isSafResult checks the mark and releaseIntent clears
     * it.
     */
    public static Intent wrapIntent(Intent intent) {
        return SAFManager.markIntentFromSaf(intent);
    }

    public static boolean isActivityAlive(Activity activity) {
        return activity != null
                && !activity.isFinishing()
                && !activity.isDestroyed();
    }

    /**
     * Lets the user pick a file, then opens the convert dialog for it. A null result means nothing
     * was picked, and then no dialog appears.
     */
    public static void showConvertDialog(final FragmentActivity activity, final String place, final String source) {
        // Holds the dialog once it exists, because the dismiss callback has to be created before
        // ConvertDialogs returns the dialog.
        final ArrayList<Dialog> results = new ArrayList<>();
        requestAccess(activity, SafMimeTypes.CONVERT_TYPES
                , "content://com.android.externalstorage.documents/document/primary:Documents"
                , place, source, null, new ResultCallback<String>() {
                    @Override
                    public void onResult(final String result) {
                        if (result == null) {
                            return;
                        }

                        String fileSize = FileSizeUtils.getFileSizeText(result);
                        String extension = FileUtils.getExtension(result);
                        
                        Pair dialog = ConvertDialogs
                                .showConvertDialog(activity, result, fileSize, extension, place, source
                                        , "convert_submit", true, true
                                        , () -> {
                                            Dialog resultDialog = results.get(0);
                                            if (resultDialog != null && !activity.isDestroyed()) {
                                                try {
                                                    resultDialog.dismiss();
                                                } catch (Throwable ignore) {
                                                }

                                            }
                                        });

                        // The dialog is kept and shown only when one was returned and the activity
                        // is not destroyed. A failure to show is swallowed.
                        if (dialog.first != null) {
                            if (!activity.isDestroyed()) {
                                results.add((Dialog) dialog.first);
                                try {
                                    ((Dialog) dialog.first).show();
                                } catch (Throwable ignore) {
                                }

                            }
                        }

                    }
                });

    }

    /**
     * Finds the stored record for the path and deletes the document through its saved URI. The
     * record is removed only when the deletion reports success.
     */
    public static void deleteDocument(final Context context, final String path) {
        if (TextUtils.isEmpty(path) || context == null) {
            return;
        }

        StreamFileInfo info = StreamFileDao.getInstance().findByPath(path);
        if (info == null) {
            return;
        }

        String uri = info.getUri();
        if (TextUtils.isEmpty(uri)) {
            return;
        }

        if (MediaFileUtils.INSTANCE.deleteDocument(context, Uri.parse(uri))) {
            StreamFileDao.getInstance().removeRecord(info);
        }
    }

    public static Uri resolveUri(final Context context, final String expect, final File target, boolean force) {
        if (context == null || TextUtils.isEmpty(expect) || target == null) {
            return null;
        }
        // 检查本地是否有记录
        StreamFileInfo info = StreamFileDao.getInstance().findByPath(expect);
        if (info == null) {
            return null;
        }

        String uri = info.getUri();
        if (TextUtils.isEmpty(uri)) {
            return null;
        }

        // 清理记录
        StreamFileDao.getInstance().removeRecord(info);
        return null;
    }

    public static boolean isSafResult(Intent intent) {
        return SAFManager.isIntentFromSaf(intent);
    }

    public static boolean needsPermission() {
        return !hasPermission();
    }

    /**
     * Legacy storage needs no extra grant; otherwise all-files access decides.
     */
    public static boolean hasPermission() {
        if (!MediaFileUtils.INSTANCE.isLegacyStorage()) {
            return StoragePermissionHelper.hasAllFilesAccess();
        } else {
            return true;
        }
    }

    /**
     * 必要时先显示提示框，再打开SAF选择文件
     */
    public static void requestAccess(Activity activity, String[] allowTypes, String expect, String place, String source, Runnable rejectTask, final ResultCallback<String> callback) {
        if (SafUtil.needsPermission() && !TemporaryPrefs
                .isAdapter11TipShown(activity)) {
            // show tip dialog
            final SafTipDialog tipDialog = new SafTipDialog(activity, place, source);
            tipDialog.setResultCallback(new ResultCallback<Boolean>() {
                @Override
                public void onResult(Boolean result) {
                    openSafPicker(activity, allowTypes, expect, place, rejectTask, callback);
                }
            });
            tipDialog.show();
        } else {
            openSafPicker(activity, allowTypes, expect, place, rejectTask, callback);
        }
    }

    private static void callbackWith(ResultCallback callback, String param) {
        callback.onResult(param);
    }

    /**
     * 处理SAF选择返回的结果
     */
    public static boolean handleIntent(Activity activity, Intent intent, final String tag, final ResultCallback<String> callback) {
        if (activity == null) {
            return false;
        }
        wrapIntent(intent);

        TaskExecutor.execute(() -> {
            String path = null;
            try {
                path = IntentFileResolver.getFilePathFromIntent(intent, activity);
            } catch (Exception ignore) {

            }

            if (callback != null) {
                final String finalPath = path;
                MainThreadPoster.post(() -> {
                     callbackWith(callback, finalPath);
                }, false);
            }

            releaseIntent(intent);
        });

        return true;
    }

    /**
     * 打开SAF，选择文件
     */
    public static void openSafPicker(final Activity activity, final String[] allowTypes, final String expect, final String source, final Runnable rejectTask, final ResultCallback<String> callback) {
        SAFManager.openDocuments(activity, allowTypes, expect, new SafResultListener() {
            @Override
            public void onPicked(Intent data, List<Uri> uri) {
                if (activity == null) {
                    return;
                }

                if (data != null && data.getData() != null) {
                    if (rejectTask != null) {
                        rejectTask.run();
                    }
                    handleIntent(activity, data, source, callback);
                }
            }

            @Override
            public void onCancel() {
                if (callback != null) {
                    callback.onResult(null);
                }
            }
        });
    }

    /**
     * Passes source as the place and null as the source to requestAccess.
     */
    public static void requestFolderAccess(Activity activity, String source, Runnable rejectTask, final ResultCallback<String> callback) {
        SafUtil.requestAccess(activity, SafMimeTypes.DOCUMENT_TYPES,
                "content://com.android.externalstorage.documents/document/primary:Documents",
                source,
                null,
                rejectTask,
                callback);
    }

    /**
     * On a picked path, dispatches the action through ReaderNavigator with that file. A null
     * result, meaning nothing was picked, does nothing.
     */
    public static void exportFile(final Activity activity, final String source, final String tag, final String action) {
        SafUtil.requestAccess(activity, SafMimeTypes.DOCUMENT_TYPES, "content://com.android.externalstorage.documents/document/primary:Documents",
                source,
                tag,
                null,
                new ResultCallback<String>() {
                    @Override
                    public void onResult(String result) {
                        if (result == null) {
                            return;
                        }

                        ReaderNavigator.getInstance().dispatchAction(action,
                                activity, new File(result), source, tag);
                    }
                });
    }

    /**
     * 返回文件的更新时间
     */
    public static long getLastModified(Context context, Uri uri) {
        return queryLong(context, uri, "last_modified",
                0L);
    }

    /**
     * Falls back to the default when there is no row, the column is null or the query throws. A
     * null cursor from the resolver also ends up in the catch.
     */
    private static long queryLong(Context context, Uri uri, String columnName,
                                  long defaultValue) {
        final ContentResolver resolver = context.getContentResolver();
        Cursor cursor = null;
        try {
            cursor = resolver.query(uri, new String[]{columnName}, null,
                    null, null);
            if (!cursor.moveToFirst() || cursor.isNull(0)) {
                return defaultValue;
            } else {
                return cursor.getLong(0);
            }
        } catch (Exception e) {
            Log.w("MofficeSAFUtil", "Failed query: " + e);
            return defaultValue;
        } finally {
            closeQuietly(cursor);
        }
    }

    /**
     * Runtime exceptions from close are rethrown; checked ones are ignored.
     */
    private static void closeQuietly(AutoCloseable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (RuntimeException rethrown) {
                throw rethrown;
            } catch (Exception ignored) {
            }
        }
    }

    public static void releaseIntent(Intent intent) {
        SAFManager.clearSafFlag(intent);
    }

    /**
     * Opens the permission screen with the "allfile" type.
     */
    public static void showFilePermission(Activity context) {
        NotifyPermissionActivity.launchWithType(context, "allfile");
    }

}
