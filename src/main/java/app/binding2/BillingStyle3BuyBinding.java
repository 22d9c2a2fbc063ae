/*
 * Binds a BillingViewModel to a purchase screen with two price buttons, a free-period tip under
 * the first button, and a subtitle. The observable fields yearlyPlan, monthlyPlan and bottomTip
 * are registered as local fields 0 to 2. Their changes, and calls to setViewModel, set bits in
 * mDirtyFlags and request a rebind. executeBindings snapshots and clears those bits, then rebinds
 * only the views whose mask they hit. For the first plan it also derives the tip's visibility from
 * getShowFree and getCheck, adding extra bits to its local copy of the flags to decide whether
 * getCheck is read at all.
 */
package app.binding2;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Space;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;

import adapters.TextBindingAdapter;
import cn.norvavio.pdf.pay.entity.SkuItem;
import cn.norvavio.pdf.pay.view.widget.BillingStyle3BuyButtonView;
import cn.norvavio.pdf.pay.view.widget.CarouselView;
import binding.BR;
import app.pay.model.PayProduct;
import app.databinding3.ViewStateUtils;
import app.pay.viewmodel.BillingViewModel;

public class BillingStyle3BuyBinding extends BillingStyle3BindingBase  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Holds slots 5 to 14 for unbound views. The constructor reads slots 0 to 4 as the root, the
     * two buttons, the free-period text and the subtitle.
     */
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(cn.norvavio.pdf.pay.R.id.cv_banner, 5);
        sViewsWithIds.put(cn.norvavio.pdf.pay.R.id.ll_close, 6);
        sViewsWithIds.put(cn.norvavio.pdf.pay.R.id.v_space, 7);
        sViewsWithIds.put(cn.norvavio.pdf.pay.R.id.fl_btn, 8);
        sViewsWithIds.put(cn.norvavio.pdf.pay.R.id.fl_continue_buy, 9);
        sViewsWithIds.put(cn.norvavio.pdf.pay.R.id.iv_light, 10);
        sViewsWithIds.put(cn.norvavio.pdf.pay.R.id.tv_buy_title, 11);
        sViewsWithIds.put(cn.norvavio.pdf.pay.R.id.iv_arrow, 12);
        sViewsWithIds.put(cn.norvavio.pdf.pay.R.id.ll_bottom, 13);
        sViewsWithIds.put(cn.norvavio.pdf.pay.R.id.tv_privacy, 14);
    }
    // views
    private final ScrollView mScrollRoot;
    /**
     * A bound view kept only in this class, not in the base; its text and visibility follow the
     * yearly plan.
     */
    private final android.widget.TextView freePeriodView;
    // listeners
    private BillingStyle3CloseListener closeListener;
    private BillingStyle3ContinueListener continueBuyListener;

    public BillingStyle3BuyBinding(DataBindingComponent bindingComponent, View root) {
        // Size 15 covers slots 0 to 14.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }
    private BillingStyle3BuyBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Three local fields, matching registration ids 0 to 2 in executeBindings.
        super(bindingComponent, root, 3
            , (BillingStyle3BuyButtonView) bindings[2]
            , (BillingStyle3BuyButtonView) bindings[1]
            , (CarouselView) bindings[5]
            , (LinearLayout) bindings[8]
            , (FrameLayout) bindings[9]
            , (ImageView) bindings[12]
            , (ImageView) bindings[10]
            , (LinearLayout) bindings[13]
            , (LinearLayout) bindings[6]
            , (TextView) bindings[11]
            , (TextView) bindings[14]
            , (TextView) bindings[4]
            , (Space) bindings[7]
            );
        this.firstBuyButton.setTag(null);
        this.secondBuyButton.setTag(null);
        this.mScrollRoot = (ScrollView) bindings[0];
        this.mScrollRoot.setTag(null);
        this.freePeriodView = (TextView) bindings[3];
        this.freePeriodView.setTag(null);
        this.subtitleView.setTag(null);
        setRootTag(root);
        // Sets only bit 0x10, which every mask below contains, so the first pass binds all views.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Overwrites the flags; 0x10 alone passes every mask tested in executeBindings.
            mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(
        int localFieldId, Object object, int fieldId) {
        // Ids follow updateRegistration: 0 is yearlyPlan, 1 is monthlyPlan and 2 is bottomTip.
        // Returning true schedules a rebind; other ids are ignored.
        switch (localFieldId) {
            case 0 :
                return onFirstPayInfoChanged((ObservableField<SkuItem>) object, fieldId);
            case 1 :
                return onSecondPayInfoChanged((ObservableField<SkuItem>) object, fieldId);
            case 2 :
                return onTipChanged((ObservableField<java.lang.String>) object, fieldId);
        }
        return false;
    }
    /**
     * A whole-value change (BR._all) marks bit 0x1; any other property id returns false and
     * changes nothing.
     */
    private boolean onFirstPayInfoChanged(ObservableField<SkuItem> viewModelYearlyPlan, int fieldId) {
        switch (fieldId) {
            case BR._all: {
                synchronized(this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }
    /**
     * Same pattern for bottomTip, on bit 0x4.
     */
    private boolean onTipChanged(ObservableField<java.lang.String> viewModelBottomTip, int fieldId) {
        switch (fieldId) {
            case BR._all: {
                synchronized(this) {
                    mDirtyFlags |= 0x4L;
                }
                return true;
            }
        }
        return false;
    }
    /**
     * Same pattern for monthlyPlan, on bit 0x2.
     */
    private boolean onSecondPayInfoChanged(ObservableField<SkuItem> viewModelMonthlyPlan, int fieldId) {
        switch (fieldId) {
            case BR._all: {
                synchronized(this) {
                    mDirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public void setViewModel(BillingViewModel ViewModel) {
        // Bit 0x8 is in every mask, so a new or null model re-reads all three fields and moves the
        // observers to them.
        this.viewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are swapped to zero under the lock, so changes during this pass schedule a new
        // one rather than being dropped.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int freePeriodTipVisibility = 0;
        boolean viewModelYearlyPlanShowFree = false;
        java.lang.String viewModelYearlyPlanFreePeriodTip = null;
        BillingViewModel viewModel = this.viewModel;
        ObservableField<java.lang.String> viewModelBottomTip = null;
        ObservableField<SkuItem> viewModelYearlyPlan = null;
        SkuItem viewModelYearlyPlanGet = null;
        PayProduct firstPayInfo = null;
        BillingStyle3CloseListener viewModelOnYearlyPlanSelectedAndroidViewViewOnClickListener = null;
        boolean viewModelYearlyPlanCheckGet = false;
        ObservableField<SkuItem> viewModelMonthlyPlan = null;
        SkuItem viewModelMonthlyPlanGet = null;
        java.lang.String viewModelBottomTipGet = null;
        PayProduct secondPayInfo1 = null;
        BillingStyle3ContinueListener viewModelOnMonthlyPlanSelectedAndroidViewViewOnClickListener = null;


        // Mask 0x1f covers the five stored flags. The per-field masks 0x19, 0x1a and 0x1c each
        // pair one field's bit with 0x8 and 0x10, and 0x18 means only a model change or full
        // invalidation.
        if ((dirtyFlags & 0x1fL) != 0) {


            if ((dirtyFlags & 0x19L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.yearlyPlan
                        viewModelYearlyPlan = viewModel.yearlyPlan;
                    }
                    // Called even with null, so a replaced or cleared model's field stops being
                    // observed.
                    updateRegistration(0, viewModelYearlyPlan);


                    if (viewModelYearlyPlan != null) {
                        // read viewModel.yearlyPlan.get()
                        viewModelYearlyPlanGet = viewModelYearlyPlan.get();
                    }


                    // read viewModel.yearlyPlan.get().PayInfo
                    if (viewModelYearlyPlanGet != null) {
                        // These three reads need a non-null plan value. Otherwise the tip text
                        // stays null and showFree stays false, which later hides the tip.
                        firstPayInfo = viewModelYearlyPlanGet.getPayInfo();
                        // read viewModel.yearlyPlan.get().FreePeriodTip
                        viewModelYearlyPlanFreePeriodTip = viewModelYearlyPlanGet.getFreePeriodTip();
                        // read viewModel.yearlyPlan.get().getShowFree()
                        viewModelYearlyPlanShowFree = viewModelYearlyPlanGet.getShowFree();
                    }
                // Records showFree as bit 0x40 (true) or 0x20 (false) in the local copy of the
                // flags only. Bit 0x40 later decides whether getCheck is read.
                if((dirtyFlags & 0x19L) != 0) {
                    if(viewModelYearlyPlanShowFree) {
                            dirtyFlags |= 0x40L;
                    }
                    else {
                            dirtyFlags |= 0x20L;
                    }
                }
            }
            // Listeners depend only on the model, so they are rebuilt only for bit 0x8 or 0x10.
            // With a null model both locals stay null.
            if ((dirtyFlags & 0x18L) != 0) {


                    if (viewModel != null) {
                        // read viewModel::onYearlyPlanSelected

                            if (closeListener == null) {
                                // Created once and retargeted by setValue on each rebuild.
                                closeListener = new BillingStyle3CloseListener();
                            }
                        viewModelOnYearlyPlanSelectedAndroidViewViewOnClickListener = closeListener.setValue(viewModel);
                        // read viewModel::onMonthlyPlanSelected

                            if (continueBuyListener == null) {
                                continueBuyListener = new BillingStyle3ContinueListener();
                            }
                        viewModelOnMonthlyPlanSelectedAndroidViewViewOnClickListener = continueBuyListener.setValue(viewModel);
                    }
            }
            if ((dirtyFlags & 0x1aL) != 0) {


                    if (viewModel != null) {
                        // read viewModel.monthlyPlan
                        viewModelMonthlyPlan = viewModel.monthlyPlan;
                    }
                    // Registers monthlyPlan as local field 1, even when it is null.
                    updateRegistration(1, viewModelMonthlyPlan);


                    if (viewModelMonthlyPlan != null) {
                        // read viewModel.monthlyPlan.get()
                        viewModelMonthlyPlanGet = viewModelMonthlyPlan.get();
                    }


                    // read viewModel.monthlyPlan.get().PayInfo
                    if (viewModelMonthlyPlanGet != null) {
                        secondPayInfo1 = viewModelMonthlyPlanGet.getPayInfo();
                    }
            }
            if ((dirtyFlags & 0x1cL) != 0) {


                    if (viewModel != null) {
                        // read viewModel.bottomTip
                        viewModelBottomTip = viewModel.bottomTip;
                    }
                    // Registers bottomTip as local field 2; a null field leaves the subtitle text
                    // null.
                    updateRegistration(2, viewModelBottomTip);


                    if (viewModelBottomTip != null) {
                        // read viewModel.bottomTip.get()
                        viewModelBottomTipGet = viewModelBottomTip.get();
                    }
            }
        }

        // getCheck is read only when showFree was true. Example: showFree false sets 0x20, this
        // block is skipped and the check stays false.
        if ((dirtyFlags & 0x40L) != 0) {
                if (viewModelYearlyPlanGet != null) {
                    // read viewModel.yearlyPlan.get().getCheck()
                    viewModelYearlyPlanCheckGet = viewModelYearlyPlanGet.getCheck();
                }
        }
        if ((dirtyFlags & 0x19L) != 0) {
            // the free period tip is shown only when the free period is offered and checked
            if (!viewModelYearlyPlanShowFree) {
                // Keeps the rule above: with showFree false the tip is hidden, whatever the check
                // holds.
                viewModelYearlyPlanCheckGet = false;
            }
            if (viewModelYearlyPlanCheckGet) {
                dirtyFlags |= 0x100L;
            }
            else {
                dirtyFlags |= 0x80L;
            }
            // Example: showFree true and getCheck true give VISIBLE; if either is false the result
            // is GONE. A null plan value gives GONE with null tip text.
            freePeriodTipVisibility = ((viewModelYearlyPlanCheckGet) ? (View.VISIBLE) : (View.GONE));
        }
        if ((dirtyFlags & 0x18L) != 0) {
                // The first button's clicks reach onYearlyPlanSelected and the second button's
                // reach onMonthlyPlanSelected.
                ViewStateUtils.setSafeClickListener(this.firstBuyButton, viewModelOnYearlyPlanSelectedAndroidViewViewOnClickListener);
                ViewStateUtils.setSafeClickListener(this.secondBuyButton, viewModelOnMonthlyPlanSelectedAndroidViewViewOnClickListener);
        }
        if ((dirtyFlags & 0x19L) != 0) {
                // The tag holds the plan's PayProduct or null and is set before the price adapter
                // runs. The whole SkuItem goes to bindPriceItem.
                this.firstBuyButton.setTag(firstPayInfo);
                BillingStyle3BuyButtonView.bindPriceItem(this.firstBuyButton, viewModelYearlyPlanGet);
                TextBindingAdapter.setText(this.freePeriodView, viewModelYearlyPlanFreePeriodTip);
                // Visibility is reapplied together with the text, both only when 0x19 hits. A
                // bottomTip-only change therefore leaves the tip untouched.
                this.freePeriodView.setVisibility(freePeriodTipVisibility);
        }
        if ((dirtyFlags & 0x1aL) != 0) {
                // The second button gets the monthly plan's PayProduct as its tag, or null.
                this.secondBuyButton.setTag(secondPayInfo1);
                BillingStyle3BuyButtonView.bindPriceItem(this.secondBuyButton, viewModelMonthlyPlanGet);
        }
        if ((dirtyFlags & 0x1cL) != 0) {
            TextBindingAdapter.setText(this.subtitleView, viewModelBottomTipGet);
        }
    }
    // Listener Stub Implementations
    public static class BillingStyle3CloseListener implements android.view.View.OnClickListener{
        private BillingViewModel value;
        /**
         * Returns null for a null model, so no listener is handed out whose onClick would call
         * into a null value; otherwise returns this.
         */
        public BillingStyle3CloseListener setValue(BillingViewModel value) {
            this.value = value;
            return value == null ? null : this;        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onYearlyPlanSelected(arg0); 
        }
    }
    /**
     * Same shape as the listener above, forwarding clicks to onMonthlyPlanSelected.
     */
    public static class BillingStyle3ContinueListener implements android.view.View.OnClickListener{
        private BillingViewModel value;
        public BillingStyle3ContinueListener setValue(BillingViewModel value) {
            this.value = value;
            return value == null ? null : this;        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onMonthlyPlanSelected(arg0); 
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.yearlyPlan
        flag 1 (0x2L): viewModel.monthlyPlan
        flag 2 (0x4L): viewModel.bottomTip
        flag 3 (0x8L): viewModel
        flag 4 (0x10L): invalidateAll
        flag 5 (0x20L): viewModel.yearlyPlan.get().getShowFree() is false
        flag 6 (0x40L): viewModel.yearlyPlan.get().getShowFree() is true
        flag 7 (0x80L): free period tip hidden
        flag 8 (0x100L): free period tip shown
    flag mapping end*/
}
