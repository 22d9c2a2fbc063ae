/*
 * Works out, once per process, where the app keeps its files and which storage roots can be
 * browsed. init creates the single instance from the Application. initPaths must run before the
 * config getters hold values. It first scans USB or fallback roots into the shared
 * OfficePathConfig.storagePaths list. It then picks a root from external storage or the app data
 * directory and derives the working directories from that root and from the files directory.
 * getStoragePaths combines the mounted primary storage, the scanned roots, the readable volumes,
 * rootPath and USB into one list, with each string listed once.
 */
package storage3;

import android.app.Application;
import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import cn.norvavio.pdf.share.util.StorageVolumes;

import app.context.BuildConfig;
import app.context.ContextHolder;
import app.log.FileUtils;
import app.log.Logger;
import storage4.AppPrefs;
import storage4.StoragePaths;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class OfficePathManager {

    private Application application;
    private OfficePathConfig config;

    /**
     * Stays null until initPaths runs. initPaths may set it twice: first from external storage or
     * the app data folder, then to the volume that SdCardPathFinder picks.
     */
    private String rootPath = null;

    private OfficePathManager(Application application) {
        this.application = application;
        config = new OfficePathConfig();
    }

    /**
     * Returns the parent of the app's external files directory, the package folder under
     * Android/data, and creates the directory if it is missing. Returns an empty string when that
     * directory is unavailable or unreadable.
     */
    public static String getExternalFilesRoot() {
        Context context = ContextHolder.getContext();
        File externalFilesDir = context.getExternalFilesDir(null);
        if (externalFilesDir == null) {
            return "";
        }
        if (!externalFilesDir.exists()) {
            externalFilesDir.mkdirs();
        }
        if (!externalFilesDir.canRead()) {
            return "";
        }
        return externalFilesDir.getParent();
    }

    /**
     * Ensures the app's PDF folder exists inside the cache folder under parent. A plain file in
     * that spot is deleted first so that mkdirs can create a directory there. Returns false for a
     * null or empty parent.
     */
    private boolean ensureDirExists(String parent) {
        if (TextUtils.isEmpty(parent)) {
            return false;
        }

        String prefix = appendCacheDir(parent) + File.separator;
        File dir = new File(prefix + "WPS PDF/");
        if (!dir.isDirectory()) {
            dir.delete();
        }
        return dir.exists() || dir.mkdirs();
    }

    /**
     * Checks that the package's Android/data folder on the chosen volume can be read and written.
     * If it cannot, the folder is deleted and checked once more, and the method reports the result
     * of that second check. Returns false when primary storage is not mounted or writable, or when
     * no volume is found.
     */
    private boolean prepareExternalDir() {
        if (!isExternalStorageMounted()) {
            return false;
        }

        String androidData = getAndroidDataPath();
        String path = SdCardPathFinder.findWritableStorageDir(application, androidData);
        if (TextUtils.isEmpty(path)) {
            return false;
        }

        // findWritableStorageDir returns only the volume root, so the data folder is appended here
        // before testing it.
        path += File.separator + androidData;
        if (!FileUtils.canReadWrite(path)) {
            FileUtils.deleteDir(path);
            return FileUtils.canReadWrite(path);
        }

        return true;
    }

    public static String getExternalStorageRoot() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    /**
     * Path of the app's PDF folder directly under primary external storage, ending with a
     * separator.
     */
    public static String getWpsRootPath() {
        StringBuilder builder = new StringBuilder();
        builder.append(getExternalStorageRoot())
                .append(File.separator)
                .append("WPS PDF/");
        return builder.toString();
    }

    public List<String> getOtherStoragePaths() {
        List<String> externalPaths = new ArrayList<>();
        String otherRootPath;
        // The loop below compares candidates to this string as text. Any candidate contained in it
        // is dropped, for example /storage/emulated/0 as set by initPaths, or /storage/emulated/0/
        // itself.
        String rootPath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator;

        //1.add available storage
        List<String> availPaths = getInstance().getAvailableStoragePaths();
        // getAvailableStoragePaths returns null when the volume query gives null, which is why
        // this null check is needed.
        if (null != availPaths && !availPaths.isEmpty())
            externalPaths.addAll(availPaths);

        //2.add another storage and usb storage
        otherRootPath = getInstance().getRootPath();
        if (!TextUtils.isEmpty(otherRootPath)) externalPaths.add(otherRootPath);
        otherRootPath = getInstance().getUsbPath();
        if (!TextUtils.isEmpty(otherRootPath)) externalPaths.add(otherRootPath);

        Iterator<String> iterator = externalPaths.iterator();
        while (iterator.hasNext()) {
            String next = iterator.next();
            if (rootPath.contains(next))
                iterator.remove();
        }

        return externalPaths;
    }

    /**
     * Storage roots to browse: mounted primary storage first, then the roots found by
     * loadStorageRoots and the other volumes, each once.
     */
    public List<String> getStoragePaths() {
        List<String> paths = new ArrayList<>();
        if (isExternalStorageMounted()) {
            paths.add(getExternalStorageRoot() + File.separator);
        }
        // Duplicates are detected by exact string match, so the first copy is kept in this order:
        // primary storage, then scanned roots, then the other paths.
        for (String path : OfficePathConfig.storagePaths) {
            if (!paths.contains(path)) paths.add(path);
        }
        for (String path : getOtherStoragePaths()) {
            if (!paths.contains(path)) paths.add(path);
        }
        return paths;
    }

    private static OfficePathManager instance;

    /**
     * Appends Android/data/<package>/.cache with no trailing separator. For example,
     * /storage/emulated/0 becomes /storage/emulated/0/Android/data/<package>/.cache. A null parent
     * gives null.
     */
    private String appendCacheDir(String parent) {
        if (parent == null) {
            return null;
        }
        String child = getCacheDirPath();
        return parent + File.separator + child;
    }

    /**
     * Returns null until init has been called with a non-null Application.
     */
    public static OfficePathManager getInstance() {
        return instance;
    }

    /**
     * Synchronized so that concurrent first calls create only one instance. Once an instance
     * exists, later arguments are ignored. A null argument before that leaves the instance null.
     */
    public static synchronized OfficePathManager init(Application application) {
        if (null == instance) {
            if (application != null) {
                instance = new OfficePathManager(application);
            }
        }

        return instance;
    }

    public String getRootPath() {
        return rootPath;
    }

    public OfficePathConfig getConfig() {
        if (null == config) {
            config = new OfficePathConfig();
        }
        return config;
    }

    private String getCacheDirPath() {
        String dir = getAndroidDataPath();
        return dir + File.separator + ".cache";
    }

    /**
     * Non-null only after loadStorageRoots has found /mnt/usb/ readable and stored it.
     */
    public String getUsbPath() {
        if ("/mnt/usb/".equals(config.getUsbPath())) {
            return config.getUsbPath();
        }
        return null;
    }

    /**
     * Lists each readable volume with a trailing separator. It leaves out /mnt/usb/ and, once a
     * storage root is set, any volume that starts with that root. For example, with root
     * /storage/emulated/0, the volume /storage/emulated/0 becomes /storage/emulated/0/ and is
     * dropped, while a readable /storage/ABCD-1234/ is kept.
     */
    public List<String> getAvailableStoragePaths() {
        ArrayList<String> paths = null;
        List<String> volumes = StorageVolumes.getStorageVolumes(application);
        if (volumes != null) {
            paths = new ArrayList<>();
            int count = volumes.size();
            for (int i = 0; i < count; i++) {
                String path = volumes.get(i);
                if (!path.endsWith(File.separator)) {
                    path = path + File.separator;
                }
                if (null != config.getStorageRoot()) {
                    boolean bContainMountParDir = path.startsWith(config.getStorageRoot());
                    if (!bContainMountParDir && !path.equals("/mnt/usb/")) {
                        if (FileUtils.canRead(path)) {
                            paths.add(path);
                        }
                    }
                } else {
                    if (!path.equals("/mnt/usb/")) {
                        if (FileUtils.canRead(path)) {
                            paths.add(path);
                        }
                    }
                }
            }
        }

        return paths;
    }

    /**
     * Rebuilds the shared root list. A readable /mnt/usb/ takes priority: its visible, readable
     * subfolders are added with trailing separators and the method stops there. Otherwise nothing
     * is added while primary storage is mounted and writable. Only when it is not are the AppPrefs
     * roots tried, each added as-is if writable, or else its visible writable subfolders are
     * added.
     */
    private void loadStorageRoots() {
        OfficePathConfig.storagePaths.clear();

        //get usb path
        if (FileUtils.canRead("/mnt/usb/")) {
            config.setUsbPath("/mnt/usb/");
            String usbPath;
            File usbDir = new File("/mnt/usb/");
            if (usbDir.isDirectory()) {
                File[] files = usbDir.listFiles();
                if (files != null) {
                    for (File file : files) {
                        if (file.isDirectory() && !file.isHidden()) {
                            if (FileUtils.canRead(file.getPath())) {
                                if (file.getPath().endsWith(File.separator)) {
                                    usbPath = file.getPath();
                                } else {
                                    usbPath = file.getPath() + File.separator;
                                }
                                OfficePathConfig.storagePaths.add(usbPath);
                            }
                        }
                    }
                }
            }
            return;
        }

        if (isExternalStorageMounted()) {
            return;
        }

        for (String root : AppPrefs.storageRoots) {
            if (FileUtils.canReadWrite(root)) {
                OfficePathConfig.storagePaths.add(root);
            } else {
                File dir = new File(root);
                if (dir.isDirectory()) {
                    File[] files = dir.listFiles();
                    if (files != null) {
                        for (File file : files) {
                            if (file.isDirectory()
                                    && !file.isHidden()
                                    && FileUtils.canReadWrite(file.getPath())) {

                                String path = file.getPath();
                                if (!path.endsWith(File.separator)) {
                                    path = file.getPath() + File.separator;
                                }

                                OfficePathConfig.storagePaths.add(path);
                            }
                        }
                    }
                }
            }
        }
    }

    public static boolean isExternalStorageMounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                && FileUtils.canReadWrite(Environment.getExternalStorageDirectory().getAbsolutePath());
    }

    /**
     * Order matters here. The root scan runs first. The cache-based directories use the first
     * rootPath before prepareExternalDir may replace it. baseDir is filled only when unset, so a
     * base set earlier survives repeated calls.
     */
    public void initPaths() {
        loadStorageRoots();
        String state = Environment.getExternalStorageState();
        if (state.equals(Environment.MEDIA_MOUNTED)) {

            File rootPathFile = Environment.getExternalStorageDirectory();
            rootPath = rootPathFile.getPath();
            config.setDocumentsDir(rootPathFile + "/" + Environment.DIRECTORY_DOCUMENTS);
            config.setPublicDownloadDir(rootPathFile + "/" + Environment.DIRECTORY_DOWNLOADS);
            config.setStorageRoot(rootPath);

        } else {
            // The parent of the files directory is the app's private data folder, which is used as
            // the root when external storage is not mounted.
            rootPath = application.getFilesDir().getParent();
            config.setStorageRoot(rootPath);

            config.setDocumentsDir(rootPath + "/" + Environment.DIRECTORY_DOCUMENTS);
            config.setPublicDownloadDir(rootPath + "/" + Environment.DIRECTORY_DOWNLOADS);
        }
        // For example, rootPath /storage/emulated/0 gives
        // /storage/emulated/0/Android/data/<package>/.cache/, and every directory below is that
        // prefix plus a fixed suffix.
        String wpsPDFPath = appendCacheDir(rootPath);
        wpsPDFPath += File.separator;
        config.setTempDir(wpsPDFPath + "WPS PDF/.temp/");
        config.setDatabasesDir(wpsPDFPath + "AcmeOffice/databases/");
        config.setFontDir(wpsPDFPath + ".font/");
        config.setFormTemplatesDir(wpsPDFPath + "file/FormTemplates/");
        config.setFontsDir(wpsPDFPath + "file/fonts/");

        // When a volume has a usable data folder, the storage root moves to that volume's cache
        // subfolder with a trailing separator. The directories derived above are not recomputed.
        if (prepareExternalDir()) {
            String storageRoot = getCacheDirPath() + File.separator + "AcmeOffice/";
            rootPath = SdCardPathFinder.findWritableStorageDir(application, storageRoot);
            if (null != rootPath) {
                config.setStorageRoot(rootPath + File.separator);
            }
        }

        // For example, a files directory of /data/user/0/<package>/files gives a base of
        // .../files/, and the bookmark folder becomes .../files/.bookmark/.
        String currentDirectory = config.getBaseDir();
        if (null == currentDirectory) {
            currentDirectory = getFilesDirPath();
            config.setBaseDir(currentDirectory);
        }

        config.setDownloadDir(currentDirectory + "file/download/");

        String dirTemp = currentDirectory + ".scrollMemory/";
        config.setScrollMemoryDir(dirTemp);

        dirTemp = currentDirectory + ".bookmark/";
        config.setBookmarkDir(dirTemp);

        dirTemp = currentDirectory + ".setting/";
        config.setSettingDir(dirTemp);

        dirTemp = currentDirectory + ".print/";
        config.setPrintDir(dirTemp);

        dirTemp = currentDirectory + "file/download/";
        config.setDownloadDir(dirTemp);

        dirTemp = currentDirectory + ".user/";
        config.setUserDir(dirTemp);

        dirTemp = currentDirectory + ".pdfsign/";
        config.setSignDir(dirTemp);

        dirTemp = currentDirectory + ".userInfo/";
        config.setUserInfoDir(dirTemp);

        dirTemp = currentDirectory + "AcmeOffice/docThumb/cache/";
        config.setThumbCacheDir(dirTemp);

        dirTemp = StoragePaths.safCacheDir;
        config.setPresetDir(dirTemp);

        // The logged root is the cache-based prefix, not the final rootPath.
        if (BuildConfig.DEBUG) {
            Logger.d("OfficePath", "[Browser] currentDirectory = " + currentDirectory + " , rootPath = " + wpsPDFPath);
        }
    }

    /**
     * Returns the files directory with a trailing separator. When that directory is unavailable or
     * throws, it falls back to the cache folder under rootPath, once ensureDirExists has made the
     * PDF folder there.
     */
    private String getFilesDirPath() {
        String dirPath;
        try {
            File filesDir = application.getFilesDir();
            if (filesDir != null && filesDir.getAbsolutePath() != null) {
                dirPath = filesDir.getAbsolutePath();
                dirPath += File.separator;
                return dirPath;
            }
        } catch (Exception ignored) {
        }
        // No usable storage directory: terminate the app
        if (!ensureDirExists(rootPath)) {
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(0);
        }
        dirPath = appendCacheDir(rootPath);
        dirPath = dirPath + File.separator;

        return dirPath;
    }

    /**
     * This relative path has no leading separator, so callers join it to a volume root.
     */
    private String getAndroidDataPath() {
        return "Android/data" + File.separator + application.getPackageName();
    }

}
