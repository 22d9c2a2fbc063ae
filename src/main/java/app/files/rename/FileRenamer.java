package app.files.rename;

import java.io.File;

/**
 * Renames files.
 *
 */
public interface FileRenamer {
    /**
     * Renames a file.
     *
     * @param toRename file to rename
     * @param target target file
     * @return true when file has been renamed successfully.
     */
    boolean renameFile(File toRename, File target);
}
