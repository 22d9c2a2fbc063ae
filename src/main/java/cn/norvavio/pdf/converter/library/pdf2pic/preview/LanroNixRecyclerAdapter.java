/*
 * Binds each row of a RecyclerView of page images. Each row's margins follow the manager's
 * long-picture setting, and its image is filled by the shared LanroNixManager with the page index
 * stored at that adapter position. Page indices come only through setPageIndex, and getDataCount
 * reports how many there are, so a row exists for each stored index. When the image view has no
 * measured size yet, loading waits for the next pre-draw pass.
 */
package cn.norvavio.pdf.converter.library.pdf2pic.preview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import log.Logger;

import cn.norvavio.pdf.converter.library.R;
import cn.norvavio.pdf.converter.library.common.util.ConvertUtils;
import cn.norvavio.pdf.converter.library.databinding.ItemLanroNixBinding;
import cn.norvavio.pdf.converter.library.pdf2pic.common.BaseRecyclerViewAdapter;
import cn.norvavio.pdf.converter.library.pdf2pic.core.manager.LanroNixManager;

import java.util.ArrayList;
import java.util.List;

/**
 * LanroNixPreviewFragment adapter .
 */

public class LanroNixRecyclerAdapter extends BaseRecyclerViewAdapter<ItemLanroNixBinding> {

    /**
     * Maps adapter position to page index. It is only appended to and never cleared here, so
     * calling setPageIndex twice with the same list stores each index twice.
     */
    private List<Integer> pageIndexList = null;

    public LanroNixRecyclerAdapter(Context context, int layoutId) {
        super(context, layoutId);
        this.pageIndexList = new ArrayList<>();
    }

    @Override
    protected void onBindView(ItemLanroNixBinding binding, final int position) {
        // Layout params are adjusted first; the image is then requested for the page index stored
        // at this position.
        updateMargins(binding);
        loadPage(binding.picImage, position);
    }

    private void updateMargins(final ItemLanroNixBinding binding) {
        ViewGroup.LayoutParams layoutParams = binding.getRoot().getLayoutParams();
        if (layoutParams instanceof RecyclerView.LayoutParams) {
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) layoutParams;
            // Left and right margins are the same in both modes and the bottom is always zero.
            // Only the top differs: long-picture mode uses its own dimension, otherwise the top
            // reuses the side margin.
            int marginValue = ConvertUtils.getDimensionPixelSize(context, R.dimen.pdf_convert_pic_margin);
            boolean isLongPicModel = LanroNixManager.getInstance().getConfig().isLongPic();
            if (isLongPicModel) {
                params.setMargins(marginValue,
                        ConvertUtils.getDimensionPixelSize(context, R.dimen.pdf_convert_pic_long_pic_margin),
                        marginValue, 0);
            } else {
                params.setMargins(marginValue, marginValue, marginValue, 0);
            }
            // Writing the params back makes the view apply the new margins on its next layout.
            binding.getRoot().setLayoutParams(params);
        }
    }

    private void loadPage(final ImageView pic, final int position) {
        int width = cn.norvavio.pdf.share.view.util.ViewUtils.getWidth(pic);
        int height = cn.norvavio.pdf.share.view.util.ViewUtils.getHeight(pic);
        // A zero width or height means the view has not been measured, so the manager would get an
        // unsized target.
        if (width > 0 && height > 0) {
            LanroNixManager.getInstance().loadPage(pic, pageIndexList.get(position));
        } else {
            // wait until the view has been measured before loading the page
            pic.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    // Removed first so the listener fires only once, including on the released
                    // path.
                    pic.getViewTreeObserver().removeOnPreDrawListener(this);
                    // Once the inherited released flag is set, no page is requested. Returning
                    // false cancels this draw pass.
                    if (released) {
                        return false;
                    }
                    LanroNixManager.getInstance().loadPage(pic, pageIndexList.get(position));
                    return false;
                }
            });
        }
    }

    @Override
    protected int getDataCount() {
        return pageIndexList.size();
    }

    public void setSelectEnable(boolean selectEnable) {

    }

    public void setPageIndex(List<Integer> selectedPageIndexList) {
        if (selectedPageIndexList == null) {
            Logger.debug("Convert2PicRecyclerAdapter", "setPageIndex , Ignore ,reason : selectedPageIndexList is null ");
            return;
        }
        // A null list is logged and ignored, and the existing indices are kept.
        pageIndexList.addAll(selectedPageIndexList);
    }

}
