/*
 * Thumbnail grid adapter in which each page can be checked or unchecked. Selection lives in a
 * PageSelectModel seeded from the PageSelectInfo passed in, and every bind reads it to style the
 * page label, the border and the checkbox icon. The host toggles single pages or select-all
 * through this adapter, then re-reads getSelectedPages, getSelectInfo and isAllSelected to keep
 * its bottom bar and saved setting in sync. Each bound item also receives the shared
 * ConvertStateVm.
 */
package cn.norvavio.pdf.converter.library.pdf2pic.thumbnail.select;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.norvavio.pdf.converter.library.R;
import cn.norvavio.pdf.converter.library.databinding.ThumbnailSelectItemBinding;
import cn.norvavio.pdf.converter.library.pdf2pic.common.ConvertStateVm;
import cn.norvavio.pdf.converter.library.pdf2pic.core.PageSelectModel;
import cn.norvavio.pdf.converter.library.pdf2pic.core.Selectable;
import cn.norvavio.pdf.converter.library.pdf2pic.model.PageSelectInfo;
import cn.norvavio.pdf.converter.library.pdf2pic.thumbnail.BaseThumbnailRecyclerAdapter;
import cn.norvavio.pdf.share.util.DisplayUtil;

import java.util.List;

/**
 *   可选缩略图列表adapter. 
 *
 */

public class ThumbnailSelectAdapter extends BaseThumbnailRecyclerAdapter<ThumbnailSelectItemBinding>
    implements Selectable<Integer, List<Integer>> {

    private PageSelectModel selectionState = null;

    private ConvertStateVm convertState = null;

    /**
     * @param context    上下文
     * @param itemLayoutId item布局
     */
    public ThumbnailSelectAdapter(Context context, int itemLayoutId,
            PageSelectInfo selectInfo,  int columnCount, ConvertStateVm convertStateVm) {
        super(context, itemLayoutId);
        // Overrides the base default of 2 after the super constructor has run, so later
        // getSpanCount calls in portrait use the caller's count.
        this.columnCount = columnCount;
        selectionState = new PageSelectModel(context, selectInfo);
        convertState = convertStateVm;
    }

    @Override
    protected ViewGroup.LayoutParams getItemLayoutParams(ThumbnailSelectItemBinding vb) {
        return vb.ivThumbnail.getLayoutParams();
    }

    /**
     * The base class sizes the cell and loads the image first; the convert state is then set on
     * the binding so the item layout can react to it.
     */
    @Override
    protected void bindItem(ThumbnailSelectItemBinding thumbnailItemBinding, int position) {
        super.bindItem(thumbnailItemBinding, position);
        thumbnailItemBinding.setConvertState(convertState);
    }

    /**
     * Returns whatever PageSelectModel.toggle reports; the caller still has to refresh the item to
     * show the change.
     */
    @Override
    public boolean toggleSelection(Integer i) {
        return selectionState.toggle(i);
    }

    @Override
    protected ImageView getImageView(ThumbnailSelectItemBinding vb) {
        return vb.ivThumbnail;
    }

    /**
     * Labels are one-based, so position 0 shows "1". The List.contains check boxes the int
     * position into an Integer, so it matches by value. A selected page gets a 1dp accent border
     * and a checked icon. An unselected page gets a 1px plain border, which resets recycled views.
     */
    @Override
    protected void bindItemContent(ThumbnailSelectItemBinding vb, int position) {
        //设置pdf阅读page
        vb.tvPageIndex.setText(String.valueOf(position + 1));
        //设置checkbox
        if (getSelectedPages().contains(position)) {
            vb.tvPageIndex.setTextColor(context.getResources().getColor(R.color.colorAccent));
            vb.ivThumbnail.setBorderColor(context.getResources().getColor(R.color.colorAccent));
            vb.ivThumbnail.setBorderBoldSize(DisplayUtil.dpToPxInt(context.getApplicationContext(), 1));
            vb.ivSelector.setImageResource(R.drawable.public_checkbox_select);
        } else {
            vb.tvPageIndex.setTextColor(context.getResources().getColor(R.color.text_color));
            vb.ivThumbnail.setBorderColor(context.getResources().getColor(R.color.pdf_thumbnail_border));
            vb.ivThumbnail.setBorderBoldSize(1);
            vb.ivSelector.setImageResource(R.drawable.public_checkbox_unselect);
        }
    }
    
    public void setSelectAll(boolean isSelectAll) {
        selectionState.setSelectAll(isSelectAll);
    }

    @Override
    protected View getCheckBoxView(ThumbnailSelectItemBinding vb) {
        return vb.ivSelector;
    }

    /**
     * Always false, so ConvertManager.loadThumbnail receives false for every item in this grid.
     */
    @Override
    protected boolean isSelectMode() {
        return false;
    }

    public PageSelectInfo getSelectInfo() {
        return selectionState.getSelectInfo();
    }

    /**
     * Read on every bind and on every UI refresh, so it reflects the model's current state.
     */
    public List<Integer> getSelectedPages() {
        return selectionState.getSelectedPages();
    }

    public boolean isAllSelected() {
        return selectionState.isAllSelected();
    }
}
