/*
 * Turns the file an Activity was launched or shared with into a local file path, and reports facts
 * about that launch intent. Public entry points read the Intent's data URI or its EXTRA_STREAM
 * extra and pass each URI to resolveFilePath, which returns file-scheme paths directly and sends
 * content URIs through resolveContentUri. That method first tries to map known provider
 * authorities and media queries to a real file, and otherwise copies the stream into a per-call
 * cache directory through saveUriToCache, hashing it with SHA-1 on the way. StreamFileDao records
 * each URI with its hash and cached path, so a later open of the same URI can reuse or refresh the
 * copy. Failures mostly end in a null return rather than an exception.
 */
package cn.norvavio.pdf.document.utils;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.text.TextUtils;

import cn.norvavio.pdf.share.util.BroadcastUtils;
import cn.norvavio.pdf.share.util.DeviceUtil;
import cn.norvavio.pdf.share.util.EmuiUtil;
import cn.norvavio.pdf.share.util.PathSafetyUtil;
import storage2.SafUtil;
import storage3.OfficePathManager;
import app.media.MediaFileUtils;
import storage4.StoragePaths;
import app.log.FileUtils;
import app.log.HashUtil;
import app.log.Logger;
import app.log.StringUtils;
import app.tracking.ActionLogger;
import app.convert4.FileTypeRegistry;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.UUID;

/**
 * Holds only static helpers and no fields; the only state carried between calls is the
 * StreamFileDao records and the files on disk.
 */
public class IntentFileResolver {

    /**
     * Returns "1" when the Activity was started with the MAIN action and "2" for any other action,
     * including a null one.
     */
    public static String getLaunchType(Activity activity) {
        String action = activity.getIntent().getAction();
        if ("android.intent.action.MAIN".equals(action)) {
            return "1";
        }
        return "2";
    }

    // 把输入流写入实体文件，同时计算SHA1
    private static String copyStreamAndHash(Activity activity, InputStream inputStream, File outFile, boolean closeInputStream, long contentLength, boolean contentLengthKnown) {
        // Writes the whole stream into outFile while feeding the same bytes to a SHA-1 digest, so
        // the hex hash matches the written file. Returns null when either argument is null or when
        // any read, write or digest step throws. The output stream is always closed, the input
        // stream only when closeInputStream is set, and the end broadcast goes out whenever
        // contentLengthKnown is true, even after a failure.
        FileOutputStream fos = null;
        String sha1 = null;
        if (inputStream != null && outFile != null) {
            try {
                MessageDigest sha1Digest = MessageDigest.getInstance("SHA-1");
                fos = new FileOutputStream(outFile);
                byte[] buf = new byte[8192];
                int bytesRead;
                long alread = 0L;
                int index = 0;
                // Holds one slot per whole percent already announced; a zero slot means that
                // percent has not been broadcast yet, so each percent goes out once. The 110 slots
                // allow indexes 0 to 109.
                int[] progressArray = new int[110];
                while ((bytesRead = inputStream.read(buf)) != -1) {
                    fos.write(buf, 0, bytesRead);
                    sha1Digest.update(buf, 0, bytesRead);
                    alread += bytesRead;
                    // Gives the percent of contentLength copied so far. Example: with
                    // contentLength 20,971,520, the first 8192-byte read gives c ≈ 0.039, index 1
                    // and a broadcast value of 0. Later reads keep index at 1 until c passes 1, so
                    // they send nothing.
                    float c = alread * 1.0f / contentLength * 100;
                    index = (int) Math.ceil(c);
                    // When contentLengthKnown is false, contentLength is 0 and c is not a finite
                    // number, so the flag must be tested first to keep the array from being
                    // indexed with that value.
                    if (contentLengthKnown && progressArray[index] == 0) {
                        progressArray[index] = index;
                        Bundle data = new Bundle();
                        data.putInt("askw_broadcast_action_loading_progress_value", (int) c);
                        BroadcastUtils.sendBroadcast(activity, "askw_broadcast_action_loading_progress", data);
                    }
                }
                // The digest is taken only after the loop reaches end of stream; any earlier
                // exception leaves sha1 null.
                sha1 = HashUtil.bytesToHex(sha1Digest.digest());
            } catch (Exception ignored) {
            } finally {
                FileUtils.closeOutputStream(fos);
                if (closeInputStream) {
                    FileUtils.closeSafely(inputStream);
                }
                if (contentLengthKnown) {
                    BroadcastUtils.sendBroadcast(activity, "askw_broadcast_action_loading_end");
                }
            }
        }

        return sha1;
    }

    /**
     * Copies a content URI into a fresh directory named by a random UUID and the URI authority. It
     * then either reuses the path recorded for that URI in StreamFileDao, or renames the copy to a
     * display name and records it. Returns the cached path, or null on any failure except a
     * SecurityException, which becomes a FileAccessException with CODE_NO_STORAGE_PERMISSION. The
     * directory is removed again in finally when nothing is left in it.
     */
    private static String saveUriToCache(Intent intent, Uri uri, String mimeType, int permission, Activity activity) throws FileAccessException {
        ContentResolver cr = activity.getContentResolver();
        // The random UUID gives each call its own directory, so repeated opens of the same URI do
        // not share a temp folder.
        String pcsUUid = UUID.randomUUID().toString();
        String pkgName = uri.getAuthority();
        Logger.debug("AndroidRCompat_SAF_TAG", String.format("csffwb uuid:%s, pkgName:%s", pcsUUid, pkgName));
        String fileDir;
        // URIs that SafUtil.isSafResult accepts go under the OfficePathManager base directory; all
        // others go under StoragePaths.thirdDir. The UUID is appended to the string directly, so
        // each base directory string must end with a separator for the UUID to become its own
        // folder.
        if (SafUtil.isSafResult(intent)) {
            fileDir = OfficePathManager.getInstance().getConfig().getBaseDir();
        } else {
            fileDir = StoragePaths.thirdDir;
        }
        File streamFileDir = new File(fileDir + pcsUUid + File.separator + pkgName + File.separator);
        try {
            // The authority comes from the URI and becomes a path segment, so the resolved
            // directory must stay inside the UUID folder. An authority such as ".." would resolve
            // outside it, and the call returns null before any directory is created.
            if (!isInsideDir(new File(fileDir + pcsUUid), streamFileDir)) {
                return null;
            }
        } catch (IOException e) {
            return null;
        }
        FileUtils.makeDirs(streamFileDir.getAbsolutePath());
        File tmpPath = null;

        String sha1;
        StreamFileInfo streamFile;
        try {
            // The copy lands under a temporary name first because the final name depends on
            // whether a record for this URI already exists.
            tmpPath = File.createTempFile(".stream", ".tmp", streamFileDir);
            Logger.info("AndroidRCompat_SAF_TAG", "csffwb tmpFile.getAbsolutePath():" + tmpPath.getAbsolutePath());
            boolean contentLengthKnown = false;
            long contentLength = 0L;
            try {
                androidx.documentfile.provider.DocumentFile documentFile = androidx.documentfile.provider.DocumentFile.fromSingleUri(activity, uri);
                // Only sources of at least 10 MiB (10,485,760 bytes) get a start broadcast and
                // progress updates. For smaller or unsized sources, contentLength stays 0 and
                // contentLengthKnown stays false. Any failure while reading the size just skips
                // progress reporting.
                if (documentFile != null && documentFile.length() >= 10 * 1024 * 1024) {
                    contentLength = documentFile.length();
                    try {
                        BroadcastUtils.sendBroadcast(activity, "askw_broadcast_action_loading_start");
                    } catch (Exception ignored) {
                    }
                    contentLengthKnown = true;
                }
            } catch (Exception ignored) {
            }
            InputStream inputStream;
            try {
                // If openInputStream throws, the URI is opened again as a read-only file
                // descriptor, wrapped in a stream that closes the descriptor with it. An exception
                // from this second attempt reaches the outer catch.
                inputStream = cr.openInputStream(uri);
            } catch (Exception e) {
                ParcelFileDescriptor fd = activity.getContentResolver().openFileDescriptor(uri, "r");
                inputStream = new ParcelFileDescriptor.AutoCloseInputStream(fd);

            }
            // The copy closes the input stream because closeInputStream is true. A null hash means
            // the copy failed, and the temp file is then removed in finally.
            sha1 = copyStreamAndHash(activity, inputStream, tmpPath, true, contentLength, contentLengthKnown);
            if (sha1 == null) {
                return null;
            }
            // The lookup is keyed by the full URI string, so the same document reached through a
            // different URI gets a separate record.
            streamFile = StreamFileDao.getInstance().findByUri(uri.toString());
            if (streamFile != null) {
                // 如果streamFile中记录的实体文件还在，并且SHA1和当前流中的文件相同的话，直接返回filePath，否则的话，用流中的文件替换掉实体文件，并更新StreamFile记录
                if (!FileUtils.fileExists(streamFile.getFilePath()) || sha1 == null || !sha1.equals(streamFile.getSha1())) {
                    // The refreshed copy keeps the previously recorded path, so callers holding
                    // that path see the new contents; the permission is updated from this intent's
                    // flags.
                    File outputFile = new File(streamFile.getFilePath());
                    FileUtils.moveFileSafe(tmpPath, outputFile);
                    streamFile.setSha1(sha1);
                    streamFile.setFilePath(outputFile.getAbsolutePath());
                    streamFile.setPermission(permission);
                    long fileSize = MediaFileUtils.INSTANCE.getFileSize(activity, uri);
                    streamFile.setModifyTime(fileSize);
                    StreamFileDao.getInstance().updateRecord(streamFile);
                    Logger.info("AndroidRCompat_SAF_TAG", "csffwb streamFile != null" + tmpPath.getAbsolutePath());
                }
                Logger.info("AndroidRCompat_SAF_TAG", "csffwb streamFile.getFilePath():" + streamFile.getFilePath());
                // When the recorded file exists and its hash matches, nothing is moved and the new
                // temp copy is dropped in finally.
                return streamFile.getFilePath();
            }

            // 如果streamFile为空，则判断插入的文件名是否合法，不合法则删除文件，直接返回，合法的情况下，插入StreamFile表，并返回文件路径
            String fileName = resolveDisplayFileName(uri, mimeType, activity);
            // The name comes from the provider and may contain separators, so the resulting path
            // is checked both by PathSafetyUtil and against streamFileDir. A name like "../x.pdf"
            // resolves outside the directory, and the copy is then discarded.
            File newCacheFile = new File(tmpPath.getParentFile(), fileName);
            if (!PathSafetyUtil.isPathValid(newCacheFile.getAbsolutePath())
                    || !isInsideDir(streamFileDir, newCacheFile)) {
                return null;
            }
            // After a successful rename the temp path no longer exists, so the delete in finally
            // removes nothing and the renamed copy survives.
            tmpPath.renameTo(newCacheFile);
            streamFile = new StreamFileInfo(uri.toString(), sha1, newCacheFile.getAbsolutePath(), permission, MediaFileUtils.INSTANCE.getFileSize(activity, uri));
            StreamFileDao.getInstance().addRecord(streamFile);
            return newCacheFile.getAbsolutePath();
        } catch (Exception e) {
            // Only a SecurityException is turned into FileAccessException; every other exception
            // falls through to the null return after cleanup.
            if (e instanceof SecurityException) {
                throw new FileAccessException(FileAccessException.CODE_NO_STORAGE_PERMISSION, e.getMessage());
            }
        } finally {
            // On each early return this deletes the temp copy; it runs after the return value has
            // already been computed.
            if (tmpPath != null) {
                tmpPath.delete();
            }
            // Example: with base "B/", UUID "u" and authority "p", streamFileDir is B/u/p/, and if
            // it ends up empty the whole of B/u is deleted. With an empty authority, streamFileDir
            // is B/u itself, whose parent is the base. That is why it is renamed with a "_del"
            // suffix and deleted alone instead.
            File[] files = streamFileDir.listFiles();
            if (files != null && files.length == 0) {
                if (TextUtils.isEmpty(pkgName)) {
                    File deleteFile = new File(streamFileDir.getAbsolutePath() + "_del");
                    streamFileDir.renameTo(deleteFile);
                    deleteFile.delete();
                } else {
                    FileUtils.deleteDirectory(streamFileDir.getParentFile());
                }
            }
        }
        return null;
    }

    /**
     * Compares canonical paths, so "..", "." and symbolic links are resolved before the check.
     * Appending the separator keeps a sibling such as /a/bc from passing as inside /a/b, while the
     * base itself counts as inside. getCanonicalPath may throw IOException, which callers treat as
     * outside.
     */
    private static boolean isInsideDir(File base, File target) throws IOException {
        String basePath = base.getCanonicalPath();
        String targetPath = target.getCanonicalPath();
        return targetPath.equals(basePath) || targetPath.startsWith(basePath + File.separator);
    }

    /**
     * Returns false both when the file resolves outside the primary external storage directory and
     * when resolving either path fails.
     */
    private static boolean isUnderExternalStorage(File file) {
        try {
            return isInsideDir(Environment.getExternalStorageDirectory(), file);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Returns the URI path unchanged when PathSafetyUtil accepts it, else null; the file's
     * existence is not checked here.
     */
    private static String getFilePathFromUri(Uri uri) {
        String path = uri.getPath();
        if (!PathSafetyUtil.isPathValid(path)) {
            return null;
        }

        return path;
    }

    private static Uri toFileUri(File file) {
        return Uri.fromFile(file);
    }

    /**
     * Prefers the intent data. Only a SEND intent without data falls back to EXTRA_STREAM, and a
     * non-Uri value there is swallowed by the catch, leaving null.
     */
    public static String getFilePathFromIntent(Intent intent, Activity activity) {
        Uri uri = intent.getData();
        Logger.debug("AndroidRCompat_SAF_TAG", String.format("gffu url:%s, mimeType：%s", uri, intent.getType()));
        if (uri == null && "android.intent.action.SEND".equals(intent.getAction())) {
            Bundle bundle = intent.getExtras();
            if (null != bundle) {
                try {
                    uri = (Uri) bundle.get("android.intent.extra.STREAM");
                } catch (Exception ignored) {
                }
            }
        }

        if (uri == null) {
            return null;
        }

        return resolveFilePath(intent, activity, uri);
    }

    /**
     * Dispatches on scheme: content URIs are resolved or cached, and file URIs are validated.
     * http, https, a null scheme or any other scheme give null. A FileAccessException from the
     * content path is reduced to null here, so callers cannot see its code. For some providers,
     * the intent's data is replaced with a file URI as a side effect.
     */
    public static String resolveFilePath(Intent intent, Activity activity, Uri uri) {
        String scheme = uri.getScheme();
        Logger.debug("AndroidRCompat_SAF_TAG", "gffu scheme:" + scheme);
        if ("content".equals(scheme)) {
            try {
                return resolveContentUri(intent, uri, activity);
            } catch (FileAccessException e) {
                return null;
            }
        } else if ("file".equals(scheme)) {
            return getFilePathFromUri(uri);
        } else if ("http".equals(scheme) || "https".equals(scheme)) {
            return null;
        }

        return null;
    }

    /**
     * Maps a MIME type to a dotted extension by exact, case-sensitive comparison; an unknown or
     * null type yields ".file". Example: "text/csv" gives ".csv", but "TEXT/CSV" gives ".file".
     */
    public static String getExtensionForMimeType(String mimetype) {
        if ("text/plain".equals(mimetype)) {
            return ".txt";
        } else if ("application/log".equals(mimetype)) {
            return ".log";
        } else if ("text/html".equals(mimetype) || "application/xhtml+xml".equals(mimetype)) {
            return ".html";
        } else if ("text/x-mht".equals(mimetype)) {
            return ".mht";
        } else if ("application/rtf".equals(mimetype)) {
            return ".rtf";
       } else if ("application/pdf".equals(mimetype)) {
            return ".pdf";
        } else if ("application/vnd.ms-works".equals(mimetype) || "application/kswps".equals(mimetype) || "application/wps".equals(mimetype)) {
            return ".wps";
        }  else if ("application/kset".equals(mimetype) || "application/et".equals(mimetype)) {
            return ".et";
        } else if ("application/ksdps".equals(mimetype) || "application/dps".equals(mimetype)) {
            return ".dps";
        } else if ("application/msexcel".equals(mimetype) || "application/vnd.ms-excel".equals(mimetype)) {
            return ".xls";
        } else if ("application/vnd.openxmlformats-officedocument.spreadsheetml.sheet".equals(mimetype)) {
            return ".xlsx";
        } else if ("application/vnd.openxmlformats-officedocument.spreadsheetml.template".equals(mimetype)) {
            return ".xltx";
        } else if ("application/mspowerpoint".equals(mimetype) || "application/vnd.ms-powerpoint".equals(mimetype)) {
            return ".ppt";
        } else if ("application/vnd.openxmlformats-officedocument.presentationml.presentation".equals(mimetype)) {
            return ".pptx";
        } else if ("application/vnd.openxmlformats-officedocument.presentationml.template".equals(mimetype)) {
            return ".potx";
        } else if ("application/vnd.openxmlformats-officedocument.presentationml.slideshow".equals(mimetype)) {
            return ".ppsx";
        } else if ("application/msword".equals(mimetype) || "application/vnd.ms-word".equals(mimetype)) {
            return ".doc";
        } else if ("application/vnd.openxmlformats-officedocument.wordprocessingml.document".equals(mimetype)) {
            return ".docx";
        } else if ("application/vnd.openxmlformats-officedocument.wordprocessingml.template".equals(mimetype)) {
            return ".dotx";
        } else if ("text/comma-separated-values".equals(mimetype) || "text/csv".equals(mimetype)) {
            return ".csv";
        }

        return ".file";
    }

    /**
     * 获取分享或传入到该界面的文件的路径
     *
     * @return 文件路径，没有则返回null
     */
    public static String getSharedFilePath(Activity activity) {
        // For VIEW and SEND, the path comes from the intent's URI. For other actions, a non-empty
        // "source" extra is first logged as a market event when it matches one of five known
        // values. Then the string extra keyed by this app's package name is returned if it is
        // non-empty. Without a "source" extra, that package-name extra is never read.
        if (activity == null)
            return null;

        Intent intent = activity.getIntent();
        String action = intent.getAction();

        if ("android.intent.action.VIEW".equals(action)
                || "android.intent.action.SEND".equals(action)) {
            return getFilePathFromIntent(intent, activity);
        } else {
            String sourceId = intent.getStringExtra("source");
            if (!TextUtils.isEmpty(sourceId)) {
                if (sourceId.equals("tools")) {
                    ActionLogger.getInstance().logMarketEvent(117);
                } else if (sourceId.equals("doc1")) {
                    ActionLogger.getInstance().logMarketEvent(118);
                } else if (sourceId.equals("doc2")) {
                    ActionLogger.getInstance().logMarketEvent(119);
                } else if (sourceId.equals("docactive")) {
                    ActionLogger.getInstance().logMarketEvent(260);
                } else if (sourceId.equals("toolsactive")) {
                    ActionLogger.getInstance().logMarketEvent(261);
                }

                String value = intent.getStringExtra(activity.getPackageName());
                if (!TextUtils.isEmpty(value)) {
                    return value;
                }
            }
        }
        return null;
    }

    /**
     * 获取intent的data的host 值
     */
    public static String getIntentDataHost(Activity activity) {
        // Returns the URI host for content URIs, the literal scheme "file" for file URIs, and null
        // for web schemes, for other actions or when no URI is present. Unlike getIntentUri, it
        // skips a non-Uri EXTRA_STREAM value with instanceof rather than a caught cast.
        if (activity == null) {
            return null;
        }
        Intent intent = activity.getIntent();
        if (intent == null) {
            return null;
        }
        String action = intent.getAction();

        if ("android.intent.action.VIEW".equals(action)
                || "android.intent.action.SEND".equals(action)) {
            Uri uri = intent.getData();
            if (uri == null && "android.intent.action.SEND".equals(action)) {
                Bundle bundle = intent.getExtras();
                if (null != bundle) {
                    Object object = bundle.get("android.intent.extra.STREAM");
                    if (object instanceof Uri) {
                        uri = (Uri) object;
                    }
                }
            }

            if (uri == null) {
                return null;
            }
            String scheme = uri.getScheme();
            if ("content".equals(scheme)) {
                return uri.getHost();
            } else if ("file".equals(scheme)) {
                return uri.getScheme();
            } else if ("http".equals(scheme) || "https".equals(scheme)) {
                return null;
            }
        }
        return null;
    }

    /**
     * 获取intent中传入的文件Uri
     */
    public static Uri getIntentUri(Intent intent, Activity activity) {
        // Performs the same URI lookup as getFilePathFromIntent without resolving it to a path;
        // the result may have any scheme or be null.
        Uri uri = intent.getData();
        Logger.debug("AndroidRCompat_SAF_TAG", String.format("gffu url:%s, mimeType：%s", uri, intent.getType()));
        if (uri == null && "android.intent.action.SEND".equals(intent.getAction())) {
            Bundle bundle = intent.getExtras();
            if (null != bundle) {
                try {
                    uri = (Uri) bundle.get("android.intent.extra.STREAM");
                } catch (Exception ignored) {
                }
            }
        }
        return uri;
    }

    /**
     * Returns the EXTRA_STREAM list only when the intent has no data URI; with data, or with no
     * list, the result is null.
     */
    private static ArrayList<Uri> getMultipleStreamUris(Intent intent) {
        final Uri uri = intent.getData();
        if (uri == null) {
            return intent.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        }
        return null;
    }

    /**
     * When the intent carries no data URI, resolves each EXTRA_STREAM URI in order. With a data
     * URI, or without the list, the result is empty. An entry is null wherever resolveFilePath
     * fails, so the list keeps one slot per URI.
     */
    public static ArrayList<String> getAllFilePaths(Activity activity) {
        final Intent intent = activity.getIntent();
        final Uri uri = intent.getData();
        final ArrayList<String> filePaths = new ArrayList<>();
        if (uri == null) {
            ArrayList<Uri> uris = intent.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
            if (uris == null) {
                return filePaths;
            }
            for (Uri uri2 : uris) {
                filePaths.add(IntentFileResolver.resolveFilePath(intent, activity, uri2));
            }
        }
        return filePaths;
    }

    /**
     * Tries the cheaper mappings before copying. When SafUtil.needsPermission is true, it copies
     * immediately. Otherwise, on an isEmui device at Android O or later whose permission differs
     * from plain read access, a path parsed from the intent is recorded with its SHA-1 and
     * modification time and returned. Next, a provider authority may be translated to a real file,
     * and every branch that finds one also replaces the intent data with a file URI. Anything left
     * over is copied through saveUriToCache.
     */
    private static String resolveContentUri(Intent intent, Uri uri, Activity application) throws FileAccessException {
        String mimeType = intent.getType();
        int permission = StreamFileInfo.convertPermission(intent.getFlags());
        if (SafUtil.needsPermission()) {
            Logger.info("AndroidRCompat_SAF_TAG", "hfsf DeviceUtil.isAndroidR()");
            return saveUriToCache(intent, uri, mimeType, permission, application);
        } else if (permission != Intent.FLAG_GRANT_READ_URI_PERMISSION && EmuiUtil.isEmui() && DeviceUtil.isAndroidOOrLater()) {
            String filePath = StreamFileUtils.parseExternalVolumePath(intent);
            Logger.info("AndroidRCompat_SAF_TAG", "hfsf isHuaweiEMUI() filePath:" + filePath);
            if (!TextUtils.isEmpty(filePath)) {
                String fileSha1 = HashUtil.getFileSha1(filePath);
                StreamFileInfo streamFile = new StreamFileInfo(uri.toString(), fileSha1, filePath, permission, new File(filePath).lastModified());
                StreamFileDao.getInstance().addRecord(streamFile);
                Logger.info("AndroidRCompat_SAF_TAG", "hfsf return filePath:" + filePath);
                return filePath;
            }
        }
        if ("com.android.fileexplorer.fileprovider".equals(uri.getAuthority())
                || "com.android.fileexplorer.myprovider".equals(uri.getAuthority())
                || "com.asus.filemanager.OpenFileProvider".equals(uri.getAuthority())//华硕手机
                || "com.tencent.mobileqq.fileprovider".equals(uri.getAuthority())
                || "com.mi.android.globalFileexplorer.myprovider".equals(uri.getAuthority())) {
            if (DeviceUtil.isAndroidOOrLater()) {
                String uriPath = uri.getPath();
                Logger.info("AndroidRCompat_SAF_TAG", "hfsf com.android.fileexplorer.fileprovider uriPath：" + uriPath);
                // Example: the path "/external_files/Download/a.pdf" becomes Download/a.pdf under
                // the external storage directory. The result is used only if it exists and its
                // canonical path stays under that directory.
                if (uriPath.startsWith("/external_files")) {
                    Logger.info("AndroidRCompat_SAF_TAG", "hfsf uriPath.startsWith(external_files)");
                    File realfile = new File(Environment.getExternalStorageDirectory(), uriPath.substring("/external_files".length()));
                    if (realfile.exists() && isUnderExternalStorage(realfile)) {
                        intent.setData(toFileUri(realfile));
                        Logger.info("AndroidRCompat_SAF_TAG", "hfsf second if /external_files return filePath:" + realfile.getAbsolutePath());
                        return realfile.getAbsolutePath();
                    }
                } else if (uriPath.startsWith("/file")) {
                    Logger.info("AndroidRCompat_SAF_TAG", "hfsf uriPath.startsWith(file)");
                    // Here the rest of the path is already absolute:
                    // "/file/storage/emulated/0/a.pdf" becomes "/storage/emulated/0/a.pdf", and
                    // the same existence and external storage checks apply.
                    File realfile = new File(uriPath.substring("/file".length()));
                    if (realfile.exists() && isUnderExternalStorage(realfile)) {
                        intent.setData(toFileUri(realfile));
                        Logger.info("AndroidRCompat_SAF_TAG", "hfsf second if /file return filePath:" + realfile.getAbsolutePath());
                        return realfile.getAbsolutePath();
                    }
                }
            }
        } else if ("com.xiaomi.shop.mishop.self.fileprovider".equals(uri.getAuthority())) {
            if (DeviceUtil.isAndroidOOrLater()) {
                String uriPath = uri.getPath();
                Logger.info("AndroidRCompat_SAF_TAG", "hfsf com.xiaomi.shop.mishop.self.fileprovider uriPath:" + uriPath);
                if (uriPath.startsWith("/name")) {
                    // Follows the same shape as the "/file" case, with a "/name" prefix.
                    File realfile = new File(uriPath.substring("/name".length()));
                    Logger.info("AndroidRCompat_SAF_TAG", "hfsf com.xiaomi.shop.mishop.self.fileprovider uriPath.startsWith(name)");
                    if (realfile.exists() && isUnderExternalStorage(realfile)) {
                        intent.setData(toFileUri(realfile));
                        Logger.info("AndroidRCompat_SAF_TAG", "hfsf third if /name return filePath:" + realfile.getAbsolutePath());
                        return realfile.getAbsolutePath();
                    }
                }
            }
        } else if ("0@media".equals(uri.getAuthority())) {
            if (DeviceUtil.isAndroidOOrLater()) {
                Cursor cursor = null;
                try {
                    Logger.info("AndroidRCompat_SAF_TAG", "hfsf 0@media");
                    // Asks the provider for the _data column. A single row with a non-empty path
                    // naming an existing file is accepted, without the external storage check the
                    // provider branches apply. Any query failure is logged, and the URI falls
                    // through to caching.
                    String column = "_data";
                    String[] projection = {column};
                    cursor = application.getContentResolver().query(uri, projection, null, null, null);
                    if (cursor != null && cursor.getCount() == 1 && cursor.moveToFirst()) {
                        String path = cursor.getString(0);
                        Logger.info("AndroidRCompat_SAF_TAG", "hfsf 0@media path:" + path);
                        if (!TextUtils.isEmpty(path)) {
                            File realfile = new File(path);
                            Logger.info("AndroidRCompat_SAF_TAG", "hfsf 0@media !TextUtils.isEmpty(path)");
                            if (realfile.exists()) {
                                intent.setData(toFileUri(realfile));
                                Logger.info("AndroidRCompat_SAF_TAG", "hfsf fourth if return filePath:" + realfile.getAbsolutePath());
                                return realfile.getAbsolutePath();
                            }
                        }
                        // Closes the cursor here on the no-match path. The finally block closes it
                        // only if it is still open, which covers the early return and exceptions.
                        cursor.close();
                    }
                } catch (Exception e) {
                    Logger.error("OfficeFileParser", "hfsf exception", e);
                } finally {
                    if (cursor != null && !cursor.isClosed()) {
                        cursor.close();
                    }
                }
            }
        } else if ("media".equals(uri.getAuthority()) && DeviceUtil.isAndroidPOrLater() && EmuiUtil.isEmui()) {
            Cursor cursor = null;
            try {
                String column = MediaStore.
                        MediaColumns.DATA;
                String[] projection = {column};
                cursor = application.getContentResolver().query(uri, projection, null, null, null);
                if (cursor != null && cursor.getCount() == 1 && cursor.moveToFirst()) {
                    String path = cursor.getString(0);
                    if (!TextUtils.isEmpty(path)) {
                        File realfile = new File(path);
                        if (realfile.exists() && !TextUtils.isEmpty(StringUtils.getSuffix(realfile.getName()))) {
                            intent.setData(toFileUri(realfile));
                            return realfile.getAbsolutePath();
                        }
                    }
                    cursor.close();
                }
            } catch (Exception e) {
                Logger.error("OfficeFileParser", "handle samsung s8 media file error.", e);
            } finally {
                if (cursor != null && !cursor.isClosed()) {
                    cursor.close();
                }
            }
        }

        // Reached when no branch produced a path, including when a mapped file does not exist. A
        // SecurityException from the copy propagates as FileAccessException.
        return saveUriToCache(intent, uri, mimeType, permission, application);
    }

    /**
     * Answers whether the intent carries something to open: a URI for VIEW and SEND, an
     * EXTRA_STREAM list for SEND_MULTIPLE without data, or the package-name extra for other
     * actions that have a "source" extra. It logs the same source events as getSharedFilePath, so
     * calling both for one intent logs twice. It never returns null despite the boxed type.
     */
    public static Boolean hasShareData(Activity activity) {
        if (activity == null)
            return false;

        Intent intent = activity.getIntent();
        String action = intent.getAction();

        if ("android.intent.action.VIEW".equals(action)
                || "android.intent.action.SEND".equals(action)) {
            return null != getIntentUri(intent, activity);
        } else if ("android.intent.action.SEND_MULTIPLE".equals(action)) {    // 混合分享
            return null != getMultipleStreamUris(intent);
        } else {
            String sourceId = intent.getStringExtra("source");
            if (!TextUtils.isEmpty(sourceId)) {
                if (sourceId.equals("tools")) {
                    ActionLogger.getInstance().logMarketEvent(117);
                } else if (sourceId.equals("doc1")) {
                    ActionLogger.getInstance().logMarketEvent(118);
                } else if (sourceId.equals("doc2")) {
                    ActionLogger.getInstance().logMarketEvent(119);
                } else if (sourceId.equals("docactive")) {
                    ActionLogger.getInstance().logMarketEvent(260);
                } else if (sourceId.equals("toolsactive")) {
                    ActionLogger.getInstance().logMarketEvent(261);
                }
                String value = intent.getStringExtra(activity.getPackageName());
                if (!TextUtils.isEmpty(value)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Picks a cache file name in this order: the provider's display name, then its file_name or
     * _data column, then the URI path's base name if the path has both a base name and an
     * extension, and finally "attachment" plus the extension for mimeType. Example: a URI with no
     * usable columns, a path without an extension and mimeType "application/pdf" yields
     * "attachment.pdf". For file URIs it returns StringUtils.getBaseName of the path directly.
     */
    private static String resolveDisplayFileName(Uri uri, String mimeType, Activity activity) {
        String scheme = uri.getScheme();
        if ("file".equals(scheme)) {
            return StringUtils.getBaseName(uri.getPath());
        }

        String fileName = queryDisplayName(uri, mimeType, activity);
        if (!TextUtils.isEmpty(fileName)) {
            return fileName;
        }

        fileName = queryFilePathName(uri, activity);

        if (!TextUtils.isEmpty(fileName)) {
            return fileName;
        }

        if (TextUtils.isEmpty(fileName)) {
        String path = uri.getPath();
            String baseName = StringUtils.getBaseName(path);
            String extension = StringUtils.getExtension(path);
            if (!(TextUtils.isEmpty(baseName) || TextUtils.isEmpty(extension))) {
                fileName = baseName;
            }
        }

        if (TextUtils.isEmpty(fileName)) {
            fileName = "attachment" + getExtensionForMimeType(mimeType);
        }

        return fileName;
    }

    /**
     * Reads OpenableColumns.DISPLAY_NAME from a single-row result. A name with both a base and an
     * extension that FileTypeRegistry recognises is used trimmed. A name with an extension but no
     * base leaves the result null, so the caller tries other sources. Any other name gets the MIME
     * extension appended. Example: "report" with "application/pdf" gives "report.pdf", and
     * "report.xyz" with an unrecognised extension gives "report.xyz.pdf".
     */
    private static String queryDisplayName(Uri uri, String mimeType, Activity activity) {
        String fileName = null;
        ContentResolver cr = activity.getContentResolver();
        Cursor cursor = null;
        try {
            String column = OpenableColumns.DISPLAY_NAME;
            String[] projection = {column};
            cursor = cr.query(uri, projection, null, null, null);
            if (cursor != null && cursor.getCount() == 1 && cursor.moveToFirst()) {
                int columnIndex = cursor.getColumnIndex(column);
                if (columnIndex != -1) { // some buggy implementations may return -1 if the column is not present
                    String displayName = cursor.getString(columnIndex);

                    if (!TextUtils.isEmpty(displayName)) {
                        String baseName = StringUtils.getBaseName(displayName);
                        String extension = StringUtils.getExtension(displayName);
                        if (!(TextUtils.isEmpty(baseName) || TextUtils.isEmpty(extension)) && new FileTypeRegistry().isKnownExtension(displayName)) {
                            fileName = displayName.trim();
                        } else if (!TextUtils.isEmpty(extension) && new FileTypeRegistry().isKnownExtension(displayName)) {

                        } else {
                            fileName = displayName + getExtensionForMimeType(mimeType);
                        }
                    }
                }
            }
        } catch (Exception e) {
            Logger.error("OfficeFileParser", "query display name error.", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return fileName;
    }

    /**
     * Queries all columns of a single-row result. The "file_name" column is preferred; otherwise
     * the last segment of the _data path is used. Returns null when neither gives a name or when
     * the query throws.
     */
    private static String queryFilePathName(Uri uri, Activity activity) {
        String fileName = null;
        ContentResolver cr = activity.getContentResolver();
        Cursor cursor = null;
        try {
            cursor = cr.query(uri, null, null, null, null);
            if (cursor != null && cursor.getCount() == 1 && cursor.moveToFirst()) {
                String absoluteFilePath = null;
                if (TextUtils.isEmpty(absoluteFilePath)) {
                    String column = "file_name";
                    int columnIndex = cursor.getColumnIndex(column);
                    if (columnIndex != -1) { // some buggy implementations may return -1 if the column is not present
                        String fileName2 = cursor.getString(columnIndex);
                        if (!TextUtils.isEmpty(fileName2)) {
                            fileName = fileName2;
                        }
                    }
                }

                if (TextUtils.isEmpty(fileName)) {
                    String column = MediaStore.
                           MediaColumns.DATA;
                    int columnIndex = cursor.
                            getColumnIndex(column);
                    if (columnIndex != -1) {
                        String path = cursor.getString(columnIndex);

                        if (!TextUtils.isEmpty(path)) {
                            File file = new File(path);
                            fileName = file.getName();
                        }
                    }
                }
            }
        } catch (Exception e) {
            Logger.error("OfficeFileParser", "getPath error.", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return fileName;
    }

    /**
     * Carries a numeric reason code with the message; saveUriToCache sets
     * CODE_NO_STORAGE_PERMISSION when the provider throws a SecurityException.
     */
    public static class FileAccessException extends Exception {
        public static final int CODE_NO_STORAGE_PERMISSION = 1;

        private int code;

        public FileAccessException(int code, String message) {
            super(message);
            this.code = code;
        }

        public int getCode() {
            return code;
        }
    }
}
