/*
 * Lists one thumbnail row per selected page for the preview screen. Page indexes are appended
 * through setPageIndexes, and row position maps directly to a list entry. Binding a row first sets
 * margins from the config's keepOriginal flag, then asks ThumbnailManager to draw that page. If
 * the image view has no size yet, the request is put off until its first pre-draw, and it is
 * skipped once the adapter has been marked dirty.
 */
package app.lanronix;

import android.content.Context;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.databinding2.ImageBaseBinding;
import app.log.Logger;
import app.ui.BaseRecyclerAdapter;
import imageloader.ViewSizeUtils;
import pdf.thumbnail.ThumbnailManager;
import util.image.ResourceUtils;

import cn.norvavio.pdf.converter.library.R;

import java.util.ArrayList;
import java.util.List;

public class PageThumbAdapter extends BaseRecyclerAdapter<ImageBaseBinding> {

    /**
     * Each position maps to the page index stored at that position. Entries are only ever
     * appended, never replaced.
     */
    private List<Integer> pageIndexes = null;
    private boolean longPicMode;

    public PageThumbAdapter(Context context, int layoutId) {
        super(context, layoutId);
        pageIndexes = new ArrayList<>();
    }
    private void loadThumbnail(final ImageView iconView, final int position) {
        int width = ViewSizeUtils.getViewWidth(iconView);
        int height = ViewSizeUtils.getViewHeight(iconView);
        // The thumbnail is requested at once only when both sizes are positive, that is, once the
        // view has been laid out.
        if (width > 0 && height > 0) {
            ThumbnailManager.getInstance().showThumbnailDefault(iconView, pageIndexes.get(position));
        } else {

            // The listener removes itself on its first call, so it runs only once. Returning false
            // cancels that one draw pass.
            iconView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    iconView.getViewTreeObserver().removeOnPreDrawListener(this);

                    // The fragment calls markDirty when it releases this adapter, so a deferred
                    // load that fires after that is dropped.
                    if (PageThumbAdapter.this.dirty) {
                        return false;
                    }

                    ThumbnailManager.getInstance().showThumbnailDefault(iconView, pageIndexes.get(position));

                    return false;
                }
            });
        }

    }

    /**
     * Applies only when the root already carries RecyclerView layout params. Long-pic mode uses
     * the larger top margin, and the bottom margin is always 0.
     */
    private void adjustItemMargins(final ImageBaseBinding binding) {
        ViewGroup.LayoutParams oldLayout = binding.getRoot().getLayoutParams();
        ViewGroup.MarginLayoutParams layoutParams;
        if (oldLayout instanceof RecyclerView.LayoutParams) {
            layoutParams = (RecyclerView.LayoutParams) oldLayout;

            int margin = ResourceUtils.getDimensionOffset(context, R.dimen.pdf_convert_pic_margin);
            boolean longPic = ThumbnailManager.getInstance().getConfig().isKeepOriginal();
            if (longPic) {
                int longPicMargin = ResourceUtils.getDimensionOffset(context, R.dimen.pdf_convert_pic_long_pic_margin);
                layoutParams.setMargins(margin, longPicMargin, margin, 0);
            } else {
                layoutParams.setMargins(margin, margin, margin, 0);
            }
            binding.iconView.setLayoutParams(layoutParams);
        }

    }
    @Override
    protected void bindItem(ImageBaseBinding binding, int position) {

        adjustItemMargins(binding);

        loadThumbnail(binding.iconView, position);
    }

    public void setLongPicMode(boolean longPic) {
        this.longPicMode = longPic;
    }

    /**
     * A null list is logged and ignored. Calling this twice appends the second list after the
     * first rather than replacing it.
     */
    public void setPageIndexes(List<Integer> pageIndexes) {
        if (null == pageIndexes) {
            Logger.warn("Convert2PicRecyclerAdapter", "setPageIndex , Ignore ,reason : selectedPageIndexList is null ");
            return;
        }
        this.pageIndexes.addAll(pageIndexes);
    }

    @Override
    protected int getDataCount() {
        return pageIndexes.size();
    }
}
