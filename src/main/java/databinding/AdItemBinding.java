/*
 * Concrete binding for an ad item. The constructor maps the inflated view tree into an array,
 * passes the ad layout and the divider to AdBinding, and marks everything dirty. It binds no
 * variables, so executeBindings only takes and clears the dirty flags, under the same lock that
 * hasPendingBindings and invalidateAll use.
 */
package databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

public class AdItemBinding extends app.databinding.AdBinding {

    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // Each id maps to a slot in the bindings array: slot 0 is the root, 1 the ad layout and 2
        // the divider, which is why mapBindings is given 3 slots.
        sViewsWithIds.put(cn.norvavio.pdf.document.R.id.ad_view, 1);
        sViewsWithIds.put(cn.norvavio.pdf.document.R.id.divider, 2);
    }

    private long mDirtyFlags = -1L;

    public AdItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
    }

    private AdItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (cn.norvavio.business.ui.AdLayout) bindings[1]
                , (android.view.View) bindings[2]);
        ((View) bindings[0]).setTag(null);
        // setRootTag attaches this binding to its root view, so the binding can be found again
        // from that view.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Bit 1 is the only flag. Setting it makes hasPendingBindings true until requestRebind
            // leads to executeBindings, which resets it to 0.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
}
