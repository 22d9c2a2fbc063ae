/*
 * Holds the directory paths that OfficePathManager.initPaths computes, one string field per
 * location, written through setters and read back through getters. Paths are stored exactly as
 * given, with no checks and no separator normalisation. The static storagePaths list is shared by
 * every instance and is rebuilt by OfficePathManager.loadStorageRoots.
 */
package storage3;

import java.util.ArrayList;

public class OfficePathConfig {
    /**
     * Being static, this is one list for the whole process. loadStorageRoots clears and refills
     * it, and getStoragePaths reads it.
     */
    public static final ArrayList<String> storagePaths = new ArrayList<>();

    /**
     * This may hold a path with or without a trailing separator, depending on which branch of
     * initPaths set it last. getAvailableStoragePaths compares volumes to it with startsWith.
     */
    private String storageRoot;
    /**
     * Set to /mnt/usb/ only when that directory is readable. OfficePathManager.getUsbPath returns
     * it only when it equals exactly that string.
     */
    private String usbPath;
    /**
     * Base directory for the per-user folders. initPaths keeps any value already set and otherwise
     * uses the files directory plus a separator. It then appends fixed names to this base for the
     * scroll memory, bookmark, setting, print, download, user, sign, user info and thumbnail cache
     * folders.
     */
    private String baseDir;
    /**
     * tempDir, databasesDir, fontDir, formTemplatesDir and fontsDir are built under the cache
     * folder below the first root that initPaths chooses, not under baseDir.
     */
    private String tempDir;
    private String documentsDir;
    private String scrollMemoryDir;
    private String bookmarkDir;
    private String settingDir;
    private String downloadDir;
    private String userDir;
    private String fontsDir;
    private String databasesDir;
    private String printDir;
    private String signDir;
    private String userInfoDir;
    private String publicDownloadDir;
    private String thumbCacheDir;
    private String fontDir;
    private String formTemplatesDir;
    /**
     * Taken from StoragePaths.safCacheDir instead of being derived from the base directory.
     */
    private String presetDir;

    public void setTempDir(String tempDir) {
        this.tempDir = tempDir;
    }

    public void setFormTemplatesDir(String formTemplatesDir) {
        this.formTemplatesDir = formTemplatesDir;
    }

    public void setUsbPath(String usbPath) {
        this.usbPath = usbPath;
    }

    public void setUserDir(String userDir) {
        this.userDir = userDir;
    }

    public void setUserInfoDir(String userInfoDir) {
        this.userInfoDir = userInfoDir;
    }

    /**
     * Returns the value given to setUserInfoDir.
     */
    public String getUserConfigDir() {
        return userInfoDir;
    }

    public String getBaseDir() {
        return baseDir;
    }

    public String getFontDir() {
        return fontDir;
    }

    public String getPrintDir() {
        return printDir;
    }

    public String getPresetDir() {
        return presetDir;
    }

    public String getScrollMemoryDir() {
        return scrollMemoryDir;
    }

    public String getStorageRoot() {
        return storageRoot;
    }

    public String getSettingDir() {
        return settingDir;
    }

    /**
     * The file name is appended with plain concatenation, so settingDir must end with a separator.
     * initPaths sets it to a path ending in .setting/, which gives .../.setting/pen_settings.json.
     */
    public String getPenSettingsPath() {
        return settingDir + "pen_settings.json";
    }

    public String getSignDir() {
        return signDir;
    }

    public String getTempDir() {
        return tempDir;
    }

    public String getUsbPath() {
        return usbPath;
    }

    public String getUserDir() {
        return userDir;
    }

    public void setBookmarkDir(String bookmarkDir) {
        this.bookmarkDir = bookmarkDir;
    }

    public void setBaseDir(String baseDir) {
        this.baseDir = baseDir;
    }

    public void setPublicDownloadDir(String publicDownloadDir) {
        this.publicDownloadDir = publicDownloadDir;
    }

    public void setDocumentsDir(String documentsDir) {
        this.documentsDir = documentsDir;
    }

    public void setThumbCacheDir(String thumbCacheDir) {
        this.thumbCacheDir = thumbCacheDir;
    }

    public void setFontDir(String fontDir) {
        this.fontDir = fontDir;
    }

    public void setDownloadDir(String downloadDir) {
        this.downloadDir = downloadDir;
    }

    public void setPrintDir(String printDir) {
        this.printDir = printDir;
    }

    public void setFontsDir(String fontsDir) {
        this.fontsDir = fontsDir;
    }

    public void setPresetDir(String presetDir) {
        this.presetDir = presetDir;
    }

    public void setScrollMemoryDir(String scrollMemoryDir) {
        this.scrollMemoryDir = scrollMemoryDir;
    }

    public void setDatabasesDir(String databasesDir) {
        this.databasesDir = databasesDir;
    }

    public void setStorageRoot(String storageRoot) {
        this.storageRoot = storageRoot;
    }

    public void setSettingDir(String settingDir) {
        this.settingDir = settingDir;
    }

    public void setSignDir(String signDir) {
        this.signDir = signDir;
    }
}
