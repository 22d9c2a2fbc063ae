/*
 * Abstract data binding base for the billing dialog layout. It holds the BillingViewModel and a
 * public final reference to each view of the layout, all assigned once in the constructor.
 * Subclasses map the inflated views, pass them in and implement setViewModel to store the model
 * and schedule a rebind. BillingStyle3DialogBinding does this by setting a dirty bit and calling
 * requestRebind.
 */
package app.binding2;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import app.pay.viewmodel.BillingViewModel;

public abstract class PayBillingDialogBinding extends ViewDataBinding {
    /**
     * Null until a subclass's setViewModel stores it; it is read at the start of each
     * executeBindings.
     */
    protected BillingViewModel mViewModel;
    /**
     * The two plan buttons. In BillingStyle3DialogBinding the primary one shows the yearly plan
     * and the secondary one the monthly plan.
     */
    public final cn.norvavio.pdf.pay.view.widget.BillingStyle3BuyButtonView primaryBuyButton;
    public final cn.norvavio.pdf.pay.view.widget.BillingStyle3BuyButtonView secondaryBuyButton;
    public final cn.norvavio.pdf.pay.view.widget.CarouselView cv_banner;
    public final android.widget.LinearLayout fl_btn;
    public final android.widget.FrameLayout fl_but_layout;
    public final android.widget.FrameLayout fl_continue_buy;
    public final android.widget.ImageView iv_arrow;
    public final android.widget.ImageView iv_light;
    public final android.widget.LinearLayout ll_bottom;
    public final android.widget.LinearLayout ll_close;
    public final cn.norvavio.pdf.share.ui.widgets.view.NewNestedScrollView nv_scroll;
    public final cn.norvavio.pdf.share.ui.widgets.view.RoundRectLayout rl_benefits;
    public final androidx.recyclerview.widget.RecyclerView rv_benefits;
    public final android.widget.TextView tv_bottom_tip;
    public final android.widget.TextView tvTitle;
    public final android.widget.TextView tv_middle_tip;
    public final android.widget.TextView tv_privacy;
    public final android.widget.TextView untHintInfo;
    public final android.widget.ViewFlipper user_comment_flipper;
    /**
     * _localFieldCount tells ViewDataBinding how many observable fields the subclass may register;
     * BillingStyle3DialogBinding passes 3. The parameter order here fixes the order in which every
     * subclass must pass its views.
     */
    protected PayBillingDialogBinding(Object _bindingComponent, View _root, int _localFieldCount
        , cn.norvavio.pdf.pay.view.widget.BillingStyle3BuyButtonView primaryBuyButton
        , cn.norvavio.pdf.pay.view.widget.BillingStyle3BuyButtonView secondaryBuyButton
        , cn.norvavio.pdf.pay.view.widget.CarouselView cvBanner
        , android.widget.LinearLayout fl_btn
        , android.widget.FrameLayout fl_but_layout
        , android.widget.FrameLayout fl_continue_buy
        , android.widget.ImageView iv_arrow
        , android.widget.ImageView iv_light
        , android.widget.LinearLayout ll_bottom
        , android.widget.LinearLayout ll_close
        , cn.norvavio.pdf.share.ui.widgets.view.NewNestedScrollView nvScroll
        , cn.norvavio.pdf.share.ui.widgets.view.RoundRectLayout rl_benefits
        , androidx.recyclerview.widget.RecyclerView rvBenefits
        , android.widget.TextView tv_bottom_tip
        , android.widget.TextView tvTitle
        , android.widget.TextView tv_middle_tip
        , android.widget.TextView tv_privacy
        , android.widget.TextView untHintInfo
        , android.widget.ViewFlipper userCommentFlipper
    ) {
        // The base ViewDataBinding is constructed first; the view fields are then assigned
        // straight from the arguments.
        super(_bindingComponent, _root, _localFieldCount);
        this.primaryBuyButton = primaryBuyButton;
        this.secondaryBuyButton = secondaryBuyButton;
        this.cv_banner = cvBanner;
        this.fl_btn = fl_btn;
        this.fl_but_layout = fl_but_layout;
        this.fl_continue_buy = fl_continue_buy;
        this.iv_arrow = iv_arrow;
        this.iv_light = iv_light;
        this.ll_bottom = ll_bottom;
        this.ll_close = ll_close;
        this.nv_scroll = nvScroll;
        this.rl_benefits = rl_benefits;
        this.rv_benefits = rvBenefits;
        this.tv_bottom_tip = tv_bottom_tip;
        this.tvTitle = tvTitle;
        this.tv_middle_tip = tv_middle_tip;
        this.tv_privacy = tv_privacy;
        this.untHintInfo = untHintInfo;
        this.user_comment_flipper = userCommentFlipper;
    }
    /**
     * Subclass hook for swapping the view model; the code in this class never reads mViewModel
     * itself.
     */
    public abstract void setViewModel(BillingViewModel ViewModel);
}
