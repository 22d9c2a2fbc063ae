/*
 * Declares the views and view models of a page preview layout. Eleven public final view fields are
 * filled once by the protected constructor. Three protected view model fields start null and are
 * set by subclasses through the abstract setters. Only the page view model has a getter here.
 */
package app.databinding2;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import cn.norvavio.pdf.pay.view.widget.AutoAdjustTextView;
import cn.norvavio.pdf.share.ui.widgets.view.KImageView;

import pdf.pageselect.PageSelectViewModel;
import app.ui.PicOutputViewModel;
import lanronix.viewmodel.SelectPicBottomBarViewModel;

public abstract class PreviewBinding extends ViewDataBinding {

    /**
     * Protected so the subclass can read these in its binding pass and click handler. A field left
     * null makes the bound views fall back to defaults and the matching clicks do nothing.
     */
    protected PicOutputViewModel itemViewModel;
    protected SelectPicBottomBarViewModel pageViewModel;
    protected PageSelectViewModel presenter;
    public final TextView tvPageIndex;
    public final AutoAdjustTextView tvAutoAdjustTitle;
    public final KImageView ivPreview;
    public final ImageView ivCheck;
    public final ImageView ivClose;
    public final RelativeLayout rlBottomBar;
    public final RelativeLayout rlTitleBar;
    public final RecyclerView rvContent;
    public final RelativeLayout rlSelectAll;
    public final TextView tvSelect;
    public final TextView tvTitle;

    /**
     * Views are stored in parameter order, and several get new names: tvPreview becomes
     * tvPageIndex, tvAdjust becomes tvAutoAdjustTitle and tvSelected becomes tvSelect. A caller
     * that swaps two same-typed arguments binds the wrong view without any error.
     */
    protected PreviewBinding(Object _bindingComponent, View _root, int _localFieldCount
        , TextView tvPreview, AutoAdjustTextView tvAdjust
        , KImageView ivPreview, ImageView ivCheck, ImageView ivClose, RelativeLayout rlBottomBar
        , RelativeLayout rlTitleBar, RecyclerView rvContent, RelativeLayout rlSelectAll
        , TextView tvSelected, TextView tvTitle
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.tvPageIndex = tvPreview;
        this.tvAutoAdjustTitle = tvAdjust;
        this.ivPreview = ivPreview;
        this.ivCheck = ivCheck;
        this.ivClose = ivClose;
        this.rlBottomBar = rlBottomBar;
        this.rlTitleBar = rlTitleBar;
        this.rvContent = rvContent;
        this.rlSelectAll = rlSelectAll;
        this.tvSelect = tvSelected;
        this.tvTitle = tvTitle;
    }

    /**
     * Returns whatever the last setPageViewModel() call stored, or null before any call.
     */
    public SelectPicBottomBarViewModel getPageViewModel() {
        return pageViewModel;
    }

    /**
     * The subclass stores the model, marks it dirty and requests a rebind, so views refresh on the
     * next frame rather than at once.
     */
    public abstract void setPageViewModel(SelectPicBottomBarViewModel pageViewModel);

    public abstract void setItemViewModel(PicOutputViewModel itemViewModel);

    public abstract void setPresenter(PageSelectViewModel presenter);
}
