/*
 * Binds a billing dialog layout to a BillingViewModel. It shows the yearly plan on
 * primaryBuyButton, the monthly plan on secondaryBuyButton and the bottom tip text in untHintInfo.
 * A free-period tip appears only when the yearly plan both shows a free period and is checked.
 * Setting the view model, or a change to one of the three observed fields, sets a bit in
 * mDirtyFlags and requests a rebind. executeBindings then takes and clears those bits and
 * refreshes only the views whose masks they hit, while the two click listeners are created once
 * and re-pointed at the current view model on each rebind.
 */
package app.binding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import adapters.TextBindingAdapter;
import cn.norvavio.pdf.pay.R;
import cn.norvavio.pdf.pay.entity.SkuItem;
import cn.norvavio.pdf.pay.view.widget.BillingStyle3BuyButtonView;
import cn.norvavio.pdf.pay.view.widget.CarouselView;
import cn.norvavio.pdf.share.ui.widgets.view.NewNestedScrollView;
import cn.norvavio.pdf.share.ui.widgets.view.RoundRectLayout;
import app.constant.ToolConstants;
import app.pay.model.PayProduct;
import app.pay.viewmodel.BillingViewModel;
import app.databinding3.ViewStateUtils;

public class BillingStyle3DialogBinding extends PayBillingDialogBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps the layout ids of views that carry no binding tag to their slots in the bindings array,
     * slots 5 to 20. Slots 0 to 4 are found by their binding tags, so mapBindings is asked for 21
     * entries.
     */
    private static final SparseIntArray viewsWithIds;
    static {
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.nv_scroll, 5);
        viewsWithIds.put(R.id.cv_banner, 6);
        viewsWithIds.put(R.id.ll_close, 7);
        viewsWithIds.put(R.id.tv_middle_tip, 8);
        viewsWithIds.put(R.id.rl_benefits, 9);
        viewsWithIds.put(R.id.rv_benefits, 10);
        viewsWithIds.put(R.id.tv_bottom_tip, 11);
        viewsWithIds.put(R.id.user_comment_flipper, 12);
        viewsWithIds.put(R.id.ll_bottom, 13);
        viewsWithIds.put(R.id.tv_privacy, 14);
        viewsWithIds.put(R.id.fl_but_layout, 15);
        viewsWithIds.put(R.id.fl_btn, 16);
        viewsWithIds.put(R.id.fl_continue_buy, 17);
        viewsWithIds.put(R.id.iv_light, 18);
        viewsWithIds.put(R.id.tv_buy_title, 19);
        viewsWithIds.put(R.id.iv_arrow, 20);
    }
    private final RelativeLayout rootContainer;
    private final TextView freePeriodTipView;
    /**
     * Listener instances reused across rebinds; they are created lazily in executeBindings and
     * pointed at the current view model through setValue.
     */
    private BuyClickListener mViewModelOnBuyAndroidViewViewOnClickListener;
    private ContinueClickListener mViewModelOnContinueBuyAndroidViewViewOnClickListener;
    /**
     * Bit set of pending updates: 0x1 means yearlyPlan changed, 0x2 monthlyPlan changed, 0x4
     * bottomTip changed, 0x8 view model replaced and 0x10 full invalidation. It starts at -1
     * (every bit) until the constructor's invalidateAll resets it to 0x10.
     */
    private long mDirtyFlags = -1L;

    public BillingStyle3DialogBinding(DataBindingComponent bindingComponent, View root) {
        // mapBindings collects 21 views from the inflated root into an array, using binding tags
        // for slots 0 to 4 and viewsWithIds for the rest, and the private constructor then unpacks
        // that array.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 21, sIncludes, viewsWithIds));
    }
    private BillingStyle3DialogBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 3 is the number of observable fields this binding can register, matching local ids 0
        // to 2 in onFieldChange. Each cast pairs an array slot with a parameter of the base
        // constructor, so a slot and its position must change together.
        super(bindingComponent, root, 3
            , (BillingStyle3BuyButtonView) bindings[3]
            , (BillingStyle3BuyButtonView) bindings[2]
            , (CarouselView) bindings[6]
            , (LinearLayout) bindings[16]
            , (FrameLayout) bindings[15]
            , (FrameLayout) bindings[17]
            , (ImageView) bindings[20]
            , (ImageView) bindings[18]
            , (LinearLayout) bindings[13]
            , (LinearLayout) bindings[7]
            , (NewNestedScrollView) bindings[5]
            , (RoundRectLayout) bindings[9]
            , (RecyclerView) bindings[10]
            , (TextView) bindings[11]
            , (TextView) bindings[19]
            , (TextView) bindings[8]
            , (TextView) bindings[14]
            , (TextView) bindings[1]
            , (ViewFlipper) bindings[12]
            );
        // Binding tags are cleared once the views are mapped, since they were only needed to
        // locate the views.
        this.primaryBuyButton.setTag(null);
        this.secondaryBuyButton.setTag(null);
        this.rootContainer = (RelativeLayout) bindings[0];
        this.rootContainer.setTag(null);
        this.freePeriodTipView = (TextView) bindings[4];
        this.freePeriodTipView.setTag(null);
        this.untHintInfo.setTag(null);
        // Links the root view to this binding; invalidateAll then schedules the first full bind,
        // so every view gets a value even before a view model is set.
        setRootTag(root);
        invalidateAll();
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any remaining bit, whether the initial -1 or a bit raised by a field change, means
            // executeBindings still has work to do.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Overwrites rather than ORs: 0x10 is part of every mask executeBindings tests, so
            // this one bit forces all views to refresh.
            mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateRegistration in executeBindings: 0 is
        // yearlyPlan, 1 monthlyPlan and 2 bottomTip. Returning true tells the library a rebind is
        // needed.
        switch (localFieldId) {
            case 0 :
                return onPriceItemChanged((ObservableField<SkuItem>) object, fieldId);
            case 1 :
                return onPayInfoChanged((ObservableField<SkuItem>) object, fieldId);
            case 2 :
                return onDiscountTextChanged((ObservableField<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onPriceItemChanged(ObservableField<SkuItem> ViewModelPriceItem, int fieldId) {
        // Only a change reported with the field id ToolConstants.MODE_NONE marks the yearly plan
        // dirty (bit 0x1); any other id is ignored and returns false.
        if (fieldId == ToolConstants.MODE_NONE) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onPayInfoChanged(ObservableField<SkuItem> ViewModelPayInfo, int fieldId) {
        // Same rule as onPriceItemChanged, applied to the monthly plan field and bit 0x2.
        if (fieldId == ToolConstants.MODE_NONE) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onDiscountTextChanged(ObservableField<java.lang.String> ViewModelDiscountText, int fieldId) {
        // Same rule again, applied to the bottom tip text and bit 0x4.
        if (fieldId == ToolConstants.MODE_NONE) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setViewModel(BillingViewModel ViewModel) {
        // Bit 0x8 lies in every mask of executeBindings. A new view model therefore refreshes both
        // listeners and re-registers and rereads all three observable fields.
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        // Notifies observers of this binding under the id ToolConstants.MODE_THIRTY_NINE before
        // the rebind is requested.
        notifyPropertyChanged(ToolConstants.MODE_THIRTY_NINE);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Flags are copied and cleared under the lock. A change that arrives while the views are
        // being updated sets fresh bits for another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int viewModelPriceItemGetValueShowFreeCheckViewVISIBLEViewGONE = 0;
        boolean viewModelPriceItemGetValueCheck = false;
        BillingViewModel viewModel = mViewModel;
        SkuItem viewModelPriceItemGetValue = null;
        SkuItem viewModelPayInfoGetValue = null;
        PayProduct viewModelPayInfoGetValuePayInfo = null;
        java.lang.String viewModelDiscountTextGetValue = null;
        java.lang.String viewModelPriceItemGetValueFreePeriodTip = null;
        ObservableField<SkuItem> viewModelPriceItem = null;
        ObservableField<SkuItem> viewModelPayInfo = null;
        ObservableField<java.lang.String> viewModelDiscountText = null;
        PayProduct viewModelPriceItemGetValuePayInfo = null;
        BuyClickListener viewModelOnBuyAndroidViewViewOnClickListener = null;
        ContinueClickListener viewModelOnContinueBuyAndroidViewViewOnClickListener = null;
        boolean viewModelPriceItemGetValueShowFree = false;

        // Mask 0x19 covers a yearlyPlan change (0x1), a new view model (0x8) and invalidation
        // (0x10). A null view model or null plan leaves the tip null and showFree false.
        if ((dirtyFlags & 0x19L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.yearlyPlan
                        viewModelPriceItem = viewModel.yearlyPlan;
                    }
                    // Registers the yearly plan field under local id 0 so its later changes reach
                    // onPriceItemChanged. With a null view model the null field drops any earlier
                    // registration in that slot.
                    updateRegistration(0, viewModelPriceItem);


                    if (viewModelPriceItem != null) {
                        // read viewModel.yearlyPlan.get()
                        viewModelPriceItemGetValue = viewModelPriceItem.get();
                    }


                    if (viewModelPriceItemGetValue != null) {
                        // read viewModel.yearlyPlan.get().payInfo
                        viewModelPriceItemGetValuePayInfo = viewModelPriceItemGetValue.getPayInfo();
                        // read viewModel.yearlyPlan.get().freePeriodTip
                        viewModelPriceItemGetValueFreePeriodTip = viewModelPriceItemGetValue.getFreePeriodTip();
                        // read viewModel.yearlyPlan.get().showFree
                        viewModelPriceItemGetValueShowFree = viewModelPriceItemGetValue.getShowFree();
                    }
                // Records in the local copy whether showFree was true (0x40) or false (0x20); 0x40
                // later decides whether the check state is read at all.
                if((dirtyFlags & 0x19L) != 0) {
                    if(viewModelPriceItemGetValueShowFree) {
                            dirtyFlags |= 0x40L;
                    }
                    else {
                            dirtyFlags |= 0x20L;
                    }
                }

        }
        // The listeners depend only on the view model, so only a new view model or invalidation
        // (0x18) touches them. With a null view model both stay null.
        if ((dirtyFlags & 0x18L) != 0) {

                    if (viewModel != null) {
                        // Reuses the stored listener when there is one. setValue returns the
                        // listener itself for a non-null view model, so the local variable is
                        // never null inside this branch.
                        viewModelOnBuyAndroidViewViewOnClickListener = (((mViewModelOnBuyAndroidViewViewOnClickListener == null) ? (mViewModelOnBuyAndroidViewViewOnClickListener = new BuyClickListener()) : mViewModelOnBuyAndroidViewViewOnClickListener).setValue(viewModel));
                        viewModelOnContinueBuyAndroidViewViewOnClickListener = (((mViewModelOnContinueBuyAndroidViewViewOnClickListener == null) ? (mViewModelOnContinueBuyAndroidViewViewOnClickListener = new ContinueClickListener()) : mViewModelOnContinueBuyAndroidViewViewOnClickListener).setValue(viewModel));
                    }
        }
        // Mask 0x1a: a monthlyPlan change, a new view model or invalidation.
        if ((dirtyFlags & 0x1aL) != 0) {

                    if (viewModel != null) {
                        // read viewModel.monthlyPlan
                        viewModelPayInfo = viewModel.monthlyPlan;
                    }
                    // Registers the monthly plan field under local id 1 so its changes reach
                    // onPayInfoChanged.
                    updateRegistration(1, viewModelPayInfo);


                    if (viewModelPayInfo != null) {
                        // read viewModel.monthlyPlan.get()
                        viewModelPayInfoGetValue = viewModelPayInfo.get();
                    }


                    if (viewModelPayInfoGetValue != null) {
                        // read viewModel.monthlyPlan.get().payInfo
                        viewModelPayInfoGetValuePayInfo = viewModelPayInfoGetValue.getPayInfo();
                    }
        }
        // Mask 0x1c: a bottomTip change, a new view model or invalidation. The field is registered
        // under local id 2.
        if ((dirtyFlags & 0x1cL) != 0) {

                    if (viewModel != null) {
                        // read viewModel.bottomTip
                        viewModelDiscountText = viewModel.bottomTip;
                    }
                    updateRegistration(2, viewModelDiscountText);


                    if (viewModelDiscountText != null) {
                        // read viewModel.bottomTip.get()
                        viewModelDiscountTextGetValue = viewModelDiscountText.get();
                    }
        }
        // the check state is only read while the yearly plan shows its free period
        if ((dirtyFlags & 0x40L) != 0) {
                    // 0x40 is only set when showFree came back true, which requires a non-null
                    // plan. When 0x40 is clear, check keeps its default of false.
                    if (viewModelPriceItemGetValue != null) {
                        // read viewModel.yearlyPlan.get().check
                        viewModelPriceItemGetValueCheck = viewModelPriceItemGetValue.getCheck();
                    }
        }
        // Combines the two flags into one visibility. showFree true with check true gives VISIBLE.
        // showFree false forces check to false, so showFree false with check true still gives
        // GONE.
        if ((dirtyFlags & 0x19L) != 0) {
                if (!viewModelPriceItemGetValueShowFree) {
                    viewModelPriceItemGetValueCheck = false;
                }
                if((dirtyFlags & 0x19L) != 0) {
                    if(viewModelPriceItemGetValueCheck) {
                            dirtyFlags |= 0x100L;
                    }
                    else {
                            dirtyFlags |= 0x80L;
                    }
                }
                // read (showFree && check) ? View.VISIBLE : View.GONE
                viewModelPriceItemGetValueShowFreeCheckViewVISIBLEViewGONE = viewModelPriceItemGetValueCheck ? View.VISIBLE : View.GONE;
        }
        if ((dirtyFlags & 0x18L) != 0) {
            // The yearly plan button gets the listener that calls onYearlyPlanSelected, and the
            // monthly plan button the one that calls onMonthlyPlanSelected. Both receive null
            // while no view model is set.
            ViewStateUtils.setSafeClickListener(this.primaryBuyButton, viewModelOnContinueBuyAndroidViewViewOnClickListener);
            ViewStateUtils.setSafeClickListener(this.secondaryBuyButton, viewModelOnBuyAndroidViewViewOnClickListener);
        }
        if ((dirtyFlags & 0x19L) != 0) {
            // The button's tag holds the plan's payInfo, which is null when the plan is null, next
            // to the bound plan itself.
            this.primaryBuyButton.setTag(viewModelPriceItemGetValuePayInfo);
            BillingStyle3BuyButtonView.bindPriceItem(this.primaryBuyButton, viewModelPriceItemGetValue);
            TextBindingAdapter.setText(this.freePeriodTipView, viewModelPriceItemGetValueFreePeriodTip);
            // GONE rather than INVISIBLE, so the tip takes no space unless the yearly plan both
            // shows a free period and is checked.
            this.freePeriodTipView.setVisibility(viewModelPriceItemGetValueShowFreeCheckViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x1cL) != 0) {
            // Runs on a bottomTip change, a new view model or invalidation. The text is null when
            // either the view model or the field is null.
            TextBindingAdapter.setText(this.untHintInfo, viewModelDiscountTextGetValue);
        }
        if ((dirtyFlags & 0x1aL) != 0) {
            // Same pattern as the primary button, fed from monthlyPlan under mask 0x1a.
            this.secondaryBuyButton.setTag(viewModelPayInfoGetValuePayInfo);
            BillingStyle3BuyButtonView.bindPriceItem(this.secondaryBuyButton, viewModelPayInfoGetValue);
        }
    }
    // Listener Stub Implementations
    public static class BuyClickListener implements android.view.View.OnClickListener{
        private BillingViewModel value;
        /**
         * Returns null for a null view model, so a caller binds no listener at all; otherwise it
         * returns this for chaining.
         */
        public BuyClickListener setValue(BillingViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Forwards the click to onMonthlyPlanSelected on whichever view model setValue stored
            // last; this listener is attached to secondaryBuyButton.
            this.value.onMonthlyPlanSelected(arg0);
        }
    }
    public static class ContinueClickListener implements android.view.View.OnClickListener{
        private BillingViewModel value;
        public ContinueClickListener setValue(BillingViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Forwards the click to onYearlyPlanSelected; this listener is attached to
            // primaryBuyButton.
            this.value.onYearlyPlanSelected(arg0);
        }
    }
}
