/*
 * Links local copies of uri-opened files to their records. Lookups go through the StreamFileDao
 * singleton by path. refreshRecord writes a local file back to its recorded uri, copying directly
 * for file uris and streaming through a file descriptor for content uris. A separate helper pulls
 * an external volume path out of the message of the SecurityException raised when a uri cannot be
 * opened for appending.
 */
package cn.norvavio.pdf.document.utils;

import android.content.ContentResolver;
import android.content.Intent;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;

import app.log.FileUtils;
import log.Logger;
import cn.norvavio.pdf.share.util.IoUtils;
import app.context.ContextHolder;
import storage2.SafUtil;

import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * stream file utility class
 */

public class StreamFileUtils {
    /**
     * get file record
     * @param path file path
     * @return StreamFileInfo
     */
    public static StreamFileInfo getRecordByPath(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }

        return StreamFileDao.getInstance().findByPath(path);
    }

    /**
     * get external volume path from the error raised when opening the uri for appending
     * @param intent intent holding the uri
     * @return external volume path
     */
    public static String parseExternalVolumePath(Intent intent) {
        try {
            ContentResolver resolver = ContextHolder.getApplication()
                    .getContentResolver();
            // Opened in append mode only to provoke a SecurityException; when opening succeeds,
            // the descriptor is closed and null is returned.
            ParcelFileDescriptor pfd = resolver.openFileDescriptor(intent.getData(), "wa");
            pfd.close();
        } catch (SecurityException e) {
            Logger.error("StreamFile", "parseExtVolumnsFile SecurityException", e);
            Logger.error("StreamFile", "parseExtVolumnsFile SecurityException", e);
            String msg = e.getMessage();
            // The group is greedy: for "External path:/a:b:c" it is "/a:b", running up to the last
            // colon that has text after it. Surrounding spaces are then trimmed.
            Pattern p = Pattern.compile("External path:(.+):.+");
            Matcher matcher = p.matcher(msg);

            boolean isFind = matcher.find();
            if (isFind) {
                String result = matcher.group(1);
                if (!TextUtils.isEmpty(result)) {
                    result = result.trim();
                }
                return result;
            }
        } catch (Exception e) {
            Logger.error("StreamFile", "parseExtVolumnsFile error", e);
            Logger.error("StreamFile", "parseExtVolumnsFile error", e);
        }

        return null;
    }

    /**
     * write the local copy back to the recorded uri
     */
    public static boolean refreshRecord(String path) {
        // The path lookup is case-insensitive. With no record, or a scheme other than file or
        // content, nothing is written and true is returned.
        StreamFileInfo record = StreamFileDao.getInstance().findByPath(path);
        if (record != null) {
            Uri srcUri = Uri.parse(record.getUri());
            String scheme = srcUri.getScheme();

            // update modify time anyway
            record.setModifyTime(System.currentTimeMillis());
            // updateRecord removes the record and appends it, so the refreshed record becomes the
            // newest. The store is updated even if the copy below fails.
            StreamFileDao.getInstance().updateRecord(record);

            if (ContentResolver.SCHEME_FILE.equals(scheme)) {
                return syncToFileUri(path, srcUri);
            } else if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
                return copyToContentUri(path, srcUri);
            }
        }
        return true;
    }

    private static boolean copyToContentUri(String filePath, Uri srcUri) {
        InputStream in = null;
        OutputStream out = null;
        boolean result = true;
        try {
            in = new FileInputStream(filePath);
            ParcelFileDescriptor pfd = null;
            if (SafUtil.needsPermission()) {
                // "wt" truncates the existing content
                pfd = ContextHolder.getApplication().getContentResolver()
                        .openFileDescriptor(srcUri, "wt");
            } else {
                pfd = ContextHolder.getApplication().getContentResolver()
                        .openFileDescriptor(srcUri, "w");
            }

            // Closing this stream also closes pfd, so the finally block releases the descriptor.
            out = new ParcelFileDescriptor.AutoCloseOutputStream(pfd);
            Logger.debug("StreamFile",
                    "filePath length=" + in.available() + ", statSize=" + pfd.getStatSize());
            int len = 0;
            byte[] buff = new byte[1024];
            // Copies in 1024-byte chunks until read returns -1 at end of file.
            while ((len = in.read(buff)) > 0) {
                out.write(buff, 0, len);
            }
            out.flush();
        } catch (Exception e) {
            Logger.error("StreamFile", "write back to content uri error.", e);
            Logger.error("StreamFile", "write back to content uri error.", e);
            result = false;
        } finally {
            IoUtils.closeQuietly(in);
            IoUtils.closeQuietly(out);
        }

        return result;
    }

    private static boolean syncToFileUri(String filePath, Uri srcUri) {
        return FileUtils.copyFileToPath(filePath, srcUri.getPath());
    }
}
