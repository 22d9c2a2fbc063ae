/*
 * Extends java.io.File so callers keep using File APIs while most operations go to a delegate
 * chosen from KfsContext's mode at construction: an MfsFile for mode 2, a CfsFile for mode 1,
 * otherwise a plain File on the absolute path. Path getters come from File itself, while
 * existence, type, size, creation, deletion, permissions, listing by name and renaming go to the
 * delegate. Listing files and parent lookup run on the inherited File and rewrap each result as
 * KfsFile, so every wrapped entry picks its own delegate from the mode current at that moment.
 * createTempFile relies on the delegate's createNewFile to claim a unique name.
 */
package cn.norvavio.moffice.kfs;

import java.io.File;
import java.io.FileFilter;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.Random;

import file.cfs.CfsFile;
import cn.norvavio.moffice.kfs.mfs.MfsFile;

public class KfsFile extends File {
    /**
     * Backend that performs the forwarded operations; it is fixed at construction, so a later mode
     * change does not affect an existing KfsFile.
     */
    private File mInstance;

    private static final Random random = new Random();

    protected KfsFile(File file) {
        super(file.getPath());
        // The delegate gets the absolute path while the File superclass keeps the path as given,
        // so getPath may be relative while the backend sees an absolute one.
        initDelegate(file.getAbsolutePath());
    }
    
    /**
     * Keeps the array length and index order; a null entry stays null and a null array gives null,
     * matching File.listFiles, which returns null when a directory cannot be listed.
     */
    private KfsFile[] wrapFiles(File[] files) {
        if (files == null) {
            return null;
        }
        int size = files.length;
        KfsFile[] result = new KfsFile[size];
        for (int i = 0; i < size; ++i) {
            if (files[i] != null) {
                result[i] = new KfsFile(files[i]);
            }
        }
        return result;
    }

    public KfsFile(KfsFile dir, String name) {
        // A null dir passes a null parent string, which File treats as no parent, so the name
        // alone becomes the path.
        this(dir == null ? null : dir.getPath(), name);
    }

    public KfsFile(File dir, String name) {
        this(dir == null ? null : dir.getPath(), name);
    }

    public KfsFile(String dir, String name) {
        super(dir, name);
        // new File(dir, name) repeats the superclass's joining only to obtain the absolute path
        // for the delegate.
        initDelegate(new File(dir, name).getAbsolutePath());
    }

    public KfsFile(String filePath) {
        super(filePath);
        initDelegate(filePath);
    }
    
    public static KfsFile createTempFile(String prefix, String suffix) throws IOException {
        return createTempFile(prefix, suffix, null);
    }
    
    // Mode 1 uses CFS, mode 2 uses MFS, anything else plain files.
    private void initDelegate(String path) {
        // The mode is read on every construction, including each wrapped list entry and each
        // parent, absolute or canonical file.
        int mode = KfsContext.getInstance().getMode();
        switch (mode) {
        case 2:
            this.mInstance = new MfsFile(path);
            break;
        case 1:
            this.mInstance = new CfsFile(path);
            break;
        default:
            this.mInstance = new File(path);
            break;
        }
    }

    @Override
    public boolean canExecute() {
        return this.mInstance.canExecute();
    }

    @Override
    public boolean canRead() {
        return this.mInstance.canRead();
    }

    @Override
    public boolean canWrite() {
        return this.mInstance.canWrite();
    }

    @Override
    public boolean createNewFile() throws IOException {
        return this.mInstance.createNewFile();
    }

    @Override
    public boolean delete() {
        return mInstance.delete();
    }

    /**
     * Only the two disk-backed modes can export; plain files return false. The casts require the
     * current mode to match the one used when the delegate was created, or a ClassCastException is
     * thrown.
     */
    public boolean export(String outDir) {
        int mode = KfsContext.getInstance().getMode();
        switch (mode) {
        case 2:
            return ((MfsFile) mInstance).export(outDir);
        case 1:
            return ((CfsFile) mInstance).export(outDir);
        default:
            return false;
        }
    }
    
    @Override
    public boolean exists() {
        return this.mInstance.exists();
    }

    @Override
    public KfsFile getAbsoluteFile() {
        // A new KfsFile is built for the converted path, so it gets a fresh delegate chosen from
        // the current mode.
        return new KfsFile(this.getAbsolutePath());
    }

    @Override
    public KfsFile getCanonicalFile() throws IOException {
        return new KfsFile(getCanonicalPath());
    }

    @Override
    public KfsFile getParentFile() {
        // The parent comes from the inherited path, not the delegate, so a path with no parent
        // component, such as a bare name, yields null.
        File file = super.getParentFile();
        if (file == null) {
            return null;
        } else {
            return new KfsFile(file);
        }
    }

    @Override
    public boolean isDirectory() {
        return mInstance.isDirectory();
    }

    @Override
    public boolean isFile() {
        return mInstance.isFile();
    }

    @Override
    public long lastModified() {
        return mInstance.lastModified();
    }

    @Override
    public long length() {
        return mInstance.length();
    }

    @Override
    public String[] list() {
        return this.mInstance.list();
    }

    @Override
    public String[] list(FilenameFilter filter) {
        return this.mInstance.list(filter);
    }

    @Override
    public KfsFile[] listFiles() {
        // Listing runs the inherited File.listFiles on the real file system rather than the
        // delegate, then wraps each entry; list() by contrast asks the delegate.
        return wrapFiles(super.listFiles());
    }

    @Override
    public KfsFile[] listFiles(FileFilter filter) {
        return wrapFiles(super.listFiles(filter));
    }

    @Override
    public KfsFile[] listFiles(FilenameFilter filter) {
        return wrapFiles(super.listFiles(filter));
    }

    @Override
    public boolean mkdir() {
        return this.mInstance.mkdir();
    }

    @Override
    public boolean mkdirs() {
        return this.mInstance.mkdirs();
    }

    @Override
    public boolean renameTo(File dest) {
        return this.mInstance.renameTo(dest);
    }
    
    @Override
    public boolean setExecutable(boolean executable) {
        return this.mInstance.setExecutable(executable);
    }

	@Override
    public boolean setLastModified(long time) {
        return this.mInstance.setLastModified(time);
    }

    @Override
    public boolean setReadOnly() {
        return this.mInstance.setReadOnly();
    }

    @Override
    public boolean setReadable(boolean readable) {
        return this.mInstance.setReadable(readable);
    }

    @Override
    public boolean setWritable(boolean writable) {
        // The one-argument form passes ownerOnly true, the same default that
        // File.setWritable(boolean) uses.
        return this.mInstance.setWritable(writable, true);
    }

    public static KfsFile createTempFile(String prefix, String suffix, KfsFile directory) throws IOException {
        // A null prefix throws NullPointerException here; prefixes shorter than three characters
        // are rejected, as File.createTempFile does.
        if (prefix.length() < 3) {
            throw new IllegalArgumentException("prefix must be at least 3 characters");
        }
        if (suffix == null) {
            // A null suffix becomes .tmp, so with prefix abc and a random int of -42 the candidate
            // name is abc-42.tmp.
            suffix = ".tmp";
        }
        if (directory == null) {
            // Without a directory, the java.io.tmpdir system property is used, falling back to the
            // current directory when it is unset.
            String tmpDirPath = System.getProperty("java.io.tmpdir", ".");
            directory = new KfsFile(tmpDirPath);
        }
        KfsFile result;
        // Retries with a fresh random number until createNewFile reports that it created the file,
        // so a name already taken is skipped; an IOException from the delegate ends the loop and
        // propagates.
        do {
            result = new KfsFile(directory, prefix + random.nextInt() + suffix);
        } while (!result.createNewFile());
        return result;
    }

    @Override
    public boolean setReadable(boolean readable, boolean ownerOnly) {
        return this.mInstance.setReadable(readable, ownerOnly);
    }

    @Override
    public boolean setWritable(boolean writable, boolean ownerOnly) {
        return this.mInstance.setWritable(writable, ownerOnly);
    }
}
