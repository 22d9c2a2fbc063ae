/*
 * Grid adapter that shows a document's page thumbnails and lets the user tick pages for
 * conversion. Selection state lives in a PageSelectionManager built from the ConvertSelection
 * model passed in; this adapter only reads it when binding and forwards toggle and select-all
 * requests to it. In each item binding, leftArrow acts as the bordered thumbnail image and
 * rightArrow acts as the tappable checkbox, and bindContent colours the page number, border and
 * checkbox from the current selection.
 */
package thumbnail;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import app.convert.ConvertSelection;
import app.convert.pic.ConvertHost;
import app.convert.pic.PageSelectionManager;
import app.databinding2.PreviewBarBinding;
import app.ui.PicOutputViewModel;
import app.ui.grid.PhotoGridAdapter;

import cn.norvavio.pdf.converter.library.R;
import cn.norvavio.pdf.share.util.DisplayUtil;

import java.util.List;

public class ThumbnailAdapter extends PhotoGridAdapter<PreviewBarBinding> implements ConvertHost<Integer, List<Integer>> {
    /**
     * Owns the selected page list; getSelectedPages returns that list directly, so callers that
     * add to it change the selection.
     */
    private PageSelectionManager selection = null;
    private PicOutputViewModel selectionState = null;

    public ThumbnailAdapter(Context context,
                            int layoutId,
                            ConvertSelection model,
                            int columnCount,
                            PicOutputViewModel selectionState) {
        super(context, layoutId);
        // Set after super, so the base class constructor does not see this column count.
        this.columnCount = columnCount;
        selection = new PageSelectionManager(context, model);
        this.selectionState = selectionState;
    }



    @Override
    protected boolean shouldShowBadge() {
        return false;
    }

    @Override
    protected ViewGroup.LayoutParams createLayoutParams(PreviewBarBinding binding) {
        // Item size is taken from the thumbnail view's own layout params.
        return binding.leftArrow.getLayoutParams();
    }

    @Override
    protected ImageView getImageView(PreviewBarBinding binding) {
        return binding.leftArrow;
    }

    @Override
    protected View getClickTarget(PreviewBarBinding binding) {
        // Clicks on the checkbox view are what the item click listener receives as the selector
        // click.
        return binding.rightArrow;
    }

    public List<Integer> getSelectedPages() {
        return selection.getPageList();
    }

    /**
     * Returns PageSelectionManager.isFull; the fragment mirrors this value into its select-all
     * checkbox.
     */
    public boolean isSelectionEnabled() {
        return selection.isFull();
    }

    @Override
    protected void bindItem(PreviewBarBinding binding, int position) {
        super.bindItem(binding,position);
        // Binds the shared PicOutputViewModel into every item layout.
        binding.setPageHandler(selectionState);


    }


    @Override
    protected void bindContent(PreviewBarBinding binding, int position) {
        // Positions are zero-based, so position 0 shows "1".
        binding.pageNumText.setText(String.valueOf(position + 1));//设置这个页数
        if (getSelectedPages().contains(Integer.valueOf(position))) {
            binding.pageNumText.setTextColor(context.getResources().getColor(R.color.pdf_convert_pic_select_color));
            binding.leftArrow.setBorderColor(context.getResources().getColor(R.color.pdf_convert_pic_select_color));
            // A selected border is 1dp converted to pixels, while an unselected border uses a raw
            // 1.0 pixel width.
            binding.leftArrow.setBorderBoldSize(DisplayUtil.dpToPxInt(context.getApplicationContext(), 1));
            binding.rightArrow.setImageResource(R.drawable.public_checkbox_select);
        } else {
            binding.pageNumText.setTextColor(context.getResources().getColor(R.color.pdf_convert_pic_select_number_color));
            binding.leftArrow.setBorderColor(context.getResources().getColor(R.color.pdf_thumbnail_border));
            binding.leftArrow.setBorderBoldSize(1.0F);
            binding.rightArrow.setImageResource(R.drawable.public_checkbox_unselect);
        }
    }



    public boolean selectPage(Integer position) {
        // Returns whatever toggleSelection reports; the caller must rebind the item itself to show
        // the new state.
        return selection.toggleSelection(position);//点击
    }

    public void setSelectionEnabled(boolean selectedAll) {
        // true asks the manager to select every page, false to clear the selection.
        selection.selectAll(selectedAll);
    }

    @Override
    public ConvertSelection getModel() {
        return selection.getModel();
    }
}
