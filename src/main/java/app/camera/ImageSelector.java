/*
 * Tracks a selection of edit records for a picker and reports changes to a SelectionListener.
 * Toggling adds or removes a record, compares the count with the total, and then tells the
 * listener which item changed. When the selection becomes empty, everything is reset. The total
 * comes from the loader when one is set, otherwise from setTotalCount.
 */
package app.camera;

import android.content.Context;

import cn.norvavio.pdf.picture.data.EditRecord;
import cn.norvavio.pdf.picture.data.MediaImageLoader;

import java.util.ArrayList;
import java.util.List;

public class ImageSelector {

    public static interface SelectionListener {

        /**
         * @param state 0 - 选择, 1 - 重置, 2 - 已选数量达到总数
         */
        void onStateChanged(int state);

        void onItemToggled(EditRecord record);

        void onSelectLimitChanged(int newLimit);

    }

    private Context context;
    private ArrayList<EditRecord> items;
    private int totalCount = 0;
    /**
     * When true, the list holds the records left out of the selection rather than those chosen,
     * and counts are inverted.
     */
    private boolean countPending = false;

    private SelectionListener listener;

    private MediaImageLoader source;

    public ImageSelector(Context context) {
        this.context = context;
        items = new ArrayList<EditRecord>();
        totalCount = 0;
        countPending = false;
    }

    private void clearSelection() {
        items.clear();
        totalCount = 0;
        countPending = false;
    }

    public ArrayList<EditRecord> getItems() {
        return items;
    }

    /**
     * 已选图片数量；反选状态下为未选图片数量
     */
    public int getPendingCount() {
        int count = items.size();
        // With 50 images in total and 3 records in the list, this returns 3 normally and 47 when
        // the count is inverted.
        return countPending ? (getTotalCount() - count) : count;
    }

    public int getTotalCount() {
        return source == null ? totalCount : source.getTotalCount();
    }

    public boolean isSelected(EditRecord item) {
        return items.contains(item);
    }

    public void notifyLimitReached() {
        if (listener != null) {
            listener.onStateChanged(2);
        }
    }

    /**
     * Membership uses equals, so duplicates are skipped. No listener is told about the added
     * items.
     */
    public void addItems(List<EditRecord> items) {
        for (EditRecord item : items) {
            if (!this.items.contains(item)) {
                this.items.add(item);
            }
        }
    }

    public void setListener(SelectionListener listener) {
        this.listener = listener;
        if (listener == null) {
            return;
        }
        // 进来的时候 重置
        listener.onStateChanged(1);
    }

    public void setTotalCount(int count) {
        totalCount = count;
    }

    /**
     * Callbacks fire in this order: state 0 (only when adding, and before the record is added);
     * state 2 when the count equals the total; onItemToggled; and finally state 1 through reset
     * when the count drops to 0. For example, with a total of 3, choosing the third image fires 0
     * and then 2. Removing the only selected image fires onItemToggled and then 1.
     */
    public void toggleItem(EditRecord item) {
        if (items.contains(item)) {
            items.remove(item);
        } else {
            if (listener != null) {
                listener.onStateChanged(0);
            }
            items.add(item);
        }
        int selectedCount = getPendingCount();
        if (selectedCount == getTotalCount()) {
            notifyLimitReached();
        }
        if (listener != null) {
            listener.onItemToggled(item);
        }
        if (selectedCount == 0) {
            reset();
        }
    }

    /**
     * Empties the list, zeroes the stored total and clears the inverted flag before telling the
     * listener state 1.
     */
    public void reset() {
        clearSelection();
        if (listener != null) {
            listener.onStateChanged(1);
        }
    }

}
