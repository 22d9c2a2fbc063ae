/*
 * Checks whether paths on secondary storage volumes can be written through the Storage Access
 * Framework, and maps file paths to document URIs on those volumes. A persisted tree grant for the
 * external storage documents provider is kept in a shared PrefsStore as a base URI string and a
 * root name. restorePersistedUri and saveUriRoot write these two values, and buildDocumentPath,
 * createDocumentFile and findDocumentForPath read them. A write check finds the volume root for a
 * path, resolves the saved tree to a DocumentFile whose name matches that root, then creates,
 * writes and deletes a probe file. copyFileToUri streams a local file into a given content URI.
 */
package app.storage;

import android.content.Context;
import android.content.Intent;
import android.content.UriPermission;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import cn.norvavio.pdf.share.util.StorageVolumes;

import crash.NoSpaceException;

import androidx.documentfile.provider.DocumentFile;

import app.context.ContextHolder;

import app.log.FileUtils;
import log.Logger;

import storage3.OfficePathManager;

import storage.prefs.PrefsStore;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class StorageHelper {
    /**
     * Created lazily by initPreferences and shared by all the static methods. It holds "sp_base"
     * (the tree URI string) and "sp_root" (the tree display name), so every reader must call
     * initPreferences first.
     */
    private static PrefsStore preferences;

    /**
     * Always returns true, so the isSupported guards in the write checks never return early.
     */
    private static boolean isSupported() {
        return true;
    }

    /**
     * Marks a file external when its absolute path starts with any of OfficePathManager's other
     * storage paths. It then points path at an "external" folder under the app's disk file
     * directory and creates that folder. With no match, a null list or a null file, the result
     * keeps isExternal false and an empty path. Several matching prefixes just repeat the same
     * assignment.
     */
    public static StoragePathInfo resolveStorageInfo(File file) {
        List<String> otherStoragePaths = OfficePathManager.getInstance().getOtherStoragePaths();
        StoragePathInfo storagePathInfo = new StoragePathInfo();
        if (otherStoragePaths != null && file != null) {
            for (String path : otherStoragePaths) {
                if (file.getAbsolutePath().startsWith(path)) {
                    storagePathInfo.isExternal = true;
                    storagePathInfo.path = FileUtils.getDiskFileDir(ContextHolder.getContext()).getAbsolutePath() + File.separator + "external" + File.separator;
                    ensureDirectory(storagePathInfo.path);
                }
            }
        }
        return storagePathInfo;
    }

    /**
     * Works like canWritePath, but tests the given tree URI against the volume root found for
     * rootPath instead of using the saved base URI.
     */
    private static boolean canWriteWithUri(Context context, Uri uri, String rootPath) {
        if (!isSupported()) {
            return false;
        }
        File root = findStorageRoot(context, rootPath);
        if (context == null || root == null) {
            return false;
        }
        try {
            DocumentFile document = findDocumentForUri(context, uri, root);
            if (document == null) {
                return false;
            }
            return testWritePermission(context, document, root);
        } catch (Throwable th) {
            th.printStackTrace();
            return false;
        }
    }

    /**
     * Returns true only when path lies on a known storage volume, the saved tree URI resolves to
     * that volume's root, and a probe file can be written there. Any exception yields false.
     */
    public static boolean canWritePath(Context context, String path) {
        if (!isSupported()) {
            return false;
        }
        File root = findStorageRoot(context, path);
        if (context == null || root == null) {
            return false;
        }
        try {
            DocumentFile document = findDocumentForPath(context, path);
            if (document == null) {
                return false;
            }
            return testWritePermission(context, document, root);
        } catch (Throwable th) {
            th.printStackTrace();
            return false;
        }
    }

    /**
     * Treats the filesystem file and the document as the same entry when at least one exists and
     * they agree on name, file-versus-directory and existence. Two missing entries never match.
     */
    private static boolean matchesDocument(File file, DocumentFile documentFile) {
        boolean matches = false;
        if (file == null || documentFile == null) {
            return false;
        }
        if (file.exists() || documentFile.exists()) {
            if (file.getName().equals(documentFile.getName()) && file.isFile() == documentFile.isFile() && file.exists() == documentFile.exists()) {
                matches = true;
            }
            return matches;
        }
        return false;
    }

    /**
     * The mkdirs result is ignored, so an existing directory and a failed creation both pass
     * silently.
     */
    private static void ensureDirectory(String path) {
        new File(path).mkdirs();
    }

    /**
     * Checks the given tree URI only against the first other storage path. With no other storage
     * paths there is nothing to restrict, so it returns true.
     */
    public static boolean canWriteDefaultRoot(Context context, Uri uri) {
        List<String> otherStoragePaths = OfficePathManager.getInstance().getOtherStoragePaths();
        if (!otherStoragePaths.isEmpty()) {
            return canWriteWithUri(context, uri, otherStoragePaths.get(0));
        }
        return true;
    }

    // Probes write access by creating, writing and deleting a temporary file through the document tree.
    private static boolean testWritePermission(Context context, DocumentFile documentFile, File file) {
        File checkFile = new File(file, ".check.permission.writing.file.sample.tmp");
        // A probe left from an earlier call is deleted first; if that delete fails, the volume is
        // reported as not writable.
        DocumentFile leftover = findChildDocument(documentFile, ".check.permission.writing.file.sample.tmp", false);
        boolean writable = false;
        if (leftover != null && leftover.exists() && !leftover.delete()) {
            return false;
        }
        DocumentFile testDocument = documentFile.createFile("", ".check.permission.writing.file.sample.tmp");
        if (testDocument == null) {
            return false;
        }
        // The probe must also appear at root plus its document name on the real filesystem, which
        // confirms that the tree document maps onto this volume root.
        File testFile = new File(file, testDocument.getName());
        if (!matchesDocument(testFile, testDocument)) {
            return false;
        }
        OutputStream outputStream = null;
        try {
            outputStream = context.getContentResolver().openOutputStream(testDocument.getUri());
            outputStream.write("test".getBytes("utf-8"));
            outputStream.flush();
            // Re-checks after writing so the probe still matches the filesystem entry once data
            // has landed.
            writable = matchesDocument(testFile, testDocument);
        } catch (Throwable th) {
            th.printStackTrace();
            String message = th.getMessage();
            if (message != null) {
                // A no-space failure still shows that the write itself was permitted, so it counts
                // as writable.
                if (message.contains("No space")) {
                    writable = true;
                }
            }
        } finally {
            // The stream is closed before the probe is deleted, and the delete runs on every path
            // once the probe exists, including failures.
            closeQuietly(outputStream);
            testDocument.delete();
        }
        return writable;
    }

    private static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Throwable th) {
                th.printStackTrace();
            }
        }
    }

    /**
     * Maps an absolute path to a document URI string under the saved tree. The part of path after
     * the root name and one separator is URL-encoded and appended to the base URI. Base and root
     * are refreshed from persisted grants first. Returns "" when either value is unset or the root
     * name does not occur in path.
     */
    public static String buildDocumentPath(Context context, String path) {
        initPreferences(context);
        restorePersistedUri(context);
        String base = (String) preferences.get("sp_base", "");
        String root = (String) preferences.get("sp_root", "");
        try {
            if (base.isEmpty() || root.isEmpty()) {
                return "";
            }
            // indexOf finds the first occurrence of the root name anywhere in path, not only at a
            // directory boundary.
            int indexOf = path.indexOf(root);
            if (-1 == indexOf) {
                return "";
            }
            // Example: path "/storage/ABCD-1234/Docs/My File.pdf" with root "ABCD-1234" gives
            // indexOf 9 and length 19, leaving "Docs/My File.pdf". When path ends at the root
            // name, the clamp leaves an empty suffix and only the base is returned.
            int length = indexOf + root.length() + 1;
            if (length > path.length()) {
                length = path.length();
            }
            // URLEncoder turns "/" into %2F and spaces into "+", so after the "+" replacement
            // "Docs/My File.pdf" becomes "Docs%2FMy%20File.pdf".
            return base + URLEncoder.encode(path.substring(length), "utf-8").replaceAll("\\+", "%20");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            // UTF-8 is a standard charset in Java, so this fallback to the bare base is not
            // expected to run.
            return base;
        }
    }

    public static String getDocumentPath(String path) {
        return buildDocumentPath(ContextHolder.getContext(), path);
    }

    /**
     * Copies the file's bytes into the content URI in 8 KB chunks, then flushes. Returns false for
     * a null URI, a missing file, a null stream, or an open or IO failure. A no-space failure is
     * rethrown as NoSpaceException instead of returning false. Both streams are closed in finally.
     */
    public static boolean copyFileToUri(Uri uri, File file) {
        if (uri == null) {
            Logger.debug("FileSaveImpl ", "finally: ");
            Logger.debug("FileSaveImpl ", "finally end : ");
            return false;
        }
        OutputStream outputStream = null;
        FileInputStream fileInputStream = null;
        try {
            outputStream = ContextHolder.getContext().getContentResolver().openOutputStream(uri);
            if (outputStream == null || file == null || !file.exists()) {
                return false;
            }
            fileInputStream = new FileInputStream(file);
            byte[] buffer = new byte[8192];
            long currentTimeMillis = System.currentTimeMillis();
            Logger.debug("FileSaveImpl", "while: begin");
            while (true) {
                int read = fileInputStream.read(buffer);
                if (read == -1) {
                    break;
                }
                outputStream.write(buffer, 0, read);
            }
            outputStream.flush();
            Logger.debug("FileSaveImpl", "while: end " + (System.currentTimeMillis() - currentTimeMillis));
            return true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return false;
        } catch (Exception e) {
            if (NoSpaceException.isNoSpaceLeftException(e)) {
                throw new NoSpaceException();
            }
            e.printStackTrace();
            return false;
        } finally {
            Logger.debug("FileSaveImpl ", "finally: ");
            try {
                if (outputStream != null) {
                    outputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                if (fileInputStream != null) {
                    fileInputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            Logger.debug("FileSaveImpl ", "finally end : ");
        }
    }

    /**
     * Creates a document for path inside its parent's document URI, which buildDocumentPath
     * derives, and returns the new document URI. An existing file is first deleted through its own
     * document URI so the new document replaces it. Returns null when the parent has no document
     * URI, the parent directory is missing, or creation throws FileNotFoundException.
     */
    public static Uri createDocumentFile(String path, String mimeType) {
        File file = new File(path);
        String parentDocument = buildDocumentPath(ContextHolder.getContext(), file.getParent());
        if (!parentDocument.isEmpty()) {
            Uri parentUri = Uri.parse(parentDocument);
            if (file.exists()) {
                try {
                    DocumentsContract.deleteDocument(ContextHolder.getContext().getContentResolver(), Uri.parse(getDocumentPath(file.getAbsolutePath())));
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
            }
            // Creation is only attempted when the parent directory exists on the filesystem.
            if (file.getParentFile() != null && file.getParentFile().exists()) {
                try {
                    return DocumentsContract.createDocument(ContextHolder.getContext().getContentResolver(), parentUri, mimeType, file.getName());
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    /**
     * The extension is the text after the last dot. A name without a dot makes lastIndexOf return
     * -1, so the whole name is looked up, and an unknown extension passes a null MIME type.
     */
    public static Uri createDocumentFileForPath(String path) {
        String name = new File(path).getName();
        return createDocumentFile(path, MimeTypeMap.getSingleton().getMimeTypeFromExtension(name.substring(name.lastIndexOf('.') + 1)));
    }

    /**
     * Scans parent's children in order for an exact name match of the requested kind. A null
     * parent, an empty name or no children gives null.
     */
    private static DocumentFile findChildDocument(DocumentFile parent, String name, boolean isDirectory) {
        if (parent != null) {
            if (!TextUtils.isEmpty(name)) {
                DocumentFile[] children = parent.listFiles();
                if (children != null) {
                    if (children.length > 0) {
                        for (DocumentFile child : children) {
                            if (child.isDirectory() == isDirectory && name.equals(child.getName())) {
                                return child;
                            }
                        }
                    }
                }
                return null;
            }
        }
        return null;
    }

    /**
     * Accepts the tree URI only if its authority belongs to an installed documents provider and
     * root's path ends with the tree's display name, e.g. tree "ABCD-1234" for root
     * "/storage/ABCD-1234". endsWith is a plain string test, not a path-segment test. A null name
     * throws inside the try and yields null.
     */
    private static DocumentFile findDocumentForUri(Context context, Uri uri, File root) {
        if (uri == null || context == null || root == null) {
            return null;
        }
        try {
            if (!isDocumentProvider(context, uri.getAuthority())) {
                return null;
            }
            DocumentFile documentFile = DocumentFile.fromTreeUri(context, uri);
            if (documentFile == null) {
                return null;
            }
            return root.getAbsolutePath().endsWith(documentFile.getName()) ? documentFile : null;
        } catch (Throwable th) {
            th.printStackTrace();
            return null;
        }
    }

    /**
     * Resolves the saved base tree URI against the volume root that contains path. An unset base
     * parses to a URI with no authority, which findDocumentForUri rejects.
     */
    private static DocumentFile findDocumentForPath(Context context, String path) {
        DocumentFile documentFile = null;
        try {
            File root = findStorageRoot(context, path);
            if (root == null) {
                return null;
            }
            initPreferences(context);
            String base = (String) preferences.get("sp_base", "");
            if (base == null) {
                return null;
            }
            documentFile = findDocumentForUri(context, Uri.parse(base), root);
            return documentFile;
        } catch (Throwable th) {
            th.printStackTrace();
            return documentFile;
        }
    }

    /**
     * Picks a storage volume whose path is a prefix of path. When several volumes match, the
     * shortest wins, because a candidate replaces the current pick only when it is shorter.
     * Example: roots "/storage/A" and "/storage/A/B" for "/storage/A/B/x" yield "/storage/A" in
     * either order. An empty path, a null or empty volume list, or no match gives null.
     */
    private static File findStorageRoot(Context context, String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        ArrayList<String> roots = StorageVolumes.getStorageVolumes(context);
        File file = null;
        if (roots != null) {
            if (!roots.isEmpty()) {
                for (String rootPath : roots) {
                    if (path.startsWith(rootPath) && (file == null || file.getAbsolutePath().length() > rootPath.length())) {
                        file = new File(rootPath);
                    }
                }
                return file;
            }
        }
        return null;
    }

    /**
     * Builds the shared store on first use with the given context; contexts passed on later calls
     * are ignored.
     */
    private static void initPreferences(Context context) {
        if (preferences == null) {
            preferences = new PrefsStore(context);
        }
    }

    /**
     * An authority counts only if some installed content provider answers the DOCUMENTS_PROVIDER
     * action with exactly that authority.
     */
    private static boolean isDocumentProvider(Context context, String authority) {
        if (TextUtils.isEmpty(authority)) {
            return false;
        }
        Intent intent = new Intent("android.content.action.DOCUMENTS_PROVIDER");
        for (ResolveInfo next : context.getPackageManager().queryIntentContentProviders(intent, 0)) {
            if (authority.equals(next.providerInfo.authority)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Scans persisted URI grants for the first one from the external storage documents provider,
     * saves its tree URI and display name as base and root, and returns that URI. A grant that
     * throws while being read is skipped. With no usable grant the result is null and the stored
     * values stay as they were.
     */
    public static Uri restorePersistedUri(Context context) {
        Uri uri = null;
        for (UriPermission next : context.getContentResolver().getPersistedUriPermissions()) {
            String authority = next.getUri().getAuthority();
            try {
                if ("com.android.externalstorage.documents".equals(authority)) {
                    uri = next.getUri();
                    DocumentFile documentFile = DocumentFile.fromTreeUri(context, uri);
                    // A tree with no display name is still returned, but the stored base and root
                    // are left unchanged.
                    if (documentFile.getName() != null) {
                        saveUriRoot(context, documentFile.getUri().toString(), documentFile.getName());
                    }
                    return uri;
                }
            } catch (Exception e) {
                uri = null;
            }
        }
        return uri;
    }

    /**
     * Applies the same prefix test as resolveStorageInfo without creating anything. A
     * SecurityException during the check yields false.
     */
    public static boolean isInExternalStorage(File file) {
        List<String> otherStoragePaths = OfficePathManager.getInstance().getOtherStoragePaths();
        if (otherStoragePaths == null || file == null) {
            return false;
        }
        try {
            for (String path : otherStoragePaths) {
                if (file.getAbsolutePath().startsWith(path)) {
                    return true;
                }
            }
            return false;
        } catch (SecurityException e) {
            return false;
        }
    }

    /**
     * buildDocumentPath searches file paths for rootName, so it has to occur in those paths for
     * document URIs to be built.
     */
    public static void saveUriRoot(Context context, String baseUri, String rootName) {
        initPreferences(context);
        preferences.put("sp_root", rootName);
        preferences.put("sp_base", baseUri);
    }
}
