/*
 * Adapter showing one thumbnail per PDF page, with the item count taken from ConvertManager's page
 * count. Selection state lives in a PageSelectModel built from the given PageSelectInfo; the
 * selection methods here pass straight through to it, which is how the fragment reads and changes
 * the chosen pages.
 */
package cn.norvavio.pdf.converter.library.pdf2pic.pageselect;

import android.content.Context;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import cn.norvavio.pdf.converter.library.databinding.PageSelectItemBinding;
import cn.norvavio.pdf.converter.library.pdf2pic.bean.PageSelectInfo;
import cn.norvavio.pdf.converter.library.pdf2pic.core.PageSelectModel;
import cn.norvavio.pdf.converter.library.pdf2pic.core.Selectable;
import cn.norvavio.pdf.converter.library.pdf2pic.core.manager.ConvertManager;
import cn.norvavio.pdf.converter.library.pdf2pic.common.BaseRecyclerViewAdapter;
import cn.norvavio.pdf.share.util.image.ImageSizeUtils;

import java.util.List;

public class PageSelectRecyclerAdapter extends BaseRecyclerViewAdapter<PageSelectItemBinding> implements Selectable<Integer, List<Integer>> {
    private PageSelectModel pageSelectModel = null;

    public PageSelectRecyclerAdapter(Context context, int layoutResId, PageSelectInfo info) {
        super(context, layoutResId);
        pageSelectModel = new PageSelectModel(context, info);
    }

    private void loadThumbnail(final ImageView imageView, final int index) {
        // When the view already has a size the page loads at once; a width or height of zero or
        // less means it is not yet measured.
        int imageWidth = ImageSizeUtils.getImageWidth(imageView);
        int imageHeight = ImageSizeUtils.getImageHeight(imageView);
        if (imageWidth > 0 && imageHeight > 0) {
            ConvertManager.getInstance().loadPage(imageView, index);
        } else {
            // Wait until the view is measured before loading
            imageView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    // The listener removes itself first so it runs once per wait, and does nothing
                    // if the adapter was released in the meantime; returning false cancels this
                    // one draw pass.
                    imageView.getViewTreeObserver().removeOnPreDrawListener(this);
                    if (released) {
                        return false;
                    }
                    ConvertManager.getInstance().loadPage(imageView, index);
                    return false;
                }
            });
        }
    }

    @Override
    protected void bindItem(PageSelectItemBinding binding, int position) {
        // The adapter position is used directly as the page index passed to
        // ConvertManager.loadPage.
        loadThumbnail(binding.pageImage, position);
    }

    public boolean isPageSelected(Integer tag) {
        return pageSelectModel.isPageSelected(tag);
    }

    public void setSelectAll(boolean all) {
        pageSelectModel.setSelectAll(all);
    }

    @Override
    protected int getDataCount() {
        // Read on every call, so the count follows whatever document ConvertManager currently
        // holds.
        return ConvertManager.getInstance().getPageCount();
    }

    public PageSelectInfo getPageSelectInfo() {
        return pageSelectModel.getPageSelectInfo();
    }

    public List<Integer> getSelectedPages() {
        return pageSelectModel.getSelectedPages();
    }

    public boolean isAllSelected() {
        return pageSelectModel.isAllSelected();
    }
}
