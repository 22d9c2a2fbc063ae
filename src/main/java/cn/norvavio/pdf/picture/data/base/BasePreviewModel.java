/*
 * ViewModel base that holds the committed list of preview entries, caps additions and empties the
 * list when the ViewModel is cleared. updateItems replaces the list and then lets the subclass
 * update its own copy.
 */
package cn.norvavio.pdf.picture.data.base;

import android.arch.lifecycle.ViewModel;

import cn.norvavio.pdf.picture.data.PreviewItem;

import java.util.ArrayList;
import java.util.List;

public abstract class BasePreviewModel extends ViewModel {

    protected ArrayList<PreviewItem> items = new ArrayList<>();

    public int getItemCount() {
        return items.size();
    }

    public ArrayList<PreviewItem> getItems() {
        return items;
    }

    public boolean isEmpty() {
        return items == null || items.isEmpty();
    }

    public void addItem(PreviewItem item) {
        // Caps the list at 99 entries; further adds are dropped without notice.
        if (getItemCount() >= 99) {
            return;
        }
        items.add(item);
    }

    protected abstract void setItems(List<PreviewItem> items);

    public void updateItems(List<PreviewItem> items) {
        this.items.clear();
        this.items.addAll(items);
        setItems(items);
    }

    public PreviewItem getItemAt(int position) {
        if (position < getItemCount()) {
            return items.get(position);
        }

        return null;
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        // clearItems can be overridden, so a subclass's version runs here in place of this one.
        clearItems();
    }

    public void clearItems() {
        items.clear();
    }
}
