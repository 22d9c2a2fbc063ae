/*
 * Extends java.io.File for a disk-backed file system: most queries first check the real file
 * through the inherited File methods and, only when nothing exists at that path, call getMfsFile,
 * which asks MfsDiskManagerLoader for a DiskManager and requests the disk for this path, then
 * return false, 0 or null. The permission checks return true, while the permission setters throw
 * UnsupportedOperationException. Directory creation reads MfsException codes to decide whether to
 * create missing parents first.
 */
package cn.norvavio.moffice.kfs.mfs;

import java.io.File;
import java.io.FileFilter;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Random;

import mfsdisk.DiskManager;
import mfsdisk.MfsDisk;
import mfsdisk.MfsDiskFile;

public class MfsFile extends File {
    private MfsDisk mMfsDisk;

    private static final Random random = new Random();

    /**
     * A null dir gives a null parent string, so the name alone becomes the path.
     */
    public MfsFile(MfsFile dir, String name) {
        this(dir == null ? null : dir.getPath(), name);
    }
    
    /**
     * Each name is joined onto this file's path as given, so entries stay relative when this path
     * is relative; the result keeps the order and length of names.
     */
    private MfsFile[] wrapNames(String[] names) {
        if (names == null) {
            return null;
        }
        int size = names.length;
        MfsFile[] result = new MfsFile[size];
        for (int i = 0; i < size; ++i) {
            result[i] = new MfsFile(this.getPath(), names[i]);
        }
        return result;
    }

    public MfsFile(String filePath) {
        super(filePath);
    }

    public MfsFile(File file, String name) {
        // Unlike the (String, String) constructor, these use the absolute path of the given File,
        // so a null file throws NullPointerException.
        this(file.getAbsolutePath(), name);
    }

    public MfsFile(File file) {
        this(file.getAbsolutePath());
    }

    public MfsFile(String parent, String child) {
        super(parent, child);
    }
    
    public static MfsFile createTempFile(String prefix, String suffix) {
        return createTempFile(prefix, suffix, null);
    }
    
    /**
     * Fetches the disk first and then the file entry; the declared MfsException carries the code
     * that mkdir and createDirectories use to choose between success, creating parents or failing.
     */
    private void initMfs() throws MfsException {
        getDisk();
        getMfsFile();
    }
    
    /**
     * forced sets the result when the directory already exists: recursive calls pass true so an
     * existing ancestor counts as success, while mkdirs passes false so an existing target reports
     * false, as File.mkdirs does.
     */
    private boolean createDirectories(boolean forced) {
        try {
            initMfs();

            return true;
        } catch (MfsException e) {
            // On ENOENT the parent chain is created first, stopping at a path whose getParentFile
            // is null; for /a/b/c with /a missing, the recursion reaches /a, creates it, then
            // /a/b, then /a/b/c.
            if (e.mErrno == MfsException.ENOENT) {
                MfsFile parent = this.getParentFile();
                if (parent != null) {
                    if (parent.createDirectories(true)) {
                        return mkdir();
                    }
                }
            } else if (e.mErrno == MfsException.EEXIST) {
                return forced;
            }
        }

        return false;
    }

    /**
     * These checks return true without consulting the real file or the disk.
     */
    @Override
    public boolean canExecute() {
        return true;
    }

    @Override
    public boolean canRead() {
        return true;
    }

    @Override
    public boolean canWrite() {
        return true;
    }

    @Override
    public boolean createNewFile() {
        this.getDisk();

        return false;
    }

    @Override
    public boolean delete() {
        // A real file at the path is deleted through File; otherwise the disk entry is looked up
        // and false is returned.
        if (super.exists()) {
            return super.delete();
        }

        this.getMfsFile();

        return false;
    }
    
    /**
     * Checks only the real file system, skipping the disk lookup that exists performs;
     * MfsFileInputStream uses it to decide whether a real stream can be opened.
     */
    public boolean exists0() {
        return super.exists();
    }
    
    @Override
    public boolean exists() {
        boolean result = super.exists();
        if (!result) {
            this.getMfsFile();
        }

        return result;
    }

    public boolean export(String dirPath) {
        getMfsFile();

        return false;
    }

    MfsDisk getDisk() {
        // Passing this as the context makes the loader search this class's class loader; when no
        // DiskManager is found the method stops before asking for a disk.
        DiskManager diskManager = MfsDiskManagerLoader.getDiskManager(this);
        if (diskManager == null) {
            return null;
        }
        diskManager.getDisk(getPath());

        return null;
    }

    MfsDiskFile getMfsFile() {
        this.getDisk();

        return null;
    }

    @Override
    public MfsFile getAbsoluteFile() {
        return new MfsFile(this.getAbsolutePath());
    }

    @Override
    public MfsFile getCanonicalFile() throws IOException {
        return new MfsFile(getCanonicalPath());
    }

    @Override
    public MfsFile getParentFile() {
        // Built from the inherited getParent string so the parent is an MfsFile; a bare name has
        // no parent and yields null.
        String parent = this.getParent();
        if (parent == null) {
            return null;
        } else {
            return new MfsFile(parent);
        }
    }

    @Override
    public boolean isDirectory() {
        // The real file decides the answer when it exists; otherwise the disk entry is looked up
        // and false is returned, the pattern the following queries repeat with 0 or null.
        if (super.exists()) {
            return super.isDirectory();
        }

        boolean result = false;
        this.getMfsFile();

        return result;
    }

    @Override
    public boolean isFile() {
        if (super.exists()) {
            return super.isFile();
        }

        boolean result = false;
        this.getMfsFile();

        return result;
    }

    @Override
    public long lastModified() {
        if (super.exists()) {
            return super.lastModified();
        }

        long result = 0;
        this.getMfsFile();

        return result;
    }

    @Override
    public long length() {
        if (super.exists()) {
            return super.length();
        }

        long result = 0;
        getMfsFile();

        return result;
    }

    @Override
    public String[] list() {
        if (super.exists()) {
            return super.list();
        }

        String[] result = null;
        getMfsFile();

        return result;
    }

    @Override
    public MfsFile[] listFiles(FileFilter filter) {
        // Names come from this class's list, so a path missing on the real file system gives null;
        // a null filter returns every entry, and kept entries stay in list order.
        MfsFile[] files = wrapNames(list());
        if (files == null || filter == null) {
            return files;
        }
        ArrayList<MfsFile> result = new ArrayList<MfsFile>();
        for (MfsFile file : files) {
            if (filter.accept(file)) {
                result.add(file);
            }
        }
        return result.toArray(new MfsFile[result.size()]);
    }

    @Override
    public MfsFile[] listFiles(FilenameFilter filter) {
        return wrapNames(list(filter));
    }

    @Override
    public boolean mkdir() {
        try {
            initMfs();
            return true;
        } catch (MfsException e) {
            return false;
        }
    }

    @Override
    public boolean mkdirs() {
        return createDirectories(false);
    }

    @Override
    public boolean renameTo(File newPath) {
        // A real file is renamed through File; otherwise the disk is fetched and false is
        // returned.
        if (super.exists()) {
            return super.renameTo(newPath);
        }

        boolean result = false;
        getDisk();

        return result;
    }

    @Override
    public boolean setExecutable(boolean executable, boolean ownerOnly) {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean setLastModified(long time) {
        // Negative times are rejected before any lookup, as File.setLastModified does.
        if (time < 0) {
            throw new IllegalArgumentException("illegal time");
        }

        if (super.exists()) {
            return super.setLastModified(time);
        }

        boolean result = false;
        this.getMfsFile();

        return result;
    }
    
    @Override
    public boolean setReadOnly() {
        // Routes to setWritable(false, false), which throws UnsupportedOperationException.
        return setWritable(false, false);
    }

    @Override
    public boolean setReadable(boolean readable, boolean ownerOnly) {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean setWritable(boolean writable, boolean ownerOnly) {
        throw new UnsupportedOperationException();
    }

    /**
     * Names follow the same pattern as KfsFile.createTempFile: prefix, a random int, then the
     * suffix, or .tmp when it is null, placed in java.io.tmpdir when no directory is given; the
     * loop draws a new name each time createNewFile returns false.
     */
    public static MfsFile createTempFile(String prefix, String suffix, MfsFile directory) {
        if (prefix.length() < 3) {
            throw new IllegalArgumentException("prefix must be at least 3 characters");
        }
        if (suffix == null) {
            suffix = ".tmp";
        }
        if (directory == null) {
            String tmpDirPath = System.getProperty("java.io.tmpdir", ".");
            directory = new MfsFile(tmpDirPath);
        }
        MfsFile result;
        do {
            result = new MfsFile(directory, prefix + random.nextInt() + suffix);
        } while (!result.createNewFile());
        return result;
    }

    @Override
    public boolean setExecutable(boolean executable) {
        // The one-argument forms pass ownerOnly true and so reach the two-argument overloads,
        // which throw UnsupportedOperationException.
        return this.setExecutable(executable, true);
    }

    @Override
    public boolean setReadable(boolean readable) {
        return this.setReadable(readable, true);
    }

    @Override
    public boolean setWritable(boolean writable) {
        return this.setWritable(writable, true);
    }
}
