/*
 * Declares the views and three bound variables of a thumbnail selection screen: a title bar, a
 * bottom bar, a recycler, and checkbox, select-all, label, produce, back, previous and more
 * controls. The base only stores the view references a subclass passes in and exposes getters for
 * the variables. Setting the variables is left abstract. PreviewPicBinding in this document
 * implements the setters: each stores its value, marks a dirty bit and requests a rebind so that
 * its executeBindings() refreshes the views.
 */
package app.databinding2;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import lanronix.viewmodel.SelectPicBottomBarViewModel;
import cn.norvavio.pdf.pay.view.widget.AutoAdjustTextView;
import cn.norvavio.pdf.share.ui.widgets.view.KImageView;
import app.ui.PicOutputViewModel;
import thumbnail.ThumbnailViewModel;

public abstract class PdfThumbnailSelectFragmentBinding extends ViewDataBinding {

    public final RecyclerView contentRecycler;

    public final RelativeLayout bottomBar;

    public final KImageView checkboxView;

    public final RelativeLayout backLayout;

    public final AutoAdjustTextView produceText;

    public final TextView titleView;

    public final ImageView prevButton;

    public final AutoAdjustTextView selectAllView;

    public final ImageView moreButton;

    public final TextView labelText;

    public final RelativeLayout titleBar;

    protected SelectPicBottomBarViewModel viewModel;

    protected PicOutputViewModel pageHandler;

    protected ThumbnailViewModel convertHandler;

    /**
     * The parameters come in a different order from the field declarations. A subclass maps its
     * binding array slots onto them, and swapping two arguments of the same type would still
     * compile while binding the wrong view.
     */
    protected PdfThumbnailSelectFragmentBinding(Object _bindingComponent,
                              View _root,
                              int _localFieldCount,
                              TextView titleView,
                              AutoAdjustTextView selectAllView,
                              KImageView checkboxView,
                              ImageView moreButton,
                              ImageView prevButton,
                              RelativeLayout bottomBar,
                              RelativeLayout titleBar,
                              RecyclerView contentRecycler,
                              RelativeLayout backLayout,
                              TextView labelText,
                              AutoAdjustTextView produceText
    ) {
        // _localFieldCount sizes the observer slots that the subclass fills with
        // updateRegistration(); PreviewPicBinding passes 4.
        super(_bindingComponent, _root, _localFieldCount);
        this.titleView = titleView;
        this.selectAllView = selectAllView;
        this.checkboxView = checkboxView;
        this.moreButton = moreButton;
        this.prevButton = prevButton;
        this.bottomBar = bottomBar;
        this.titleBar = titleBar;
        this.contentRecycler = contentRecycler;
        this.backLayout = backLayout;
        this.labelText = labelText;
        this.produceText = produceText;
    }

    public SelectPicBottomBarViewModel getViewModel() {
        return viewModel;
    }

    public PicOutputViewModel getPageHandler() {
        return pageHandler;
    }

    public ThumbnailViewModel getConvertHandler() {
        return convertHandler;
    }

    /**
     * In PreviewPicBinding each of these three setters stores the argument in its protected field,
     * ORs in its own dirty bit (0x40, 0x10 or 0x20) and calls requestRebind().
     */
    public abstract void setViewModel(SelectPicBottomBarViewModel vm);

    public abstract void setPageHandler(PicOutputViewModel vm);

    public abstract void setConvertHandler(ThumbnailViewModel vm);
}
