/*
 * Adapter for the horizontal page preview. Each row shows one page thumbnail from
 * ThumbnailManager, and its total page count sets the item count, so a row position equals a page
 * index. A PageSelectionManager, built from the given ConvertSelection, holds the chosen page
 * indexes. The fragment reads and changes the selection only through this adapter, which also acts
 * as the ConvertHost that hands out the selection model.
 */
package pdf.pageselect;

import android.content.Context;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import app.convert.ConvertSelection;
import app.databinding2.ImageItemBinding;
import app.convert.pic.ConvertHost;
import app.convert.pic.PageSelectionManager;
import pdf.thumbnail.ThumbnailManager;
import app.ui.BaseRecyclerAdapter;
import imageloader.ViewSizeUtils;

import java.util.List;

public class PageSelectAdapter extends BaseRecyclerAdapter<ImageItemBinding>
        implements ConvertHost<Integer, List<Integer>> {

    /**
     * Assigned only in the constructor; every selection query and change below goes through it.
     */
    private PageSelectionManager selectionManager = null;

    public PageSelectAdapter(Context context, int layoutId, ConvertSelection selection ) {
        super(context, layoutId);
        selectionManager = new PageSelectionManager(context, selection);
    }

    public List<Integer> getSelectedPageIndexList() {
        return selectionManager.getPageList();
    }

    public boolean isAllSelected() {
        return selectionManager.isFull();
    }

    @Override
    protected void bindItem(ImageItemBinding binding, final int position) {
        ImageView ivContent = binding.ivImage;
        final ImageView imageView = ivContent;
        loadThumbnail(imageView, position);
    }

    /**
     * Thumbnails need the view's measured size. While width or height is still 0, as on a row that
     * has not been laid out yet, loading waits for the next pre-draw pass.
     */
    private void loadThumbnail(final ImageView imageView, final int position) {
        int width = ViewSizeUtils.getViewWidth(imageView);
        int height = ViewSizeUtils.getViewHeight(imageView);
        if (width > 0 && height > 0) {
            ThumbnailManager.getInstance().showThumbnailDefault(imageView, position);
        } else {
            // 尺寸未确定时等到绘制前再加载
            imageView.getViewTreeObserver().addOnPreDrawListener( new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    // Removed first so the listener runs only once. Returning false cancels this
                    // drawing pass.
                    imageView.getViewTreeObserver().removeOnPreDrawListener(this);
                    if (dirty)  // 页面已经销毁
                        return false;

                    ThumbnailManager.getInstance().showThumbnailDefault(imageView, position);
                    return false;
                }
            });
        }
    }

    /**
     * Passes the index to the manager's toggleSelection and returns its result.
     */
    public boolean isSelected(Integer pageIndex) {
        return selectionManager.toggleSelection(pageIndex);
    }

    public void setAllSelected( boolean isSelectedAll) {
        selectionManager.selectAll( isSelectedAll);
    }

    @Override
    public ConvertSelection getModel() {
        return selectionManager.getModel();
    }

    @Override
    protected int getDataCount() {
        return ThumbnailManager.getInstance().getTotalPageNum();
    }

}
