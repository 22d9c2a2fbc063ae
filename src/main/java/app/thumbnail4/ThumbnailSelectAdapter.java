/*
 * Lists page thumbnails in a grid and applies page edits to the checked items. Each edit first
 * records an operation with the page-adjust helper, then changes the item list and notifies the
 * grid. Checked state lives in each item's selected observable. The separate selectedPages list is
 * maintained only by callers through its add, remove, set and clear methods. Drag moves arrive
 * through onItemMove and are passed to an optional drag listener.
 */
package app.thumbnail4;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.binding.ImageTitleBindingBase;
import app.imageloader.ImageLoader;
import app.thumbnail3.ThumbnailCache;

import cn.norvavio.pdf.editor.PDFReader;
import cn.norvavio.pdf.editor.R;
import cn.norvavio.pdf.share.util.DisplayUtil;
import cn.norvavio.pdf.share.util.DeviceUtil;

import itemtouch.OnItemMoveListener;

import pagemanage.PageAdjustManager;

import ui.binding2.GridBindingAdapter;

import java.util.ArrayList;
import java.util.Iterator;

public class ThumbnailSelectAdapter extends GridBindingAdapter<ThumbnailItem, ImageTitleBindingBase> implements OnItemMoveListener {
    /**
     * Returned directly by getSelectedPages, so a caller holding it sees later changes. It is not
     * derived from the checked flags.
     */
    private ArrayList<ThumbnailItem> selectedPages;
    /**
     * Created once and reused for every item that has no page position yet.
     */
    private ColorDrawable blankDrawable;
    private OnItemMoveListener dragListener;

    public ThumbnailSelectAdapter(Context context, int itemLayout) {
        super(context, itemLayout);
        this.selectedPages = new ArrayList<>();
    }

    @Override
    public void bindItem(ImageTitleBindingBase binding, ThumbnailItem item, final int position) {
        // The presenter is set before super binds, so both bind steps see the current item.
        binding.setPresenter(item);
        super.bindItem(binding, item, position);
    }

    /**
     * The label is the 1-based adapter position. A checked item gets a red border 1 dp wide,
     * converted to pixels. Any other item gets the default border with width 1.0.
     */
    @Override
    protected void bindPrimary(ImageTitleBindingBase binding, ThumbnailItem item, int position) {
        binding.titleText.setText(String.valueOf(position + 1));
        if (item.selected.get()) {
            binding.imageView1.setBorderColor(this.context.getResources().getColor(R.color.annotation_item_layout_color_red));
            binding.imageView1.setBorderBoldSize(DisplayUtil.dpToPxInt(this.context.getApplicationContext(), 1));
            return;
        }
        binding.imageView1.setBorderColor(this.context.getResources().getColor(R.color.pdf_thumbnail_border));
        binding.imageView1.setBorderBoldSize(1.0f);
    }

    /**
     * Items with a position load the thumbnail at getPosition() - 1, because positions are
     * 1-based. Items with no position, such as newly inserted pages, show the blank drawable.
     * Rotation is 90 degrees per click, so 3 clicks give 270.
     */
    @Override
    protected void bindSecondary(final ImageTitleBindingBase binding, final ThumbnailItem item, final int position) {
        // The background is cleared because views are recycled between items.
        binding.imageView1.setBackground(null);
        if (!item.isPositionUnset()) {
            ThumbnailCache.getInstance().loadThumbnail(binding.imageView1, item.getPosition() - 1, new ImageLoader.ImageLoadListener() {
                @Override
                public void onImageLoaded(ImageView imageView, Bitmap bitmap, String path) {
                    if (binding.imageView1.isZoomable()) {
                        binding.imageView1.setZoomable(false);
                    }
                    if (item.getClickCount() > 0) {
                        binding.imageView1.setRotationTo(90 * item.getClickCount());
                    }
                }
            });
            return;
        }
        if (this.blankDrawable == null) {
            this.blankDrawable = new ColorDrawable(-1);
        }
        binding.imageView1.setImageDrawable(this.blankDrawable);
        if (item.getClickCount() > 0) {
            binding.imageView1.setRotationTo(90 * item.getClickCount());
        }
        if (binding.imageView1.isZoomable()) {
            binding.imageView1.setZoomable(false);
        }
    }

    @Override
    protected ViewGroup.LayoutParams getLayoutParams(ImageTitleBindingBase binding) {
        return binding.imageView1.getLayoutParams();
    }

    public ArrayList<ThumbnailItem> getSelectedPages() {
        return this.selectedPages;
    }

    public void setSelectedPages(ArrayList<ThumbnailItem> selectedPages) {
        this.selectedPages.clear();
        this.selectedPages.addAll(selectedPages);
    }

    public boolean hasCheckedPages() {
        for (int i = 0; i <  getItems().size(); i++) {
            if (getItems().get(i).selected.get()) {
                return true;
            }
        }
        return false;
    }

    public void clearSelectedPages() {
        this.selectedPages.clear();
    }

    public void addSelectedPage(ThumbnailItem item) {
        this.selectedPages.add(item);
    }

    public void removeSelectedPage(ThumbnailItem item) {
        this.selectedPages.remove(item);
    }

    /**
     * Returns 0-based indices in ascending order, matching the item order.
     */
    private void collectCheckedPages(ArrayList<ThumbnailItem> checkedItems, ArrayList<Integer> checkedIndices ) {
        for (int i = 0; i <  getItems().size(); i++) {
            final ThumbnailItem item = ( getItems()).get(i);
            if (item.selected.get()) {
                checkedItems.add(item);
                checkedIndices.add(i);
            }
        }
    }

    /**
     * Returns 1-based indices for extraction. For example, checked items at indices 0 and 2 give
     * [1, 3].
     */
    private void collectCheckedPagesOneBased(ArrayList<ThumbnailItem> checkedItems, ArrayList<Integer> checkedIndices ) {
        for (int i = 0; i <  getItems().size(); i++) {
            final ThumbnailItem item =  getItems().get(i);
            if (item.selected.get()) {
                checkedItems.add(item);
                checkedIndices.add(i+1);
            }
        }
    }

    // 0: nothing checked, -1: every page checked, -2: some pages checked
    public int getSelectionState() {
        ArrayList<ThumbnailItem> allItems = new  ArrayList<ThumbnailItem>();
        ArrayList<Integer> affectedIndices = new  ArrayList<Integer>();
        collectCheckedPages(allItems, affectedIndices);
        if (affectedIndices.isEmpty() || affectedIndices.isEmpty()) {
            return 0;
        } else if (affectedIndices.size() == getItemCount()) {
            return -1;
        } else {
            return -2;
        }
    }

    /**
     * Returns -1 when nothing is checked and 1 otherwise. The 0-based indices are recorded with
     * addExtractOperation, then each checked item's rotation count goes up and its row is
     * refreshed.
     */
    public int rotateCheckedPages() {
        ArrayList<ThumbnailItem> allItems = new  ArrayList<ThumbnailItem>();
        ArrayList<Integer> affectedIndices = new  ArrayList<Integer>();
        collectCheckedPages(allItems, affectedIndices);
        if (affectedIndices.isEmpty() || affectedIndices.isEmpty()) {
            return -1;
        }
        PageAdjustManager.getInstance().getHelper().addExtractOperation(affectedIndices);
        for (int i = 0; i < allItems.size(); i++) {
            allItems.get(i).incrementClickCount();
            notifyItemChanged(affectedIndices.get(i));
        }
        return 1;
    }

    /**
     * Inserts after the last checked item, or at the end when none is checked. For example, with 5
     * items and indices 1 and 3 checked, the insert goes to index 4. With none checked, 4 + 1 = 5
     * appends the item. An empty list gets index 0. Every row from the insert point onward is
     * refreshed, because their numbers shift.
     */
    public synchronized int insertPageAfterChecked(ThumbnailItem newThumbnail) {
        int insertPosition = getItemCount() - 1;
        for (int i = getItemCount() - 1; i >= 0; i--) {
            if ((getItems().get(i)).selected.get()) {
                insertPosition = i;
                break;
            }
        }
        insertPosition++;
        PageAdjustManager.getInstance().getHelper().addPageOperation(insertPosition);
        getItems().add(insertPosition, newThumbnail);
        notifyItemRangeChanged(insertPosition, getItemCount() - insertPosition);
        return insertPosition;
    }

    /**
     * Records the 0-based indices, then each removed item's original page position as pending, and
     * removes the items in place. It returns -1 when nothing is checked. For example, deleting
     * indices 1 and 3 out of 5 refreshes 3 - 1 = 2 rows starting at index 1.
     */
    public synchronized int deleteCheckedPages() {
        ArrayList<ThumbnailItem> allItems = new  ArrayList<ThumbnailItem>();
        ArrayList<Integer> affectedIndices = new  ArrayList<Integer>();
        collectCheckedPages(allItems, affectedIndices);
        if (affectedIndices.isEmpty() || affectedIndices.isEmpty()) {
            return -1;
        }

        PageAdjustManager.getInstance().getHelper().addPagesOperation(affectedIndices);
        Iterator<ThumbnailItem> itemIterator = getItems().iterator();
        while (itemIterator.hasNext()) {
            final ThumbnailItem item = itemIterator.next();
            // Matching uses contains, which relies on the items' equals.
            if (allItems.contains(item)) {
                PageAdjustManager.getInstance().getHelper().addPendingPage(item.getPosition());
                itemIterator.remove();
            }
        }

        int firstDeletedIndex = -1;
        for (Integer idx : affectedIndices) {
            if (firstDeletedIndex == -1 || idx < firstDeletedIndex) {
                firstDeletedIndex = idx;
            }
        }
        // On Android O or later only the shifted range is refreshed. Older versions refresh the
        // whole list.
        if (DeviceUtil.isAndroidOOrLater()) {
            notifyItemRangeChanged(firstDeletedIndex, getItemCount() - firstDeletedIndex);
        } else {
            notifyDataSetChanged();
        }
        return 1;
    }

    /**
     * Passes 1-based indices of the checked pages to the helper together with the reader. It
     * returns -1 when nothing is checked.
     */
    public int extractCheckedPages(PDFReader reader) {
        ArrayList<ThumbnailItem> allItems = new  ArrayList<ThumbnailItem>();
        ArrayList<Integer> affectedIndices = new  ArrayList<Integer>();
        collectCheckedPagesOneBased(allItems, affectedIndices);
        if (affectedIndices.isEmpty() || allItems.isEmpty()) {
            return -1;
        }
        PageAdjustManager.getInstance().getHelper().startExtraction(affectedIndices, reader);
        return 1;
    }

    public void setDragListener(OnItemMoveListener listener) {
        this.dragListener = listener;
    }

    @Override
    public synchronized void onItemMove(int fromPosition, int toPosition) {
        // The move is recorded with 1-based positions before the list changes. For example,
        // dragging from 0 to 2 records 1 to 3.
        PageAdjustManager.getInstance().getHelper().addRangeOperation(fromPosition + 1, toPosition + 1);
        getItems().move(fromPosition, toPosition);
        if (this.dragListener != null) {
            this.dragListener.onItemMove(fromPosition, toPosition);
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
    }
}
