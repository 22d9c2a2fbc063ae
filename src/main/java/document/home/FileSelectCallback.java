/*
 * Pairs the selection manager with the path just added and is passed to
 * ConverterHelper.checkPermission.
 */
package document.home;

import app.converter.ConverterHelper;

public final class FileSelectCallback implements ConverterHelper.PermissionCallback {
    public final SelectedFilesManager manager;
    public final String path;

    public FileSelectCallback(SelectedFilesManager manager, String path) {
        this.manager = manager;
        this.path = path;
    }
}
