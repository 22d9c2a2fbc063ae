/*
 * Abstract base binding for the style 2 billing layout. It keeps final references to twelve views,
 * which a subclass hands in through the protected constructor, plus a view model slot. Each
 * concrete subclass implements setViewModel, and getViewModel returns whatever the viewModel field
 * holds; this class never assigns that field itself.
 */
package databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import app.pay.viewmodel.BillingViewModel;
import cn.norvavio.pdf.pay.view.widget.BillingBuyButtonView;
import cn.norvavio.pdf.pay.view.widget.CarouselView;

/**
 * Base binding of fragment_billing_style_2: the two plan buttons, the banner carousel and the
 * views the style 2 billing page animates or clicks.
 */
public abstract class FragmentBillingStyle2Binding extends ViewDataBinding {
    public final BillingBuyButtonView firstBuyButton;

    public final BillingBuyButtonView secondBuyButton;

    public final CarouselView carousel;

    public final FrameLayout continueBuyContainer;

    public final ImageView arrowView;

    public final ImageView lightView;

    public final LinearLayout bottomLayout;

    public final LinearLayout closeLayout;

    public final LinearLayout buttonContainer;

    public final TextView buyTitleView;

    public final TextView privacyView;

    public final TextView subtitleView;

    /**
     * Protected so that a subclass's setViewModel can store the model here; it stays null until
     * something assigns it.
     */
    protected BillingViewModel viewModel;

    /**
     * The views are stored in parameter order with no null checks, so a subclass must pass them in
     * exactly this sequence.
     */
    protected FragmentBillingStyle2Binding(Object _bindingComponent, View _root, int _localFieldCount,
            BillingBuyButtonView firstBuyButton, BillingBuyButtonView secondBuyButton,
            CarouselView carousel, FrameLayout continueBuyContainer, ImageView arrowView,
            ImageView lightView, LinearLayout bottomLayout, LinearLayout closeLayout,
            LinearLayout buttonContainer, TextView buyTitleView, TextView privacyView,
            TextView subtitleView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.firstBuyButton = firstBuyButton;
        this.secondBuyButton = secondBuyButton;
        this.carousel = carousel;
        this.continueBuyContainer = continueBuyContainer;
        this.arrowView = arrowView;
        this.lightView = lightView;
        this.bottomLayout = bottomLayout;
        this.closeLayout = closeLayout;
        this.buttonContainer = buttonContainer;
        this.buyTitleView = buyTitleView;
        this.privacyView = privacyView;
        this.subtitleView = subtitleView;
    }

    /**
     * Each concrete subclass supplies this; nothing in this class assigns viewModel.
     */
    public abstract void setViewModel(BillingViewModel viewModel);

    /**
     * Returns null until a subclass has set viewModel.
     */
    public BillingViewModel getViewModel() {
        return viewModel;
    }
}
