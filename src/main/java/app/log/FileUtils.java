/*
 * Static helpers for app file storage on Android. They pick cache, files and document directories
 * with fallbacks, check names and paths, read and write text, and copy, move and delete files and
 * trees. They also build zip archives that report through a Progress callback and format byte
 * counts. A move first tries a rename, then copies into a temp file beside the target, renames it
 * into place and deletes the source. Zipping is the only shared state: zipFile and zipFiles set
 * Progress.total before any entry is written, and addFile advances the count after each file it
 * stores.
 */
package app.log;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import app.context.ContextHolder;
import app.context.ReflowPair;
import crash.NoSpaceException;

import java.io.BufferedInputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.RandomAccessFile;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.CheckedOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class FileUtils {

    /**
     * Compared case-insensitively against the whole trimmed name by isReservedName, so "con" is
     * rejected but "con.txt" is not.
     */
    private static final String[] RESERVED_NAMES = {"CON", "PRN", "AUX", "NUL", "COM1", "COM2",
            "COM3", "COM4", "COM5", "COM6", "COM7", "COM8", "COM9", "LPT1", "LPT2", "LPT3",
            "LPT4", "LPT5", "LPT6", "LPT7", "LPT8", "LPT9"};


    /**
     * Uses the app's external cache dir when external storage is mounted and that call returns a
     * directory; otherwise it falls back to the internal cache dir.
     */
    public static File getDiskCacheDir(Context context) {
        File cachePath = null;

        if (isExternalStorageMounted()) {
            cachePath = context.getExternalCacheDir();
            // A null result is logged to Crashlytics only when storage is non-removable; a null
            // from removable storage goes straight to the fallback without a log.
            if (!Environment.isExternalStorageRemovable() && cachePath == null) {
                com.google.firebase.crashlytics.FirebaseCrashlytics.getInstance().log("getDiskCacheDir cachePath == null !");
            }
        }

        if (cachePath == null) {
            cachePath = context.getCacheDir();
        }

        return cachePath;
    }

    /**
     * Same fallback chain as getDiskCacheDir for the files dir; passing null to
     * getExternalFilesDir asks for its root rather than a typed subfolder.
     */
    public static File getDiskFileDir(Context context) {
        File filePath = null;

        if (isExternalStorageMounted()) {
            filePath = context.getExternalFilesDir(null);
            if (!Environment.isExternalStorageRemovable() && filePath == null) {
                com.google.firebase.crashlytics.FirebaseCrashlytics.getInstance().log("getDiskFileDir file == null !");
            }
        }

        if (filePath == null) {
            filePath = context.getFilesDir();
        }

        return filePath;
    }

    /**
     * Tries the public Documents folder, then public Downloads, accepting each only if
     * ensureWritableDir reports a writable directory, and finally the app's private Documents
     * folder. Returns (absolute path, label): the label is the directory constant, or that
     * constant prefixed with "private_" for the private fallback. Both values are null when even
     * the private folder is unavailable.
     */
    public static ReflowPair<String, String> getDocumentsDir() {
        String picPath = null;
        String dirName = null;
        picPath = ensureWritableDir(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_DOCUMENTS).getAbsolutePath());
        dirName = Environment.DIRECTORY_DOCUMENTS;

        if (picPath == null) {
            picPath = ensureWritableDir(Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_DOWNLOADS).getAbsolutePath());
            dirName = Environment.DIRECTORY_DOWNLOADS;
        }

        if (picPath == null) {
            File picFile = ContextHolder.getApplication().getExternalFilesDir(
                    Environment.DIRECTORY_DOCUMENTS);
            if (picFile == null) {
                return new ReflowPair<String, String>(null, null);
            }
            // A plain file occupying the private folder's path is replaced by a directory; when
            // nothing exists there, no directory is created here and the path is still returned.
            if (picFile.exists() && picFile.isFile()) {
                picFile.delete();
                picFile.mkdirs();
            }
            dirName = "private_" + Environment.DIRECTORY_DOCUMENTS;
            picPath = picFile.getAbsolutePath();
            return new ReflowPair<String, String>(picPath, dirName);
        }

        return new ReflowPair<String, String>(picPath, dirName);
    }

    /**
     * Returns the text after the last separator: "/a/b.txt" gives "b.txt", a path with no
     * separator comes back whole, and a trailing separator gives "". Null or empty input gives
     * null.
     */
    public static String getFileName(String filePath) {
        String fileName = null;
        try {
            if (!TextUtils.isEmpty(filePath)) {
                fileName = filePath.substring(filePath.lastIndexOf(File.separator) + 1);
            }
        } catch (Exception e) {
        }

        return fileName;
    }


    public static final long KILOBYTE_SIZE = 1024L;

    /**
     * 1024 × 1024 = 1048576 bytes.
     */
    public static final long MEGABYTE_SIZE = KILOBYTE_SIZE * KILOBYTE_SIZE;

    /**
     * 1024 × 1024 × 1024 = 1073741824 bytes, still well within long range.
     */
    public static final long GIGABYTE_SIZE = KILOBYTE_SIZE * KILOBYTE_SIZE * KILOBYTE_SIZE;


    /**
     * Sums file lengths recursively; directories themselves add nothing. A missing path, or a
     * directory whose listing fails, counts as 0.
     */
    public static long getSize(File file) {
        long size = 0;
        if (!file.exists()) {
            return 0;
        }

        if (file.isDirectory()) {
            File[] files = file.listFiles();
            if (files == null) {
                return size;
            }
            int i = 0;

            for (i = 0; i < files.length; i++) {
                if (files[i].isDirectory()) {
                    size += getSize(files[i]);
                } else {
                    size += files[i].length();
                }
            }
        } else {
            size = file.length();
        }
        return size;
    }

    /**
     * Returns null for a missing path, which callers can tell apart from the "0 B" that formatSize
     * gives an empty file.
     */
    public static String getFormattedSize(File file) {
        long size;

        if (!file.exists()) {
            return null;
        }

        size = FileUtils.getSize(file);
        return FileUtils.formatSize(size);
    }


    /** The name of the folder holding the file, for reports; empty when it has none. */
    public static String getPathTag(String filePath) {
        // "/a/b/c.txt" gives "b"; a bare "c.txt" has no parent and gives "".
        if (filePath == null) {
            return "";
        }
        File parent = new File(filePath).getParentFile();
        return parent == null ? "" : parent.getName();
    }

    /**
     * Takes the text after the last dot of the name part only, so "/x.d/a.tar.gz" gives "gz". A
     * name without a dot comes back whole ("/x/readme" gives "readme"), and null or empty input
     * gives "".
     */
    public static String getExtension(String filePath) {
        String st = "";
        if (filePath != null && filePath.length() > 0) {
            String fileName = new File(filePath).getName();
            if (fileName.contains(".")) {
                st = fileName.substring(fileName.lastIndexOf(".") + 1);
            } else {
                st = fileName;
            }
        }

        return st;
    }

    public static String getNameWithoutExtension(final File filePaht) {
        return removeExtension(filePaht.getName());
    }

    /**
     * Drops the directory part, then everything from the last dot: "/d/a.b.c" gives "a.b",
     * ".hidden" gives "", and a name without a dot is returned unchanged.
     */
    public static String removeExtension(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return "";
        }
        int pose = filePath.lastIndexOf(File.separator);
        if (pose >= 0) {
            filePath = filePath.substring(pose + 1);
        }
        int point = filePath.lastIndexOf('.');
        if (point < 0) {
            return filePath;
        }
        return (point >= 0) ? filePath.substring(0, point) : filePath;
    }

    /**
     * The mkdirs result is not consulted; only the final exists, isDirectory and canWrite test
     * decides between the absolute path and null.
     */
    public static String ensureWritableDir(String path) {
        String result = null;
        File dir = new File(path);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        if (dir.exists() && dir.isDirectory() && dir.canWrite()) {
            result = dir.getAbsolutePath();
        }

        return result;
    }

    /**
     * A missing file has length 0, so the result is false for any non-negative size.
     */
    public static boolean isLargerThan(final File file, final long size) {
        return file.length() > size;
    }

    /**
     * Null or empty paths give false without touching the filesystem.
     */
    public static boolean canRead(String path) {
        File file = null;
        if (path != null && path.length() > 0) {
            file = new File(path);
            if (file.exists() && file.canRead()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Like canRead, but the file must also be writable.
     */
    public static boolean canReadWrite(String path) {
        File file = null;
        if (path != null && path.length() > 0) {
            file = new File(path);
            if (file.exists() && file.canRead() && file.canWrite()) {
                return true;
            }
        }
        return false;
    }

    public static boolean pathExists(String path) {
        if (path != null && path.length() > 0) {
            return new File(path).exists();
        }

        return false;
    }

    /**
     * Runs every check, including the trailing-dot and reserved-name rules.
     */
    public static boolean isValidFileName(String fileName) {
        return isValidName(fileName, true);
    }

    /**
     * Checks run in order: null or empty, blank, byte length, then, only when isEreaseDot is true,
     * trailing dot or space and reserved device names, and finally forbidden characters regardless
     * of the flag. For example, "report." fails with the flag true and passes with it false.
     */
    public static boolean isValidName(String fileName, boolean isEreaseDot) {

        if (fileName == null || fileName.length() == 0) {
            return false;
        }

        if (fileName.trim().length() == 0) {
            return false;
        }

        // The limit works out to 240 bytes in the platform default charset, so multi-byte
        // characters count more: 100 three-byte characters make 300 bytes and fail.
        if (fileName.getBytes().length > (255 - 4 - 10 - 1)) {
            return false;
        }

        // endsWith needs a non-empty name. The empty-name check above guarantees it.
        if (endsWithDotOrSpace(fileName) && isEreaseDot) {
            return false;
        }

        if (isReservedName(fileName) && isEreaseDot) {
            return false;
        }

        // The class matches forward slash, backslash, colon, double quote, angle brackets, pipe,
        // question mark, asterisk, CR and LF; the pattern is compiled again on every call.
        Pattern pattern = Pattern.compile("[/\\\\:\"<>|?*\r\n]");
        Matcher matcher = pattern.matcher(fileName);
        if (matcher.find()) {
            return false;
        }

        return true;
    }

    private static boolean isReservedName(String fileName) {
        // Trimming lets " NUL " match as well.
        String checkingName = fileName.trim();
        for (int i = 0; i < RESERVED_NAMES.length; i++) {
            if (RESERVED_NAMES[i].equalsIgnoreCase(checkingName)) {
                return true;
            }
        }
        return false;
    }

    private static boolean endsWithDotOrSpace(String fileName) {
        return endsWith(fileName, ".") || endsWith(fileName, " ");
    }

    /**
     * Compares the name's suffix from the last dot, ignoring case, so "a.PDF" is true and "pdf"
     * with no dot is false.
     */
    public static boolean isPdf(final File file) {
        String fileName = file.getName();
        if (fileName.indexOf(".") == -1) {
            return false;
        }

        String extension = fileName.substring(fileName.lastIndexOf("."), fileName.length());
        if (extension.equalsIgnoreCase(".pdf")) {
            return true;
        }
        return false;
    }

    public static boolean isPdfFile(File file) {
        return isPdfPath(file.getAbsolutePath());
    }

    public static boolean isPdfPath(String path) {
        // Lower-cases the whole absolute path and checks its ending, which gives the same answer
        // as isPdf for the ".pdf" suffix.
        return path.toLowerCase().endsWith(".pdf");
    }

    private static boolean endsWith(final String fileName, final String string) {
        // Compares just the final character, so string must be one character long for a match.
        String fileNameLastChar = fileName.substring(fileName.length() - 1);
        if (fileNameLastChar != null && fileNameLastChar.equals(string)) {
            return true;
        }
        return false;
    }

    /**
     * Matches any run of one or more forward slashes.
     */
    private static String slashPattern = "/+";

    public static String normalizeSeparators(final String path) {
        // "a//b///c" becomes "a/b/c"; backslashes are left alone.
        return path.replaceAll(slashPattern, "/");
    }

    /**
     * The message is "" on success, the exception's localized message on IOException, and the
     * literal text "null" when moveFile returns false without throwing.
     */
    public static ReflowPair<Boolean, String> moveFileWithResult(final String src, final String dest) {
        ReflowPair<Boolean, String> res = new ReflowPair<Boolean, String>(false, "null");

        try {
            if (moveFile(new File(src), new File(dest))) {
                res.first = true;
                res.second = "";
                return res;
            }

        } catch (IOException e) {
            e.printStackTrace();
            res.first = false;
            res.second = e.getLocalizedMessage();
        }

        return res;
    }

    /**
     * Turns an IOException from moveFile into false after printing it.
     */
    public static boolean moveFileSafe(final File src, final File dest) {
        try {
            return moveFile(src, dest);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }


    /**
     * Returns false for null arguments or a missing source. It tries renameTo first, which works
     * within one filesystem; otherwise it falls back to a temp-file copy and then deletes the
     * source. The result of that delete is not consulted.
     */
    public static boolean moveFile(final File src, final File dest) throws IOException {
        if (src == null || dest == null) {
            return false;
        }

        if (!src.exists()) {
            return false;
        }

        if (!ensureParentDir(dest)) {
            return false;
        }

        if (src.renameTo(dest)) {
            return true;
        }

        if (copyFileSafe(src, dest)) {
            src.delete();
            return true;
        }
        return false;
    }

    /**
     * 20MB
     */
    private static final long BIG_FILE_SIZE = 1024 * 1024 * 20;
    /**
     * True only strictly above 20 × 1024 × 1024 = 20971520 bytes.
     */
    public static boolean isBigFile(long fileSize) {
        if (fileSize > BIG_FILE_SIZE) {
            return true;
        }

        return false;
    }

    /**
     * Creates parent directories first. An existing file is returned untouched when overwrite is
     * false, and deleted and created anew when it is true. Returns null for a null path or when
     * createNewFile reports false.
     */
    public static File createFile(String path, boolean overwrite) throws IOException {
        if (path == null) {
            return null;
        }

        File file = new File(path);
        File dir = file.getParentFile();
        if (!dir.exists()) {
            dir.mkdirs();
        }

        if (file.exists()) {
            if (!overwrite) {
                return file;
            } else {
                file.delete();
            }
        }

        if (file.createNewFile()) {
            return file;
        } else {
            return null;
        }
    }

    /**
     * For FileOutputStream it flushes and fsyncs so the bytes reach storage before close;
     * RandomAccessFile is only synced, and other Closeables are just closed. Sync failures are
     * ignored separately so close still runs, and every Throwable from flush or close is
     * swallowed.
     */
    public static void closeSafely(Closeable stream) {
        if (stream == null) {
            return;
        }
        try {
            if (stream instanceof FileOutputStream) {
                FileOutputStream fos = (FileOutputStream) stream;
                fos.flush();
                try {
                    FileDescriptor fd = fos.getFD();
                    fd.sync();
                } catch (Exception e) {
                }
            } else if (stream instanceof RandomAccessFile) {
                RandomAccessFile raf = (RandomAccessFile) stream;
                try {
                    FileDescriptor fd = raf.getFD();
                    fd.sync();
                } catch (Exception e) {
                }
            }
            stream.close();
        } catch (Throwable e) {
        }
    }

    /**
     * Leaves an empty file at the path, creating parent directories as needed; the createNewFile
     * result is not checked.
     */
    public static void recreateFile(String path) throws IOException {
        if (path == null) {
            return;
        }

        File file = new File(path);
        File dir = file.getParentFile();
        if (!dir.exists()) {
            dir.mkdirs();
        }

        if (file.exists()) {
            file.delete();
        }

        file.createNewFile();
    }

    /**
     * Same flush, sync and close sequence as the FileOutputStream branch of closeSafely, with
     * errors swallowed.
     */
    public static void closeOutputStream(FileOutputStream outputStream) {
        if (outputStream != null) {
            try {
                outputStream.flush();
                try {
                    FileDescriptor fd = outputStream.getFD();
                    fd.sync();
                } catch (Exception e) {
                }
                outputStream.close();
            } catch (Throwable e) {
            }
        }
    }

    public static boolean makeDirs(String path) {
        if (path == null) {
            return false;
        }

        File dir = new File(path);
        // mkdirs reports false when the directory already exists, so false does not always mean
        // failure.
        return dir.mkdirs();
    }

    /**
     * zipFile and zipFiles set total before any entry is written; done counts files stored by
     * addFile. As a nested class its private fields are reachable from FileUtils. onResult
     * receives SUCCESS (0), ERROR_FAILED (-1) or ERROR_IO (-2).
     */
    public abstract static class  Progress {
        private int total = 0;
        private float done = 0;
        public static int ERROR_FAILED = -1;
        public static int ERROR_IO = -2;
        public static int SUCCESS = 0;

        public abstract void onProgress(float value);

        public abstract void onResult(int resCode);

        /**
         * Reports done / total × 100, clamped to 100; for 3 files the reports are 33.33, 66.67 and
         * 100. A total of 0 or less reports 0 instead of dividing.
         */
        private void advance() {
            done = done + 1;
            if (total <= 0) {
                onProgress(0.0f);
            } else {
                float value = done / (float) total * 100;
                if (value > 100.0f) {
                    value = 100.0f;
                }
                onProgress(value);
            }
        }
    }

    /**
     * parent is the entry-name prefix, either empty or ending in "/", which the recursion extends
     * at each directory level.
     */
    private static void addEntry(File child, ZipOutputStream zipoutputStream, String parent, Progress progress)
            throws IOException {
        if (child.isDirectory()) {
            addDirectory(child, zipoutputStream, parent, progress);
        } else {
            addFile(child, zipoutputStream, parent, progress);
        }
    }

    /**
     * Decodes the file as UTF-8 in 1024-character chunks. Closing the reader also closes fis, and
     * the finally block covers the exception path.
     */
    public static String readText(File file) throws IOException {
        FileInputStream fis = new FileInputStream(file);
        try {
            InputStreamReader reader = new InputStreamReader(fis, "utf-8");
            StringBuilder stringBuilder = new StringBuilder();
            char[] buffer = new char[1024];
            int len = reader.read(buffer);
            while (len > 0) {
                stringBuilder.append(buffer, 0, len);
                len = reader.read(buffer);
            }
            reader.close();
            return stringBuilder.toString();
        } finally {
            closeSafely(fis);
        }
    }

    /**
     * folderPath may be a single file or a directory. A directory's entries are prefixed with its
     * own name, so a folder "logs" holding a.txt gives "logs/a.txt". A missing source reports
     * ERROR_FAILED, any exception reports ERROR_IO, and an existing archive at filePath is
     * overwritten.
     */
    public static void zipFile(String folderPath, String filePath, Progress progress) {
        File zipedFile = new File(folderPath);
        File saveFile = new File(filePath);
        if (!zipedFile.exists()) {
            progress.onResult(Progress.ERROR_FAILED);
            return;
        }

        FileOutputStream fileOutputStream = null;
        ZipOutputStream zipoutputStream = null;
        try {
            fileOutputStream = new FileOutputStream(saveFile);
            CheckedOutputStream cos = new CheckedOutputStream(fileOutputStream, new CRC32());
            zipoutputStream = new ZipOutputStream(cos);

            // The count includes files only, matching the entries that advance progress.
            progress.total = countFiles(zipedFile);
            addEntry(zipedFile, zipoutputStream, "", progress);
            // Closing here writes the zip's central directory before SUCCESS is reported; the
            // second close in finally then acts on an already closed stream.
            zipoutputStream.close();
            progress.onResult(Progress.SUCCESS);
        } catch (Exception e) {
            progress.onResult(Progress.ERROR_IO);

        } finally {
            try {
                if (zipoutputStream != null) {
                    zipoutputStream.close();
                }
                if (fileOutputStream != null) {
                    fileOutputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public static String readTextFromPath(String path) throws IOException {
        File file = new File(path);
        return readText(file);
    }

    /**
     * Counts regular files at any depth; a directory adds only what is inside it, and an
     * unlistable directory adds 0.
     */
    private static int countFiles(File root) {
        int count = 0;
        if (root == null) {
            return count;
        }
        if (!root.isDirectory()) {
            return root.isFile() ? 1 : 0;
        }

        File[] files = root.listFiles();
        if (files == null) {
            return count;
        }

        for (File file : files) {
            count += countFiles(file);
        }
        return count;
    }

    /**
     * Adds this directory's name to the prefix, so nesting yields "root/sub/file". An empty
     * directory produces no entry at all.
     */
    private static void addDirectory(File dir, ZipOutputStream zipoutputStream, String parent, Progress progress)
            throws IOException {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }

        for (int i = 0; i < files.length; i++) {
            addEntry(files[i], zipoutputStream, parent + dir.getName() + "/", progress);
        }
    }

    /**
     * The mkdirs result is ignored and true is always returned, so an existing parent passes, and
     * callers' checks on this result never stop them.
     */
    private static boolean ensureParentDir(File file) {
        File dir = file.getParentFile();
        dir.mkdirs();
        return true;
    }

    /**
     * A missing file is skipped without calling advance. Otherwise the entry name is the prefix
     * plus the file name, the content is copied in 1024-byte chunks, and progress advances once
     * per whole file.
     */
    private static void addFile(File file, ZipOutputStream zipoutputStream, String parent, Progress progress)
            throws IOException {
        if (!file.exists()) {
            return;
        }

        BufferedInputStream origin = null;
        try {
            origin = new BufferedInputStream(new FileInputStream(file));
            String fileName = parent + file.getName();
            ZipEntry zipEntry = new ZipEntry(fileName);
            zipoutputStream.putNextEntry(zipEntry);
            int read = 0;
            int bufferLen = 1024;
            byte data[] = new byte[bufferLen];
            while ((read = origin.read(data, 0, bufferLen)) != -1) {
                zipoutputStream.write(data, 0, read);
            }
            zipoutputStream.flush();
            progress.advance();
        } finally {
            if (origin != null) {
                origin.close();
            }
        }
    }

    /**
     * Unlike readText, this decodes with the platform default charset. It returns "" for a null
     * path or on IOException, discarding partial text, because content is assigned only after the
     * loop finishes.
     */
    public static String readString(String filePath) {
        if (filePath == null) {
            return "";
        }
        String content = "";
        FileInputStream fiPddFile = null;
        InputStreamReader reader = null;
        try {
            fiPddFile = new FileInputStream(filePath);
            StringBuilder stringBuilder = new StringBuilder();
            reader = new InputStreamReader(fiPddFile);
            int readCount = 0;
            char[] buffer = new char[8192];
            while ((readCount = reader.read(buffer, 0, 8192)) > 0) {
                stringBuilder.append(buffer, 0, readCount);
            }
            content = stringBuilder.toString();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            FileUtils.closeSafely(fiPddFile);
            FileUtils.closeSafely(reader);
        }

        return content;

    }

    /**
     * Builds a flat archive whose entries are bare file names, so two inputs with the same name
     * make ZipOutputStream throw, and that is reported as ERROR_IO. An empty list reports SUCCESS
     * without creating any archive. Missing files are skipped, which leaves the final percentage
     * below 100.
     */
    public static void zipFiles(List<File> filePaths, String filePath, Progress progress) {
        progress.total = filePaths.size();
        if (progress.total <= 0) {
            progress.onResult(Progress.SUCCESS);
            return;
        }

        File saveFile = new File(filePath);
        File dir = saveFile.getParentFile();
        if (dir != null) {
            dir.mkdirs();
        }
        // Removes any old archive first so createNewFile can succeed; if it still reports false,
        // ERROR_FAILED is sent.
        if (saveFile.exists()) {
            saveFile.delete();
        }

        try {
            if (!saveFile.createNewFile()) {
                progress.onResult(Progress.ERROR_FAILED);
                return;
            }

            FileOutputStream stream = new FileOutputStream(saveFile);
            CheckedOutputStream cos = new CheckedOutputStream(stream, new CRC32());
            ZipOutputStream zipoutputStream = new ZipOutputStream(cos);
            try {
                for (File file : filePaths) {
                    addFile(file, zipoutputStream, "", progress);
                }
                zipoutputStream.close();
            } finally {
                closeSafely(zipoutputStream);
                closeSafely(stream);
            }
            progress.onResult(Progress.SUCCESS);
        } catch (IOException e) {
            e.printStackTrace();
            progress.onResult(Progress.ERROR_IO);
        }

    }

    /**
     * Uses the temp-file copy with the default 8192-byte buffer.
     */
    public static boolean copyFileSafe(File src, File dst) throws IOException {
        return copyFileWithTemp(src, dst, null);
    }

    /**
     * The whole string goes through isValidFileName, which rejects '/' and '\', so any value
     * containing a separator counts as invalid.
     */
    public static boolean isInvalidPath(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return true;
        }

        if (NameChecks.isForbidden(filePath)) {
            return true;
        }

        if (!isValidFileName(filePath)) {
            return true;
        }

        return false;
    }

    /**
     * Copies into a temporary file next to the destination, then renames it into place.
     */
    public static boolean copyFileWithTemp(File src, File dst, byte[] aBuffer) throws IOException {
        if (src == null || dst == null) {
            return false;
        }

        if (!src.exists()) {
            return false;
        }

        File tempFile = null;
        boolean res = false;

        try {
            // The temp file goes in the destination's own directory, so the rename below stays
            // within one filesystem.
            dst.getParentFile().mkdirs();

            try {
                // An out-of-space failure is rethrown as it is and then wrapped as
                // NoSpaceException by the outer catch; other failures are wrapped with the
                // directory path in the message.
                tempFile = File.createTempFile("moffice", null, dst.getParentFile());
            } catch (IOException io) {
                if (NoSpaceException.isNoSpaceLeftException(io))
                    throw io;
                throw new IOException("path:" + dst.getParentFile(), io);
            }


            // If either the copy or the rename reports false, res stays false and the temp file is
            // deleted in finally.
            if (copyFileWithBuffer(src, tempFile, aBuffer) && tempFile.renameTo(dst)) {
                res = true;
            }
        } catch (IOException e) {
            // Any out-of-space IOException, from temp creation or from the copy, leaves this
            // method as NoSpaceException; other IOExceptions pass through unchanged.
            if (NoSpaceException.isNoSpaceLeftException(e))
                throw new NoSpaceException(e);
            throw e;
        } finally {
            // Removes the temp file after any failure or exception, so a leftover appears only
            // when the rename succeeded.
            if (!res && tempFile != null) {
                tempFile.delete();
            }
        }
        return res;
    }



    /**
     * Uses an 8192-byte buffer and leaves both streams open.
     */
    public static void copyStream(final InputStream src, final OutputStream dst) throws IOException {
        copyStreamBuffered(src, dst, null);
    }

    /**
     * Closes the caller's src as well as the output file, both on success and, through
     * closeSafely, on failure.
     */
    public static void writeStreamToFile(final File dst, final InputStream src) throws IOException {
        FileOutputStream os = new FileOutputStream(dst);
        try {
            byte[] buffer = new byte[1024];
            int len;
            while ((len = src.read(buffer)) != -1) {
                os.write(buffer, 0, len);
            }
            os.close();
            src.close();
        } finally {
            closeSafely(os);
            closeSafely(src);
        }
    }

    /**
     * A caller may pass a reusable buffer; the copy runs until read returns -1 and neither flushes
     * nor closes either stream.
     */
    public static void copyStreamBuffered(final InputStream src, final OutputStream dst, byte[] aBuffer)
            throws IOException {
        if (aBuffer == null) {
            aBuffer = new byte[8192];
        }
        int len;
        while ((len = src.read(aBuffer)) != -1) {
            dst.write(aBuffer, 0, len);
        }
    }

    public static void writeStreamToPath(final String dstPath, final InputStream src) throws IOException {
        writeStreamToFile(new File(dstPath), src);
    }

    /**
     * onProgress gets 0–100 while copying and -1 on failure; isCancelled is polled before each
     * chunk is written and once more at the end.
     */
    public interface CopyListener {
        void onProgress(float percent);

        boolean isCancelled();
    }

    /**
     * Deletes any existing target and creates it anew, then reports a percentage after each 16 KB
     * chunk. A 40960-byte file reports 40, 80, 100 and then a final 100. On cancellation the
     * partial target is deleted and no final 100 is sent. An empty source skips the loop, so the
     * percentage division never runs.
     */
    public static void copyFileWithProgress(String from, String to, CopyListener listener) {
        File fileFrom = new File(from);
        File fileTo = new File(to);
        if (!fileFrom.exists()) {
            listener.onProgress(-1);
            return;
        }
        if (fileTo.exists()) {
            fileTo.delete();
        }

        FileInputStream fis = null;
        FileOutputStream fos = null;
        try {
            if (!fileTo.createNewFile()) {
                listener.onProgress(-1);
                return;
            }

            fis = new FileInputStream(fileFrom);
            fos = new FileOutputStream(fileTo);

            byte[] buffer = new byte[16 * 1024];
            float current = 0;
            float total = fileFrom.length();
            int len;
            while ((len = fis.read(buffer)) != -1) {
                if (listener.isCancelled()) {
                    break;
                }

                current += len;
                fos.write(buffer, 0, len);
                fos.flush();
                listener.onProgress(100 * current / total);
            }
            fos.close();
            fis.close();
            if(listener.isCancelled()){
                fileTo.delete();
            } else {
                listener.onProgress(100);
            }

        } catch (IOException e) {
            e.printStackTrace();
            listener.onProgress(-1);
        } finally {
            closeSafely(fos);
            closeSafely(fis);
        }
    }

    /**
     * Encodes the text as UTF-8 and truncates any existing content.
     */
    public static void writeText(File saveFile, String text) throws IOException {
        FileOutputStream outputStream = new FileOutputStream(saveFile);
        try {
            OutputStreamWriter mStreamWriter = new OutputStreamWriter(outputStream, "utf-8");
            mStreamWriter.write(text);
            mStreamWriter.close();
        } finally {
            closeSafely(outputStream);
        }
    }

    /**
     * Copies with a 100 KB buffer and overwrites the target; a missing source surfaces as
     * FileNotFoundException from the first line.
     */
    public static void copyFile(File srcFile, File destFile) throws IOException {
        FileInputStream fi = new FileInputStream(srcFile);
        FileOutputStream fo = null;
        try {
            fo = new FileOutputStream(destFile);
            byte[] buffer = new byte[100 * 1024];

            int len;
            while ((len = fi.read(buffer)) != -1) {
                fo.write(buffer, 0, len);
            }
            fo.close();
            fi.close();
        } finally {
            closeSafely(fo);
            closeSafely(fi);
        }
    }

    public static void writeTextToPath(String path, String text) throws IOException {
        writeText(new File(path), text);
    }

    /**
     * Returns false after printing any exception from copyFileWithBuffer.
     */
    public static boolean copyFileQuietly(File srcFile, File destFile, byte[] aBuffer) {
        try {
            return copyFileWithBuffer(srcFile, destFile, aBuffer);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public static boolean writeString(String filePath, String data) {
        // Overwrites rather than appends.
        return writeStringToFile(filePath, data, false);
    }


    /**
     * Returns false for a missing source or any exception; the target is overwritten, and its
     * parent directory must already exist.
     */
    public static boolean copyFileToPath(String from, String to) {
        if (!new File(from).exists()) {
            return false;
        }

        InputStream is = null;
        OutputStream os = null;
        try {
            is = new FileInputStream(from);
            os = new FileOutputStream(to);
            int len;
            byte[] buffer = new byte[1024];
            while ((len = is.read(buffer)) != -1) {
                os.write(buffer, 0, len);
            }

            os.close();
            is.close();

            return true;
        } catch (Exception e) {
            return false;
        } finally {
            closeSafely(os);
            closeSafely(is);
        }

    }


    /**
     * Encodes with the platform default charset and writes in append or truncate mode. It returns
     * false for null arguments or on IOException, and closeOutputStream flushes and syncs the file
     * in either case.
     */
    public static boolean writeStringToFile(final String filePath, final String data, boolean append) {

        if (filePath == null || data == null) {
            return false;
        }

        FileOutputStream stream = null;
        boolean success = true;

        try {
            stream = new FileOutputStream(filePath, append);
            stream.write(data.getBytes());
            return success;
        } catch (IOException e) {
            e.printStackTrace();
            success = false;
            return success;
        } finally {
            closeOutputStream(stream);
        }
    }


    /**
     * Each chunk is written to the file and fed to the digest, so the returned hex string is the
     * SHA-1 of exactly the bytes written. It returns null for null arguments or when SHA-1 is
     * unavailable. Other IOExceptions propagate after the output is closed; in is closed only when
     * close is true.
     */
    public static String copyWithSha1(InputStream in, File file, boolean close) throws IOException {
        if (in == null || file == null) {
            return null;
        }

        FileOutputStream out = null;
        String sha1 = null;
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-1");
            out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            int length;
            while ((length = in.read(buffer)) != -1) {
                out.write(buffer, 0, length);
                digest.update(buffer, 0, length);
            }

            sha1 = HashUtil.bytesToHex(digest.digest());
            return sha1;
        } catch (NoSuchAlgorithmException e) {

        } finally {
            closeOutputStream(out);
            if (close) {
                closeSafely(in);
            }
        }

        return sha1;
    }

    public static boolean copyFileWithBuffer(File src, File dst, byte[] buffer) throws IOException {
        if (src == null || dst == null) {
            return false;
        }

        if (!src.exists()) {
            return false;
        }

        // Paths equal apart from case count as the same file and return true without copying;
        // "/a/B.txt" against "/a/b.txt" is one example.
        if (src.getAbsolutePath().equalsIgnoreCase(dst.getAbsolutePath())) {
            return true;
        }

        if (!ensureParentDir(dst)) {
            return false;
        }

        FileInputStream srcStream = null;
        FileOutputStream dstStream = null;
        try {
            srcStream = new FileInputStream(src);
            dstStream = new FileOutputStream(dst);
            // The target is truncated on open; closeOutputStream then flushes and syncs it before
            // close.
            copyStreamBuffered(srcStream, dstStream, buffer);
            return true;

        } finally {
            closeOutputStream(dstStream);
            closeSafely(srcStream);
        }
    }

    /**
     * Deletes depth-first and stops at the first child that fails, leaving the rest in place. It
     * returns false for null or a missing path; a directory whose listing fails is still attempted
     * directly.
     */
    public static boolean deleteRecursively(File fileOrDirectory) {
        if (fileOrDirectory == null || !fileOrDirectory.exists()) {
            return false;
        }

        if (fileOrDirectory.isDirectory()) {
            File[] children = fileOrDirectory.listFiles();
            if (children != null) {
                for (File child : children) {
                    if (!deleteRecursively(child)) {
                        return false;
                    }
                }
            }
        }

        return fileOrDirectory.delete();
    }

    public static boolean deleteDir(String dirPath) {
        if (dirPath != null) {
            return deleteRecursively(new File(dirPath));
        }
        return false;
    }

    public static boolean deleteFile(final String filePath) {
        // Goes through the recursive delete, so a directory path removes the whole tree.
        return deleteDir(filePath);
    }

    /**
     * Unlike deleteRecursively, a missing root gives true and a plain file gives false. Entries
     * that are neither files nor directories are skipped, so the final delete fails while they
     * remain.
     */
    public static boolean deleteDirectory(File directoryRoot) {
        if (directoryRoot == null) {
            return false;
        }

        if (!directoryRoot.exists()) {
            return true;
        }

        if (!directoryRoot.isDirectory()) {
            return false;
        }

        File[] files = directoryRoot.listFiles();
        if (files != null && files.length != 0) {
            for (File file : files) {
                if (file.isFile()) {
                    if (!file.delete()) {
                        return false;
                    }
                } else if (file.isDirectory()) {
                    if (!deleteDirectory(file)) {
                        return false;
                    }
                }
            }
        }

        return directoryRoot.delete();
    }


    public static void deleteQuietly(final File file) {
        // The boolean result is discarded.
        deleteRecursively(file);
    }

    /**
     * Same result as pathExists.
     */
    public static boolean fileExists(String path) {
        File file = null;
        if (path != null && path.length() > 0) {
            file = new File(path);
            if (file.exists()) {
                return true;
            }
        }

        return false;
    }

    public static boolean isExternalStorageMounted() {
        String state = Environment.getExternalStorageState();
        // Only MEDIA_MOUNTED counts; a read-only mount returns false.
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            return true;
        }

        return false;

    }

    /**
     * The "#.00" pattern always shows two decimals, rounds half-even and uses the default locale's
     * separator. For example, 512 gives "512.00 B", 1536 gives "1.50 KB" and 1500000 gives "1.43
     * MB".
     */
    public static String formatSize(long size) {
        String suffix = " B";
        DecimalFormat format = new DecimalFormat("#.00");


        // Without this case the pattern, which has no required integer digit, would render zero as
        // ".00 B".
        if (size == 0) {
            return "0 B";
        }

        if (size < KILOBYTE_SIZE) {
            return (format.format((double) size) + suffix);
        }

        // Values just below a boundary can round up to it: 1048575 bytes gives "1024.00 KB".
        if (size < MEGABYTE_SIZE) {
            return format.format((double) size / FileUtils.KILOBYTE_SIZE) + " KB";
        }

        if (size < GIGABYTE_SIZE) {
            return format.format((double) size / FileUtils.MEGABYTE_SIZE) + " MB";
        }

        return format.format((double) size / FileUtils.GIGABYTE_SIZE) + " GB";




    }

}
