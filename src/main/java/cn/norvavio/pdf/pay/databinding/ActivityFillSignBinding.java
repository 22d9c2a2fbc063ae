/*
 * Binds the fill-sign subscription screen to its view model. The constructor puts the layout's
 * views into the public fields. mDirtyFlags tracks pending work: invalidateAll and onFieldChange
 * set bits, and executeBindings clears them and rebinds every view. Only buttonText and the three
 * products are observed, so a change to one of them redraws the whole screen; the price texts are
 * read but not observed, so they refresh only on such a rebind.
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
import cn.norvavio.pdf.pay.view.fill.FillSignPayViewModel;

/**
 * Binding of activity_fill_sign_subscribe_layout: the plan views carry their PayProduct as tag
 * and call the view model's plan click; the subscribe button shows the view model's button text.
 */
public class ActivityFillSignBinding extends ViewDataBinding {
    /**
     * Maps each view id to its slot in the array that mapBindings fills; slot 0 is the root.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.close_button, 1);
        sViewsWithIds.put(R.id.submit_button, 2);
        sViewsWithIds.put(R.id.monthly_plan, 3);
        sViewsWithIds.put(R.id.yearly_plan, 4);
        sViewsWithIds.put(R.id.free_trial_plan, 5);
    }

    @NonNull
    public final ImageView closeButton;
    @NonNull
    public final TextView submitButton;
    @NonNull
    public final TextView monthlyPlan;
    @NonNull
    public final TextView yearlyPlan;
    @NonNull
    public final TextView freeTrialPlan;
    @Nullable
    private FillSignPayViewModel mViewModel;
    /**
     * Starts with every bit set, so the binding reports pending work before its first pass.
     */
    private long mDirtyFlags = -1L;

    public ActivityFillSignBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Six slots: the root plus the five ids registered above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, null, sViewsWithIds));
    }

    private ActivityFillSignBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Four local fields, matching the registration ids 0 to 3 used in executeBindings.
        super(bindingComponent, root, 4);
        closeButton = (ImageView) bindings[1];
        submitButton = (TextView) bindings[2];
        monthlyPlan = (TextView) bindings[3];
        yearlyPlan = (TextView) bindings[4];
        freeTrialPlan = (TextView) bindings[5];
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void setViewModel(@Nullable FillSignPayViewModel viewModel) {
        mViewModel = viewModel;
        invalidateAll();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        synchronized (this) {
            // Records which observed field changed; returning true makes the base class request a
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
            // -1 sets every bit, marking all fields dirty.
            mDirtyFlags = -1L;
        }
        requestRebind();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Cleared before the view model is read, so a change that lands during this pass sets
            // a new bit and causes another pass.
            mDirtyFlags = 0;
        }
        FillSignPayViewModel vm = mViewModel;
        // With no view model, the views keep their old text, tags and listeners, and the old
        // registrations stay.
        if (vm == null) {
            return;
        }
        // Each registration makes changes to that observable call onFieldChange with the given id
        // (0 to 3).
        updateRegistration(0, vm.buttonText);
        updateRegistration(1, vm.productOne);
        updateRegistration(2, vm.productTwo);
        updateRegistration(3, vm.productThree);
        submitButton.setText(vm.buttonText.get());
        // The tag carries the plan's product to the click handler, which receives this view.
        monthlyPlan.setTag(vm.productOne.get());
        monthlyPlan.setText(vm.monthPrice.get());
        monthlyPlan.setOnClickListener(vm::onMonthlyClick);
        yearlyPlan.setTag(vm.productTwo.get());
        yearlyPlan.setText(vm.yearPriceSpan.get());
        yearlyPlan.setOnClickListener(vm::onAnnualClick);
        freeTrialPlan.setTag(vm.productThree.get());
        freeTrialPlan.setText(vm.thenText.get());
        // The free-trial view calls onMonthlyTrialClick, not a separate trial handler.
        freeTrialPlan.setOnClickListener(vm::onMonthlyTrialClick);
    }
}
