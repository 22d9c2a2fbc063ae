/*
 * Binds a layout rooted at a LinearLayout that holds a RecyclerView and a TextView, passing both
 * to the PayRecyclerBaseBinding constructor in slot order 1 then 2. The root is kept privately;
 * its tag is cleared and this binding is attached to it before invalidateAll() marks the binding
 * dirty. No variables or observables exist, so a rebind only resets the dirty flag.
 */
package app.binding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import cn.norvavio.pdf.pay.R;

public class PayFreeTrialBinding extends PayRecyclerBaseBinding {

    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // rv_pay_view goes to slot 1 and tv_gp_free_trail to slot 2, matching the RecyclerView and
        // TextView casts in the private constructor; changing a number here without changing the
        // cast index would misassign a view or fail the cast.
        sViewsWithIds.put(R.id.rv_pay_view, 1);
        sViewsWithIds.put(R.id.tv_gp_free_trail, 2);
    }

    private final LinearLayout rootLayout;

    public PayFreeTrialBinding(DataBindingComponent bindingComponent, View root) {
        // Array size 3 covers the root at slot 0 plus the two id-mapped views.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private PayFreeTrialBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (RecyclerView) bindings[1]
                , (android.widget.TextView) bindings[2]
        );
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    /**
     * Any nonzero value counts as dirty in hasPendingBindings(). invalidateAll() in the constructor replaces this with 1.
     */
    private long dirtyFlags = -1;

    @Override
    protected void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Always false: a change reported for any field causes no rebind.
        return false;
    }
}
