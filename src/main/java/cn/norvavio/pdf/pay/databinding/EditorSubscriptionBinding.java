/*
 * Binds the editor subscription screen, observing eleven view-model fields: buttonText, three
 * products, the plain and span price of each period, and isInr. Any change sets that field's dirty
 * bit and requests a rebind, and each pass then rewrites every tab, the button text and the list's
 * visibility. Each tab shows its span text when it is non-empty and falls back to the plain price.
 * The quarterly tab is tabSku and calls onQuarterlyClick.
 */
package cn.norvavio.pdf.pay.databinding;

import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;

import cn.norvavio.pdf.pay.R;
import cn.norvavio.pdf.pay.view.editor.vm.PDFEditorSubscriptionViewModel;

/**
 * Binding of activity_pdf_pay_editor_subscription_layout: each plan tab carries its PayProduct as
 * tag, shows its price and calls the view model's plan click; the payment methods show for rupee
 * prices; the subscribe button shows the view model's button text.
 */
public class EditorSubscriptionBinding extends ViewDataBinding {
    /**
     * Seven ids in slots 1 to 7; slot 0 is the root.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.title_bar, 1);
        sViewsWithIds.put(R.id.close_button, 2);
        sViewsWithIds.put(R.id.tab_sku, 3);
        sViewsWithIds.put(R.id.tab_monthly, 4);
        sViewsWithIds.put(R.id.tab_yearly, 5);
        sViewsWithIds.put(R.id.recycler_view, 6);
        sViewsWithIds.put(R.id.subscribe_button, 7);
    }

    @NonNull
    public final View titleBar;
    @NonNull
    public final ImageView closeButton;
    @NonNull
    public final TextView tabSku;
    @NonNull
    public final TextView tabMonthly;
    @NonNull
    public final TextView tabYearly;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final TextView subscribeButton;
    @Nullable
    private PDFEditorSubscriptionViewModel mViewModel;
    private long mDirtyFlags = -1L;

    public EditorSubscriptionBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Eight slots: the root plus seven mapped views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, null, sViewsWithIds));
    }

    private EditorSubscriptionBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Eleven local fields, one per registration id 0 to 10; all fit in the 64-bit mDirtyFlags.
        super(bindingComponent, root, 11);
        titleBar = (View) bindings[1];
        closeButton = (ImageView) bindings[2];
        tabSku = (TextView) bindings[3];
        tabMonthly = (TextView) bindings[4];
        tabYearly = (TextView) bindings[5];
        recyclerView = (RecyclerView) bindings[6];
        subscribeButton = (TextView) bindings[7];
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void setViewModel(@Nullable PDFEditorSubscriptionViewModel viewModel) {
        mViewModel = viewModel;
        invalidateAll();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        synchronized (this) {
            // For example, a change to yearPrice (id 6) sets bit 64.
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
            mDirtyFlags = -1L;
        }
        requestRebind();
    }

    /**
     * Returns a when it is neither null nor empty, otherwise b. For example, firstOf("", "9.99")
     * gives "9.99", and firstOf(null, null) gives null, which the tab shows as empty text.
     */
    private static String firstOf(String a, String b) {
        return TextUtils.isEmpty(a) ? b : a;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
        PDFEditorSubscriptionViewModel vm = mViewModel;
        // With no view model, the views and registrations stay as they were.
        if (vm == null) {
            return;
        }
        // Registration ids must stay in step with the local field count passed to the base
        // constructor.
        updateRegistration(0, vm.buttonText);
        updateRegistration(1, vm.productOne);
        updateRegistration(2, vm.productTwo);
        updateRegistration(3, vm.productThree);
        updateRegistration(4, vm.monthPrice);
        updateRegistration(5, vm.monthPriceSpan);
        updateRegistration(6, vm.yearPrice);
        updateRegistration(7, vm.yearPriceSpan);
        updateRegistration(8, vm.quarterPriceSpan);
        updateRegistration(9, vm.isInr);
        updateRegistration(10, vm.quarterPrice);
        subscribeButton.setText(vm.buttonText.get());
        // tabSku is the quarterly tab: it holds productThree and calls onQuarterlyClick.
        tabSku.setTag(vm.productThree.get());
        tabSku.setText(firstOf(vm.quarterPriceSpan.get(), vm.quarterPrice.get()));
        tabSku.setOnClickListener(vm::onQuarterlyClick);
        tabMonthly.setTag(vm.productOne.get());
        tabMonthly.setText(firstOf(vm.monthPriceSpan.get(), vm.monthPrice.get()));
        tabMonthly.setOnClickListener(vm::onMonthlyClick);
        tabYearly.setTag(vm.productTwo.get());
        tabYearly.setText(firstOf(vm.yearPriceSpan.get(), vm.yearPrice.get()));
        tabYearly.setOnClickListener(vm::onAnnualClick);
        // A null or false isInr hides the payment-method list with GONE, so it takes no space;
        // only TRUE shows it.
        recyclerView.setVisibility(Boolean.TRUE.equals(vm.isInr.get()) ? View.VISIBLE : View.GONE);
    }
}
