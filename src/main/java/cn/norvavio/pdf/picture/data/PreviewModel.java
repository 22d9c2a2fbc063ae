/*
 * Keeps a pending, editable list of preview entries on top of the committed list in the base
 * model. ensureItems fills the pending list from the committed one when it is empty. replaceItem
 * and removeItem edit it and tell an optional listener. commit writes it back into the base list
 * and the shared PreviewStore, then empties it. hasChanges compares the pending list with the
 * store.
 */
package cn.norvavio.pdf.picture.data;

import cn.norvavio.pdf.picture.d.PreviewCallbacks;
import cn.norvavio.pdf.picture.d.PreviewStore;
import cn.norvavio.pdf.picture.data.base.BasePreviewModel;
import cn.norvavio.pdf.picture.widgets.PreviewEditCallback;

import java.util.ArrayList;
import java.util.List;

public class PreviewModel extends BasePreviewModel implements PreviewEditCallback {

    private ArrayList<PreviewItem> previewItems = new ArrayList<>();

    private PreviewCallbacks.PreviewListener listener;

    /**
     * Fills only when empty, so a second call keeps edits already made.
     */
    private void copyFromBaseIfEmpty() {
        if (previewItems.isEmpty()) {
            previewItems.addAll(items);
        }
    }

    private boolean isValidIndex(int index) {
        return index >= 0 && index < getPendingCount();
    }

    /**
     * Order matters: items is refilled from the pending list before that list is cleared, and the
     * store is then given the refilled base list.
     */
    public void commit() {
        items.clear();
        items.addAll(previewItems);
        previewItems.clear();
        PreviewStore.getInstance().setItems(items);
    }

    public ArrayList<PreviewItem> getPendingItems() {
        return previewItems;
    }

    public int getPendingCount() {
        return previewItems == null ? 0 : previewItems.size();
    }

    public void ensureItems() {
        copyFromBaseIfEmpty();
    }

    public boolean hasChanges() {
        PreviewStore store = PreviewStore.getInstance();
        // A different size counts as a change at once; otherwise entries are compared position by
        // position with equals.
        if (getPendingCount() != store.size()) {
            return true;
        }

        final int count = store.size();
        for (int i = 0; i < count; i++) {
            if (!store.getItems().get(i).equals(getItem(i))) {
                return true;
            }
        }

        return false;
    }

    public void setListener(PreviewCallbacks.PreviewListener listener) {
        this.listener = listener;
    }

    public void notifyListener(int action, PreviewItem item) {
        if (listener == null) {
            return;
        }

        // 1 reports a change and 2 a removal; any other action is ignored.
        switch (action) {
            case 1:
                listener.onItemChanged(item);
                break;
            case 2:
                listener.onItemRemoved(item);
                break;
        }
    }

    public void replaceItem(int position, PreviewItem item) {
        if (!isValidIndex(position)) {
            return;
        }

        previewItems.set(position, item);
        notifyListener(1, item);
    }

    @Override
    protected void setItems(List<PreviewItem> items) {
        previewItems.clear();
        previewItems.addAll(items);
    }

    public PreviewItem getItem(int position) {
        if (isValidIndex(position)) {
            return previewItems.get(position);
        }

        return null;
    }

    public void removeByKey(String key) {
    }

    public void removeItem(int position) {
        if (!isValidIndex(position)) {
            return;
        }

        // Removes by object rather than by index, so if an equal entry appears earlier in the
        // list, that first occurrence is the one removed.
        PreviewItem item = getItem(position);
        previewItems.remove(item);
        notifyListener(2, item);
    }

    @Override
    protected void onCleared() {
        super.onCleared();
    }

    @Override
    public void clearItems() {
        previewItems.clear();
    }
}
