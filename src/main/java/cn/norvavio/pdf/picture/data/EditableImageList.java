/*
 * Keeps a working copy, pendingItems, of the inherited pictures list so that edits can be made and
 * then applied or compared. Reads, counts, replacements and removals all act on the working copy.
 * commitPending copies it into pictures, empties it and passes pictures to PictureManager.
 * hasChanges compares the working copy with PictureManager's list item by item, and notifyListener
 * reports replacements and removals to an optional cache listener.
 */
package cn.norvavio.pdf.picture.data;

import app.scan.PictureManager;
import app.scan.ViewModelCache;
import picture.list.PictureListViewModel;

import java.util.ArrayList;
import java.util.List;

public class EditableImageList extends PictureListViewModel {

    private int selectedIndex = -1;

    private String searchKey;

    private ArrayList<EditRecord> pendingItems;

    private ViewModelCache.CacheListener listener;

    public EditableImageList() {
        pendingItems = new ArrayList<>();
    }

    private boolean isValidIndex(int index) {
        return index >= 0 && index < getCount();
    }

    /**
     * Fills the copy from pictures only when it is empty, so a copy that holds edits is left
     * alone.
     */
    private void ensurePendingCopy() {
        if(pendingItems.isEmpty()) {
            pendingItems.addAll(pictures);
        }
    }

    @Override
    public void clearPictures() {
        super.clearPictures();
        pendingItems.clear();
    }

    /**
     * Replaces the working copy with the new value, dropping any edits that were not committed.
     */
    @Override
    protected void onPicturesChanged(List<EditRecord> value) {
        pendingItems.clear();
        pendingItems.addAll(value);
    }

    /**
     * Afterwards the working copy is empty, so getCount returns 0 until preparePending or
     * onPicturesChanged fills it again.
     */
    public void commitPending() {
        pictures.clear();
        pictures.addAll(pendingItems);
        pendingItems.clear();
        PictureManager.getInstance().setPictures(pictures);
    }

    public EditRecord getItem(int index) {
        if (isValidIndex(index)) {
            return pendingItems.get(index);
        }
        return null;
    }

    public ArrayList<EditRecord> getPendingItems() {
        return pendingItems;
    }

    public int getCount() {
        return  pendingItems == null ? 0 : pendingItems.size();
    }

    public void setSearchKey(String searchKey) {
       this.searchKey = searchKey;
    }

    public void preparePending() {
        ensurePendingCopy();
    }

    @Override
    protected void onCleared() {
        super.onCleared();
    }

    public boolean hasChanges() {
        PictureManager pm = PictureManager.getInstance();
        // A difference in count means a change. Otherwise items are compared in order with
        // EditRecord.equals, so a reordering also counts as a change.
        if(this.getCount() != pm.getCount()) {
            return true;
        }
        int count = pm.getCount();
        for(int i = 0; i < count; i++) {
            EditRecord dbItem = pm.getPictures().get(i);
            EditRecord memoryItem = this.getItem(i);
            if(!dbItem.equals(memoryItem)) {
                return true;
            }
        }
        return false;
    }

    public void setListener(ViewModelCache.CacheListener listener) {
        this.listener = listener;
    }

    public void notifyListener(int operate, EditRecord update) {
        if(listener == null) {
            return;
        }
        // Operation code 1 sends onRecordChanged and 2 sends onRecordRemoved; any other code does
        // nothing.
        switch (operate) {
            case 1:
                listener.onRecordChanged(update);
                break;
            case 2:
                listener.onRecordRemoved(update);
                break;
        }
    }

    public void replaceItem(int pos, EditRecord update) {
        // An out-of-range position is ignored without any notification.
        if (!isValidIndex(pos)) {
            return;
        }
        pendingItems.set(pos, update);
        notifyListener(1, update);
    }

    public void removeItem(int pos) {
        if (!isValidIndex(pos)) {
            return;
        }
        // The record is read before removal so that the listener receives it.
        EditRecord old = getItem(pos);
        // Removal by index drops exactly the element at pos, even when an equal one sits before it.
        pendingItems.remove(pos);
        notifyListener(2, old);
    }
}
