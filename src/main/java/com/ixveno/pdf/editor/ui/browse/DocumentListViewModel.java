/*
 * Loads the file list for the chosen action on a background task and publishes it, with a loading
 * flag, through LiveData.
 */
package com.ixveno.pdf.editor.ui.browse;

import android.app.Application;

import androidx.lifecycle.MutableLiveData;

import app.cloud.FileItem;
import app.files.favorite.FavoritableFileItems;
import app.sort2.FileComparators;

import cn.norvavio.pdf.document.common.db.controller.FileBrowserManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import executor.TaskExecutor;

public class DocumentListViewModel extends androidx.lifecycle.AndroidViewModel implements Runnable {

    MutableLiveData<Boolean> loading = new MutableLiveData<>();

    MutableLiveData<List<FileItem>> documents = new MutableLiveData<>();

    int action = 2;

    private final AtomicBoolean running = new AtomicBoolean(false);


    public DocumentListViewModel(Application application) {
        super(application);
    }

    /**
     * The loading check alone is not enough, because postValue updates it later; the atomic flag
     * lets only one load run, and a reload during a load is dropped rather than queued.
     */
    void reload() {
        if (loading.getValue() != null && loading.getValue()) {
            return;
        }
        if (!running.compareAndSet(false, true)) {
            return;
        }
        TaskExecutor.execute(this);
    }

    void setAction(int action) {
        this.action = action;
    }

    @Override
    public void run() {
        loading.postValue(true);
        List<FileItem> fileItemList;
        // Action 5 asks for several file types at once, any other action one type; both sort by
        // modified time, and a null result becomes an empty list.
        if(action == 5){
            fileItemList = FileBrowserManager.getInstance().getSortedFilesByTypes(new int[]{1, 3, 2}, FileComparators.ByModifiedTime.byModified);
        } else {
            fileItemList = FileBrowserManager.getInstance().getSortedFilesByType(0, FileComparators.ByModifiedTime.byModified);
        }
        List<FileItem> listItems = fileItemList == null ? new ArrayList<FileItem>() : fileItemList;
        documents.postValue(FavoritableFileItems.wrapAll(listItems));
        loading.postValue(false);
        running.set(false);
    }
}
