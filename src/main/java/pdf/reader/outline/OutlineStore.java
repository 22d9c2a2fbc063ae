/*
 * Holds one process-wide outline list and a saved list position for the reader's side panel. The
 * panel's view model reads the index to scroll a newly built outline list back to that position.
 * The instance is created by the holder class on the first getInstance call. onDetach empties the
 * list and resets the index to 0.
 */
package pdf.reader.outline;

import app.base2.ReaderComponent;
import app.pdf.outline.OutlineNode;

import java.util.LinkedList;
import java.util.List;

/**
 * 用户位置
 *  <ul>
 *      <li>目录</li>
 *      <li>书签</li>
 *  </ul>
 */
public class OutlineStore extends ReaderComponent {

    private List<OutlineNode> items = new LinkedList<>();
    private int index;

    // 单例
    public static OutlineStore getInstance() {
        return OutlineStore.InstanceHolder.instance;
    }

    @Override
    protected void onDetach() {
        // 书签、目录列表
        if (items != null && !items.isEmpty()) {
            items.clear();
        }
        index = 0;
    }

    private static class InstanceHolder {
        private static OutlineStore instance = new OutlineStore();
    }

    private OutlineStore() {
    }

    public List<OutlineNode> getItems() {
        return items;
    }

    public int getIndex() {
        return index;
    }

    public void setItems(List<OutlineNode> items) {
        // Keeps the caller's list object itself, so a later onDetach clears that same list.
        this.items = items;
    }

    public void setIndex(int index) {
        this.index = index;
    }

}
