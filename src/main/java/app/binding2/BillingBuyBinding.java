/*
 * Binds a BillingViewModel to a scrollable purchase screen: two price buttons fed from the view
 * model's yearlyPlan and monthlyPlan observable fields, click listeners that forward to the view
 * model, and a subtitle fed from bottomTip. Changes arrive through setViewModel or through
 * onFieldChange when an observed field fires. Each path sets a bit in mDirtyFlags and requests a
 * rebind. executeBindings then takes and clears those bits under the lock and refreshes only the
 * views whose mask they hit, re-registering observers as it reads each field. invalidateAll, run
 * from the constructor, marks everything, so the first pass binds every view.
 */
package app.binding2;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;

import adapters.TextBindingAdapter;
import cn.norvavio.pdf.pay.entity.SkuItem;
import cn.norvavio.pdf.pay.view.widget.BillingBuyButtonView;
import cn.norvavio.pdf.pay.view.widget.CarouselView;
import binding.BR;
import app.pay.model.PayProduct;
import app.databinding3.ViewStateUtils;
import app.pay.viewmodel.BillingViewModel;
import databinding.FragmentBillingStyle2Binding;

public class BillingBuyBinding extends FragmentBillingStyle2Binding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Holds slots 4 to 12 for views that have ids but no bindings. The constructor reads slots 0
     * to 3 as the root, the two buttons and the subtitle.
     */
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(cn.norvavio.pdf.pay.R.id.cv_banner, 4);
        sViewsWithIds.put(cn.norvavio.pdf.pay.R.id.ll_close, 5);
        sViewsWithIds.put(cn.norvavio.pdf.pay.R.id.ll_pay_item, 6);
        sViewsWithIds.put(cn.norvavio.pdf.pay.R.id.fl_continue_buy, 7);
        sViewsWithIds.put(cn.norvavio.pdf.pay.R.id.iv_light, 8);
        sViewsWithIds.put(cn.norvavio.pdf.pay.R.id.tv_buy_title, 9);
        sViewsWithIds.put(cn.norvavio.pdf.pay.R.id.iv_arrow, 10);
        sViewsWithIds.put(cn.norvavio.pdf.pay.R.id.ll_bottom, 11);
        sViewsWithIds.put(cn.norvavio.pdf.pay.R.id.tv_privacy, 12);
    }
    // views
    private final ScrollView mScrollRoot;
    // listeners
    private BillingBuyContinueListener continueBuyListener;
    private BillingBuyCloseListener closeListener;

    public BillingBuyBinding(DataBindingComponent bindingComponent, View root) {
        // Size 13 covers slots 0 to 12, the highest index put in sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    private BillingBuyBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 3 matches the three observable fields that executeBindings registers
        // under ids 0 to 2.
        super(bindingComponent, root, 3
            , (BillingBuyButtonView) bindings[2]
            , (BillingBuyButtonView) bindings[1]
            , (CarouselView) bindings[4]
            , (FrameLayout) bindings[7]
            , (ImageView) bindings[10]
            , (ImageView) bindings[8]
            , (LinearLayout) bindings[11]
            , (LinearLayout) bindings[5]
            , (LinearLayout) bindings[6]
            , (TextView) bindings[9]
            , (TextView) bindings[12]
            , (TextView) bindings[3]
            );
        // Clears the tags on the bound views and the root; setRootTag then tags the root with this
        // binding.
        this.firstBuyButton.setTag(null);
        this.secondBuyButton.setTag(null);
        this.mScrollRoot = (ScrollView) bindings[0];
        this.mScrollRoot.setTag(null);
        this.subtitleView.setTag(null);
        setRootTag(root);
        // Marks every binding dirty so the first executeBindings fills all views.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        // Reads the flags under the same lock the writers use; this returns true until a pass has
        // cleared them.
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
            // Replaces the flags rather than ORing into them. Bit 0x10 alone is in every mask that
            // executeBindings tests, so it forces a full rebind.
            mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(
        int localFieldId, Object object, int fieldId) {
        // Local field ids follow the updateRegistration calls: 0 is yearlyPlan, 1 is monthlyPlan
        // and 2 is bottomTip. Returning true asks the base class to schedule a rebind; any other
        // id is ignored.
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
     * Only a whole-value change (BR._all, which ObservableField.set reports) marks bit 0x1. Any
     * other property id returns false, so no rebind follows.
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
        // Bit 0x8 is in every mask, so a new model causes all three fields to be re-read and moves
        // the observers to its fields. A null model binds null values and passes null listeners.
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
        // The flags are copied and zeroed in one locked step. A change that arrives during this
        // pass sets fresh bits and triggers another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewModelBottomTipGet = null;
        PayProduct firstPayInfo = null;
        BillingBuyCloseListener viewModelOnYearlyPlanSelectedAndroidViewViewOnClickListener = null;
        BillingBuyContinueListener viewModelOnMonthlyPlanSelectedAndroidViewViewOnClickListener = null;
        BillingViewModel viewModel = this.viewModel;
        ObservableField<java.lang.String> viewModelBottomTip = null;
        SkuItem firstPayInfoGet = null;
        ObservableField<SkuItem> viewModelYearlyPlan = null;
        ObservableField<SkuItem> viewModelMonthlyPlan = null;
        PayProduct secondPayInfo = null;
        SkuItem secondPayInfoGet = null;

        // Mask 0x1f covers all five flag bits. Each inner mask joins one field's bit with 0x8 and
        // 0x10. Example: a bottomTip-only change gives 0x4, which passes 0x1c but not 0x19 or
        // 0x1a, so only the subtitle is refreshed.
        if ((dirtyFlags & 0x1fL) != 0) {

            if ((dirtyFlags & 0x19L) != 0) {
                if (viewModel != null) {
                    // read viewModel.yearlyPlan
                    viewModelYearlyPlan = viewModel.yearlyPlan;
                }
                // Runs even when the field is null, so a replaced or cleared model's field stops
                // being observed.
                updateRegistration(0, viewModelYearlyPlan);

                if (viewModelYearlyPlan != null) {
                    // read viewModel.yearlyPlan.get()
                    firstPayInfoGet = viewModelYearlyPlan.get();
                }

                // read viewModel.yearlyPlan.get().PayInfo
                if (firstPayInfoGet != null) {
                    // firstPayInfo stays null when the plan or its value is null; it becomes the
                    // first button's tag below.
                    firstPayInfo = firstPayInfoGet.getPayInfo();
                }
            }
            if ((dirtyFlags & 0x1aL) != 0) {
                if (viewModel != null) {
                    // read viewModel.monthlyPlan
                    viewModelMonthlyPlan = viewModel.monthlyPlan;
                }
                // Registers monthlyPlan as local field 1, again even when it is null.
                updateRegistration(1, viewModelMonthlyPlan);

                if (viewModelMonthlyPlan != null) {
                    // read viewModel.monthlyPlan.get()
                    secondPayInfoGet = viewModelMonthlyPlan.get();
                }

                // read viewModel.monthlyPlan.get().PayInfo
                if (secondPayInfoGet != null) {
                    secondPayInfo = secondPayInfoGet.getPayInfo();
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
        // Listeners depend only on the model itself, so they are rebuilt only when bit 0x8 or 0x10
        // is set. With a null model this block is skipped and both locals stay null.
        if ((dirtyFlags & 0x18L) != 0) {
                if (viewModel != null) {
                    // read viewModel::onYearlyPlanSelected

                        if (closeListener == null) {
                            // Created once and reused; setValue retargets it to the current model
                            // on each rebuild.
                            closeListener = new BillingBuyCloseListener();
                        }
                    viewModelOnYearlyPlanSelectedAndroidViewViewOnClickListener = closeListener.setValue(viewModel);
                    // read viewModel::onMonthlyPlanSelected

                        if (continueBuyListener == null) {
                            continueBuyListener = new BillingBuyContinueListener();
                        }
                    viewModelOnMonthlyPlanSelectedAndroidViewViewOnClickListener = continueBuyListener.setValue(viewModel);
                }
        }

        if ((dirtyFlags & 0x19L) != 0) {
                // The whole SkuItem goes to the button's price adapter, while the tag holds only
                // its PayProduct, or null.
                BillingBuyButtonView.bindPriceItem(this.firstBuyButton, firstPayInfoGet);
                this.firstBuyButton.setTag(firstPayInfo);
        }
        if ((dirtyFlags & 0x18L) != 0) {
                // The first button's clicks reach onYearlyPlanSelected and the second button's
                // reach onMonthlyPlanSelected, both installed through
                // ViewStateUtils.setSafeClickListener.
                ViewStateUtils.setSafeClickListener(this.firstBuyButton, viewModelOnYearlyPlanSelectedAndroidViewViewOnClickListener);
                ViewStateUtils.setSafeClickListener(this.secondBuyButton, viewModelOnMonthlyPlanSelectedAndroidViewViewOnClickListener);
        }
        if ((dirtyFlags & 0x1aL) != 0) {
                BillingBuyButtonView.bindPriceItem(this.secondBuyButton, secondPayInfoGet);
                this.secondBuyButton.setTag(secondPayInfo);
        }
        if ((dirtyFlags & 0x1cL) != 0) {
            // Writes the tip text, or null when the model, the field or its value is null.
            TextBindingAdapter.setText(this.subtitleView, viewModelBottomTipGet);
        }
    }
    // Listener Stub Implementations
    public static class BillingBuyCloseListener implements android.view.View.OnClickListener{
        private BillingViewModel value;
        /**
         * Returns null for a null model, so no listener is handed out whose onClick would call
         * into a null value; otherwise returns this.
         */
        public BillingBuyCloseListener setValue(BillingViewModel value) {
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
    public static class BillingBuyContinueListener implements android.view.View.OnClickListener{
        private BillingViewModel value;
        public BillingBuyContinueListener setValue(BillingViewModel value) {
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
    flag mapping end*/
}
