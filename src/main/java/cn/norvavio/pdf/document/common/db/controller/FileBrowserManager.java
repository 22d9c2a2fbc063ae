/*
 * Gives the UI one shared entry point for listing document files and for scan refresh
 * notifications. File queries go straight to DocListProvider's static methods and need no engine.
 * The engine is a ScanScheduler that initEngine creates lazily, and it receives a RefreshListener
 * that forwards each refresh to every listener registered through addListener.
 */
package cn.norvavio.pdf.document.common.db.controller;

import app.context.BuildConfig;
import app.log.Logger;
import app.cloud.FileItem;
import app.scan2.DocListProvider;
import app.scan2.ScanScheduler;

import cn.norvavio.pdf.document.common.db.engine.ScanListener;

import beltalor.WhiteListUpdater;

import java.util.Comparator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class FileBrowserManager {
    /**
     * Created eagerly when the class loads, so getInstance never returns null.
     */
    private static FileBrowserManager instance = new FileBrowserManager();

    /**
     * Copy-on-write, so a listener may add or remove itself while refresh is iterating; the loop
     * sees the list as it was when the loop began.
     */
    private final List<WhiteListUpdater> listeners = new CopyOnWriteArrayList<>();
    private ScanListener engine = null;

    private FileBrowserManager() {
    }

    public static FileBrowserManager getInstance() {
        return instance;
    }

    /**
     * Creates the engine first if needed, so this call never reaches a null engine.
     */
    public void dispose() {
        if (this.engine == null) {
            initEngine();
        }
        this.engine.dispose();
    }

    public List<FileItem> getDefaultFiles() {
        return getFilesByType(4);
    }

    public List<FileItem> getFilesByType(int category) {
        return DocListProvider.listByTypeSorted(category);
    }

    public List<FileItem> getSortedFilesByType(int category, Comparator<FileItem> comparator) {
        return DocListProvider.listByTypeSorted(category, comparator);
    }

    public List<FileItem> getFilesOfType(int category) {
        return DocListProvider.listByTypeUnsorted(category);
    }

    public List<FileItem> getSortedFilesByTypes(int[] categories, Comparator<FileItem> comparator) {
        return DocListProvider.listByIdsSorted(categories, comparator);
    }

    public List<FileItem> getFilesByTypes(int... categories) {
        return DocListProvider.listByIdsUnsorted(categories);
    }

    /**
     * Handed to the engine. On each refresh it passes the call on to the outer manager's listeners
     * in registration order.
     */
    private class RefreshListener implements WhiteListUpdater {
        private RefreshListener() {
        }

        @Override
        public void refresh() {
            if (BuildConfig.DEBUG) {
                Logger.debug("FileBrowserManager", "[Browser] onRefresh ");
            }
            for (WhiteListUpdater item : FileBrowserManager.this.listeners) {
                item.refresh();
            }
        }
    }

    public void initEngine() {
        // Only the first call builds a scheduler; later calls keep the existing one.
        if (this.engine == null) {
            this.engine = new ScanScheduler(new RefreshListener());
        }
    }

    /**
     * Like dispose, this builds the engine on demand before calling it.
     */
    public void refresh() {
        if (this.engine == null) {
            initEngine();
        }
        this.engine.cancel();
    }

    public void addListener(WhiteListUpdater listener) {
        this.listeners.add(listener);
    }

    public void removeListener(WhiteListUpdater listener) {
        this.listeners.remove(listener);
    }
}
