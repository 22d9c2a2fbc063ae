/*
 * Static binding for the subscribe fragment: the constructor puts the recycler view and footer
 * into fields, and there is nothing to bind after that. No observable is registered, invalidateAll
 * and executeBindings do nothing, and hasPendingBindings always returns false.
 */
package cn.norvavio.pdf.pay.databinding;

import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.norvavio.pdf.pay.R;

/** Binding of activity_fill_subscribe_fragment: the privilege list and its footer; no variables. */
public class SubscribeFragmentBinding extends ViewDataBinding {
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.recycler_view, 1);
        sViewsWithIds.put(R.id.footer, 2);
    }

    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final View footer;

    public SubscribeFragmentBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Three slots: the root, the recycler view and the footer.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
    }

    private SubscribeFragmentBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local fields, since nothing is observed.
        super(bindingComponent, root, 0);
        recyclerView = (RecyclerView) bindings[1];
        footer = (View) bindings[2];
        ((View) bindings[0]).setTag(null);
        // No invalidateAll call follows, since there is no binding work to schedule.
        setRootTag(root);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean hasPendingBindings() {
        // Always false, since no field or variable can change.
        return false;
    }

    @Override
    public void invalidateAll() {
    }

    @Override
    protected void executeBindings() {
    }
}
