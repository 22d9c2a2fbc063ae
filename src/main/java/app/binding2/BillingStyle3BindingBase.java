/*
 * Base binding for a second purchase-screen layout. It holds public references to the layout's
 * views, supplied by a subclass constructor that resolves them, and the BillingViewModel variable
 * that subclasses store in setViewModel and read when binding. The local field count passes
 * straight to ViewDataBinding, which sizes its observer slots by it.
 */
package app.binding2;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import cn.norvavio.pdf.pay.view.widget.BillingStyle3BuyButtonView;
import cn.norvavio.pdf.pay.view.widget.CarouselView;
import app.pay.viewmodel.BillingViewModel;

public abstract class BillingStyle3BindingBase extends ViewDataBinding {
    // views
    public final BillingStyle3BuyButtonView firstBuyButton;
    public final BillingStyle3BuyButtonView secondBuyButton;
    public final CarouselView carousel;
    public final LinearLayout buttonContainer;
    public final FrameLayout continueBuyContainer;
    public final ImageView arrowView;
    public final ImageView lightView;
    public final LinearLayout bottomLayout;
    public final LinearLayout closeView;
    public final TextView buyTitleView;
    public final TextView privacyView;
    public final TextView subtitleView;
    public final Space spaceView;
    // variables
    protected BillingViewModel viewModel;

    /**
     * Each view argument is stored exactly as given; a view the layout lacks arrives and stays
     * null.
     */
    protected BillingStyle3BindingBase(Object bindingComponent, View root, int localFieldCount
        , BillingStyle3BuyButtonView firstBuyButton
        , BillingStyle3BuyButtonView secondBuyButton
        , CarouselView carousel
        , LinearLayout buttonContainer
        , FrameLayout continueBuyContainer
        , ImageView arrowView
        , ImageView lightView
        , LinearLayout bottomLayout
        , LinearLayout closeView
        , TextView buyTitleView
        , TextView privacyView
        , TextView subtitleView
        , Space spaceView
    ) {
        super(bindingComponent, root, localFieldCount);
        this.firstBuyButton = firstBuyButton;
        this.secondBuyButton = secondBuyButton;
        this.carousel = carousel;
        this.buttonContainer = buttonContainer;
        this.continueBuyContainer = continueBuyContainer;
        this.arrowView = arrowView;
        this.lightView = lightView;
        this.bottomLayout = bottomLayout;
        this.closeView = closeView;
        this.buyTitleView = buyTitleView;
        this.privacyView = privacyView;
        this.subtitleView = subtitleView;
        this.spaceView = spaceView;
    }
    /**
     * Implementations store the model in viewModel and request a rebind so the views follow it.
     */
    public abstract void setViewModel(BillingViewModel ViewModel);
}
