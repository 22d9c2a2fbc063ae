/*
 * Binds the converter subscription screen to its view model in the same way as the fill-sign
 * binding. buttonText and the three products are registered as local fields 0 to 3, and any change
 * to them rebinds every view. The price texts are read on each pass but not observed. The third
 * view is the quarterly plan, and it calls onFreeTrialClick.
 */
package cn.norvavio.pdf.pay.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.norvavio.pdf.pay.R;
import cn.norvavio.pdf.pay.view.converter.vm.ConverterSubscriptionViewModel;

/**
 * Binding of activity_converter_subscription_layout: the plan views carry their PayProduct as tag
 * and call the view model's plan click; the subscribe button shows the view model's button text.
 */
public class ConverterBinding extends ViewDataBinding {
    /**
     * View id to slot in the mapBindings array; slot 0 is the root.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.btn_close, 1);
        sViewsWithIds.put(R.id.btn_subscribe, 2);
        sViewsWithIds.put(R.id.monthly_plan, 3);
        sViewsWithIds.put(R.id.yearly_plan, 4);
        sViewsWithIds.put(R.id.quarterly_plan, 5);
    }

    @NonNull
    public final ImageView btnClose;
    @NonNull
    public final TextView btnSubscribe;
    @NonNull
    public final TextView monthlyPlan;
    @NonNull
    public final TextView yearlyPlan;
    @NonNull
    public final TextView quarterlyPlan;
    @Nullable
    private ConverterSubscriptionViewModel mViewModel;
    /**
     * All bits set at first, so work is pending until the first executeBindings.
     */
    private long mDirtyFlags = -1L;

    public ConverterBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Six slots: the root and five ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, null, sViewsWithIds));
    }

    private ConverterBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Four local fields for registrations 0 to 3.
        super(bindingComponent, root, 4);
        btnClose = (ImageView) bindings[1];
        btnSubscribe = (TextView) bindings[2];
        monthlyPlan = (TextView) bindings[3];
        yearlyPlan = (TextView) bindings[4];
        quarterlyPlan = (TextView) bindings[5];
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void setViewModel(@Nullable ConverterSubscriptionViewModel viewModel) {
        mViewModel = viewModel;
        invalidateAll();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        synchronized (this) {
            // Sets the bit for the changed field; the result true makes the base class schedule a
            // rebind.
            mDirtyFlags |= 1L << localFieldId;
        }
        return true;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Marks every field dirty before a rebind is requested.
            mDirtyFlags = -1L;
        }
        requestRebind();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Clearing first lets a change during binding set a fresh bit and trigger another
            // pass.
            mDirtyFlags = 0;
        }
        ConverterSubscriptionViewModel vm = mViewModel;
        // Without a view model, nothing is rebound or unregistered, and the views keep their last
        // state.
        if (vm == null) {
            return;
        }
        updateRegistration(0, vm.buttonText);
        updateRegistration(1, vm.productOne);
        updateRegistration(2, vm.productTwo);
        updateRegistration(3, vm.productThree);
        btnSubscribe.setText(vm.buttonText.get());
        // The plan's product rides on the view tag for the click handler to read.
        monthlyPlan.setTag(vm.productOne.get());
        monthlyPlan.setText(vm.monthPrice.get());
        monthlyPlan.setOnClickListener(vm::onMonthlyClick);
        yearlyPlan.setTag(vm.productTwo.get());
        yearlyPlan.setText(vm.yearPriceSpan.get());
        yearlyPlan.setOnClickListener(vm::onAnnualClick);
        quarterlyPlan.setTag(vm.productThree.get());
        quarterlyPlan.setText(vm.thenText.get());
        // The quarterly plan is wired to onFreeTrialClick, so tapping it goes through the
        // free-trial path.
        quarterlyPlan.setOnClickListener(vm::onFreeTrialClick);
    }
}
