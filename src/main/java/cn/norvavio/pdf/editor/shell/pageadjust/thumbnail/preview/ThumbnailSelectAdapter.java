/*
 * Shows the page list as selectable thumbnails and mirrors each page edit onto the PageEditManager
 * adjust helper. Insert, move, delete, rotate and extract first call the helper and then change
 * the PageItem list and notify the RecyclerView. Selection lives in each item's selected flag. Two
 * collectors turn that flag into either zero-based indexes or one-based page numbers, and each
 * edit passes the helper the form it uses. Insert, move and delete are synchronized on the
 * adapter, so they cannot run at the same time as each other.
 */
package cn.norvavio.pdf.editor.shell.pageadjust.thumbnail.preview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.norvavio.pdf.editor.PDFReader;
import cn.norvavio.pdf.editor.R;
import cn.norvavio.pdf.editor.databinding.ThumbnailItemBinding;
import cn.norvavio.pdf.editor.page.edit.PageEditManager;
import cn.norvavio.pdf.editor.page.edit.cache.ThumbnailLoader;
import cn.norvavio.pdf.editor.shell.pageadjust.thumbnail.helper.ItemMoveListener;
import cn.norvavio.pdf.editor.shell.pageadjust.thumbnail.preview.base.BaseThumbnailRecyclerAdapter;
import cn.norvavio.pdf.share.image.loader.ImageLoader;
import cn.norvavio.pdf.share.util.DeviceUtils;
import cn.norvavio.pdf.share.util.DisplayUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ThumbnailSelectAdapter extends BaseThumbnailRecyclerAdapter<PageItem, ThumbnailItemBinding> implements ItemMoveListener {
    private ItemMoveListener moveListener;
    /**
     * A single white drawable is created lazily and shared by every blank page thumbnail.
     */
    private ColorDrawable blankDrawable;

    public ThumbnailSelectAdapter(Context context, int columnCount) {
        super(context, columnCount);
    }

    /**
     * Collects the selected items together with their one-based positions. Only extraction uses
     * this form.
     */
    private void collectSelectedPages(ArrayList<PageItem> selectedItem,
                                      ArrayList<Integer> selectedPages) {
        for (int i = 0; i < getItems().size(); i++) {
            PageItem item = getItems().get(i);
            if (!item.selected.get()) {
                continue;
            }
            selectedItem.add(item);
            selectedPages.add(i + 1);
        }
    }

    /**
     * Collects the selected items together with their zero-based positions. Delete, rotate and
     * resolveColumnCount use this form.
     */
    private void collectSelected(ArrayList<PageItem> selectedItem,
                                 ArrayList<Integer> selectedIndexes) {
        for (int i = 0; i < getItems().size(); i++) {
            PageItem item = getItems().get(i);
            if (item.selected.get()) {
                selectedItem.add(item);
                selectedIndexes.add(i);
            }
        }
    }

    /**
     * Returns -1 when nothing is selected. Otherwise it asks the helper to extract the selected
     * page numbers and returns 1.
     */
    public int extractSelected(PDFReader act) {
        ArrayList<PageItem> selectedItem = new ArrayList<>();
        ArrayList<Integer> selectedPages = new ArrayList<>();
        collectSelectedPages(selectedItem, selectedPages);
        if (selectedPages.isEmpty() || selectedItem.isEmpty()) {
            return -1;
        }
        PageEditManager.getInstance().getAdjustHelper().extractPages(selectedPages, act);
        return 1;
    }

    /**
     * Scans backwards for the last selected item and inserts right after it. With 5 items and the
     * last selection at index 2, the page goes to index 3. With no selection, dstIndex starts at 4
     * and becomes 5, which appends the page, and an empty list gives index 0.
     */
    public synchronized int insertPage(PageItem item) {
        int dstIndex = getItemCount() - 1;
        for (int i = getItemCount() - 1; i >= 0; i--) {
            if (getItems().get(i).selected.get()) {
                dstIndex = i;
                break;
            }
        }
        dstIndex++;
        PageEditManager.getInstance().getAdjustHelper().addPage(dstIndex);
        getItems().add(dstIndex, item);
        // Every row from the insertion point onward is rebound, so their position-based number
        // labels shift by one.
        notifyItemRangeChanged(dstIndex, getItemCount() - dstIndex);
        return dstIndex;
    }

    @Override
    protected ViewGroup.LayoutParams getItemLayoutParams(ThumbnailItemBinding binding) {
        return binding.thumbnail.getLayoutParams();
    }

    @Override
    public void onItemMove(int fromPosition, int toPosition) {
        synchronized (this) {
            // The helper receives one-based positions, while the item list and the listener
            // receive the zero-based ones.
            PageEditManager.getInstance().getAdjustHelper().movePage(fromPosition + 1, toPosition + 1);
            getItems().move(fromPosition, toPosition);
            if (moveListener != null) {
                moveListener.onItemMove(fromPosition, toPosition);
            }
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    protected void bindImage(final ThumbnailItemBinding binding, final PageItem item, int position) {
        binding.thumbnail.setBackground(null);
        if (!item.isBlank()) {
            // Page numbers are one-based, and the loader takes a zero-based page index.
            int pageIndex = item.getPageNumber() - 1;
            ThumbnailLoader.getInstance().loadThumbnail(
                    binding.thumbnail, pageIndex, new ImageLoader.LoadListener() {
                        @Override
                        public void onLoaded(ImageView view, Bitmap bitmap, String tag) {
                            if (binding.thumbnail.isZoomable()) {
                                binding.thumbnail.setZoomable(false);
                            }
                            if (item.getRotation() > 0) {
                                // Rotation is stored in quarter turns, so a value of 3 draws at
                                // 270 degrees. A rotation of 0 is not applied here.
                                binding.thumbnail.setRotationTo(item.getRotation() * 90);
                            }
                        }
                    });
        } else {
            if (null == blankDrawable) {
                blankDrawable = new ColorDrawable(Color.WHITE);
            }
            binding.thumbnail.setImageDrawable(blankDrawable);

            if (item.getRotation() > 0) {
                binding.thumbnail.setRotationTo(item.getRotation() * 90);
            }
            if (binding.thumbnail.isZoomable()) {
                binding.thumbnail.setZoomable(false);
            }
        }
    }

    public void setMoveListener(ItemMoveListener moveListener) {
        this.moveListener = moveListener;
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
    }

    @Override
    public void bindItem(ThumbnailItemBinding binding, PageItem
            item, int position) {
        // The item is set on the binding before the base class binds the row.
        binding.setItem(item);
        super.bindItem(binding, item, position);
    }

    @Override
    protected void updateItemState(ThumbnailItemBinding binding, PageItem item, int position) {
        // The label comes from the current position rather than the page number, so labels follow
        // reordering before a save renumbers the pages.
        binding.pageNumber.setText(String.valueOf(position + 1));
        if (item.selected.get()) {
            // Selected items get an accent border 1 dp wide. Unselected items get a plain border
            // with a raw size of 1.
            binding.thumbnail.setBorderColor(context.getResources().getColor(R.color.colorAccent));
            binding.thumbnail.setBorderBoldSize(DisplayUtil.dpToPxInt(context.getApplicationContext(), 1));
        } else {
            binding.thumbnail.setBorderColor(context.getResources().getColor(R.color.pdf_thumbnail_border));
            binding.thumbnail.setBorderBoldSize(1);
        }
    }

    /**
     * Classifies the selection: 0 means nothing is selected, -1 means every item is selected, and
     * -2 means only some are selected.
     */
    public int resolveColumnCount() {
        ArrayList<PageItem> selectedItem = new ArrayList<>();
        ArrayList<Integer> selectedPages = new ArrayList<>();
        collectSelected(selectedItem, selectedPages);
        if (selectedPages.isEmpty() || selectedPages.isEmpty()) {
            return 0;
        }
        if (selectedPages.size() == getItemCount()) {
            return -1;
        }
        return -2;
    }

    public synchronized int isLandscape() {
        ArrayList<PageItem> selectedItem = new ArrayList<>();
        ArrayList<Integer> selectedPages = new ArrayList<>();
        collectSelected(selectedItem, selectedPages);
        if (selectedPages.isEmpty() || selectedPages.isEmpty()) {
            return -1;
        }
        // The helper receives the zero-based indexes of all selected pages. Each removed item's
        // page number is also passed to removePage.
        PageEditManager.getInstance().getAdjustHelper().deletePages(selectedPages);

        List<PageItem> thumbs = getItems();
        Iterator<PageItem> thumbIterator = thumbs.iterator();
        PageItem item = null;
        while (thumbIterator.hasNext()) {
            item = thumbIterator.next();
            // Items are matched against the collected selection with contains, and removed through
            // the iterator to avoid a concurrent-modification error.
            if (selectedItem.contains(item)) {
                PageEditManager.getInstance().getAdjustHelper().removePage(item.getPageNumber());
                thumbIterator.remove();
            }
        }
        // The smallest selected index is the first row whose position changed. Rows from there to
        // the new end are refreshed when partial refresh is supported, and otherwise all items are
        // refreshed.
        int start = -1;
        for (Integer i : selectedPages){
            if (start == - 1 || i < start){
                start = i;
            }
        }

        if (DeviceUtils.isPartialRefreshSupported()) {
            notifyItemRangeChanged(start, getItemCount() - start);
        } else {
            refreshItems();
        }

        return 1;
    }

    public boolean hasSelected() {
        for (int i = 0; i < getItems().size(); i++) {
            PageItem item = getItems().get(i);
            if (item.selected.get()) {
                return true;
            }
        }
        return false;
    }

    public int rotateSelected() {
        ArrayList<PageItem> selectedItem = new ArrayList<>();
        ArrayList<Integer> selectedPages = new ArrayList<>();
        collectSelected(selectedItem, selectedPages);
        if (selectedPages.isEmpty() || selectedPages.isEmpty()) {
            return -1;
        }
        PageEditManager.getInstance().getAdjustHelper().rotatePages(selectedPages);
        // selectedItem and selectedPages were filled together, so the same i refers to the same
        // item and its zero-based row.
        for (int i = 0; i < selectedItem.size(); i++) {
            selectedItem.get(i).rotate();
            notifyItemChanged(selectedPages.get(i));
        }
        return 1;
    }
}
