package file.cfs;

import app.longs.PathBytes;
import cn.norvavio.moffice.kfs.cfs.CfsCore;

import java.io.File;
import java.io.FileFilter;
import java.io.FileNotFoundException;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.Random;

/**
 * 只支持File部分功能
 */
public class CfsFile extends File {
    /**
     * One generator is shared by all temp-file names.
     */
    private static final Random random = new Random();

    /**
     * Constructs a new instance of {@code File} for the given file path.
     *
     * @param file A file to clone class from
     */
    public CfsFile(File file) {
        // Stores the absolute path, so a relative File becomes absolute.
        this(file.getAbsolutePath());
    }

    /**
     * Wraps an array of {@code File}.
     */
    private CfsFile[] wrapFiles(File[] files) {
        // A null listing, such as from a non-directory, stays null.
        if (files == null) {
            return null;
        }
        CfsFile[] cfsFiles = new CfsFile[files.length];
        for (int i = 0; i < cfsFiles.length; i++) {
            cfsFiles[i] = new CfsFile(files[i]);
        }
        return cfsFiles;
    }

    /**
     * Constructs a new {@code File} using the specified directory and name.
     *
     * @param dir  the directory where the file is stored.
     * @param name the file's name.
     */
    public CfsFile(CfsFile dir, String name) {
        // With a null dir, java.io.File resolves name on its own.
        this(dir == null ? null : dir.getPath(), name);
    }

    /**
     * Constructs a new {@code File} using the specified directory and name.
     *
     * @param dir  the directory where the file is stored.
     * @param name the file's name.
     */
    public CfsFile(File dir, String name) {
        this(dir == null ? null : dir.getPath(), name);
    }

    /**
     * Returns a new {@code File} instance with the specified prefix and
     * suffix, using the default temporary-file directory. Equivalent to
     * {@link #createTempFile(String, String, CfsFile)} with a null third argument.
     * <p>
     * java.io.tmpdir系统属性中可以定义临时文件路径, 默认为'.'
     *
     * @param prefix The prefix to prepend to the temp file name.
     * @param suffix The suffix to append to the temp file name.
     */
    public static CfsFile createTempFile(String prefix, String suffix) {
        return createTempFile(prefix, suffix, null);
    }

    /**
     * Constructs a new file using the specified path.
     *
     * @param path the path to be used for the file.
     */
    public CfsFile(String path) {
        super(path);
    }

    /**
     * Creates a new empty file on the file system according to the path
     * information stored in this file.
     *
     * @return {@code true} if the file has been created, {@code false} if it
     * already exists.
     * @throws IOException if the file cannot be created.
     */
    @Override
    public boolean createNewFile() {
        // Checked exceptions escape unchecked through rethrow, so callers can receive IOException
        // even though it is not declared.
        try {
            SecurityManager securityManager = System.getSecurityManager();
            if (securityManager != null) {
                securityManager.checkWrite(this.getPath());
            }
            if (this.getPath().isEmpty()) {
                throw new IOException("No such file or directory");
            }
            // Existence is checked through java.io.File, and an existing file yields false, not an
            // error.
            if (super.exists()) {
                return false;
            }

            int mode = CfsCore.defaultMode | CfsCore.defaultBufferSize;
            byte[] pathBytes = PathBytes.toBytes(this.getAbsolutePath());
            // A path that PathBytes cannot convert fails as FileNotFoundException.
            if (pathBytes == null) {
                throw new FileNotFoundException();
            }
            // The descriptor is closed at once. Only the open call's effect on the file system is
            // kept.
            int fd = CfsCore.nativeCfsOpen(pathBytes, mode);
            if (fd < 0) {
                throw new IOException("Unable to create file: " + this.getPath());
            }
            CfsCore.nativeCfsClose(fd);
            return true;
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    /**
     * Constructs a new {@code File} using the specified directory and name.
     *
     * @param dirPath the path of the directory where the file is stored.
     * @param name    the file's name.
     */
    public CfsFile(String dirPath, String name) {
        super(dirPath, name);
    }

    /**
     * 导出文件
     */
    public boolean export(String dstFilePath) {
        return FileExporter.copyTo(this, dstFilePath);
    }

    /**
     * Creates an empty temporary file using the given prefix and suffix
     * as part of the file name. If {@code suffix} is null, {@code .tmp} is
     * used.
     *
     * @param prefix    The prefix to prepend to the temp file name.
     * @param suffix    The suffix to append to the temp file name.
     * @param directory The location to which the temp file is to be written, or
     *                  {@code null} for the default location for temporary files,
     *                  which is taken from the "java.io.tmpdir" system property.
     * @throws IllegalArgumentException if the length of {@code prefix} is less than 3.
     * @throws IOException              if an error occurs when writing the file.
     */
    public static CfsFile createTempFile(String prefix, String suffix, CfsFile directory) {
        // Force a prefix null check first.
        if (prefix.length() < 3) {
            throw new IllegalArgumentException("prefix must be at least 3 characters");
        }
        if (suffix == null) {
            suffix = ".tmp";
        }
        CfsFile tmpDirFile = directory;
        if (tmpDirFile == null) {
            // Falls back to the working directory when java.io.tmpdir is unset.
            String tmpDir = System.getProperty("java.io.tmpdir", ".");
            tmpDirFile = new CfsFile(tmpDir);
        }
        CfsFile result;
        // Draws random names until createNewFile reports a file it made itself. The number may be
        // negative, for example "abc-42.tmp". An exception from createNewFile ends the loop.
        do {
            result = new CfsFile(tmpDirFile, prefix + random.nextInt() + suffix);
        } while (!result.createNewFile());
        return result;
    }

    /**
     * Returns a new file constructed from the absolute path of this file.
     */
    @Override
    public CfsFile getAbsoluteFile() {
        return new CfsFile(this.getAbsolutePath());
    }

    /**
     * Returns a new file made from the canonical path of this file.
     *
     * @throws IOException if an I/O error occurs.
     */
    @Override
    public CfsFile getCanonicalFile() {
        try {
            return new CfsFile(super.getCanonicalPath());
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    /**
     * Gets the {@link CfsFile} of this file's parent, if this file has a parent
     * directory.
     */
    @Override
    public CfsFile getParentFile() {
        File parent = super.getParentFile();
        if (parent == null) {
            return null;
        }
        return new CfsFile(parent);
    }

    /**
     * Gets the size of the file in bytes or 0 if the file does not exist.
     *
     * @return the number of bytes in the file represented by this file.
     */
    @Override
    public long length() {
        SecurityManager securityManager = System.getSecurityManager();
        if (securityManager != null) {
            securityManager.checkRead(getPath());
        }

        // A missing file gives 0 without any native call.
        if (!super.exists()) {
            return 0;
        }

        int tmpFlag = CfsCore.lastError;
        byte[] pathBytes = PathBytes.toBytes(this.getAbsolutePath());
        if (pathBytes == null) {
            return 0;
        }
        // Opened with the same flag CfsInputStream uses for reading.
        int fd = CfsCore.nativeCfsOpen(pathBytes, tmpFlag);
        long len = CfsCore.nativeCfsLength(fd);
        CfsCore.nativeCfsClose(fd);
        return len;
    }

    /**
     * Returns an array of files contained in the directory represented by this
     * file. The result is {@code null} if this file is not a directory.
     *
     * @return An array of files or {@code null}.
     */
    @Override
    public CfsFile[] listFiles() {
        return wrapFiles(super.listFiles());
    }

    /**
     * Returns an array of files contained in the directory represented by this
     * file. The result is {@code null} if this file is not a directory.
     *
     * @param filter A filter used to list only files or directories that match
     *               certain filename patterns.
     * @return An array of {@code File} objects or {@code null}.
     */
    @Override
    public CfsFile[] listFiles(FilenameFilter filter) {
        return wrapFiles(super.listFiles(filter));
    }

    /**
     * Returns an array of files contained in the directory represented by this
     * file. The result is {@code null} if this file is not a directory.
     *
     * @param filter A filter used to list only files or directories that match
     *               certain filename patterns.
     * @return An array of {@code File} objects or {@code null}.
     */
    @Override
    public CfsFile[] listFiles(FileFilter filter) {
        return wrapFiles(super.listFiles(filter));
    }

    @Override
    public boolean renameTo(File dst) {
        boolean success = false;
        // An empty path on either side gives false with no security check or rename. A null dst
        // throws NullPointerException.
        if (!getPath().isEmpty() && !dst.getPath().isEmpty()) {
            SecurityManager securityManager = System.getSecurityManager();
            if (securityManager != null) {
                securityManager.checkWrite(getPath());
                securityManager.checkWrite(dst.getPath());
            }

            String oldPath = this.getAbsolutePath();
            String destPath = dst.getAbsolutePath();

            // Only a native result of 0 counts as success.
            if (CfsCore.nativeCfsRename(PathBytes.toBytes(oldPath), PathBytes.toBytes(destPath)) == 0) {
                success = true;
            }
        }
        return success;
    }

    /**
     * Throws any Throwable, checked or not, from a method that does not declare it. The
     * RuntimeException return type only lets callers write "throw rethrow(e)". It never returns.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable e) throws T {
        throw (T) e;
    }
}
