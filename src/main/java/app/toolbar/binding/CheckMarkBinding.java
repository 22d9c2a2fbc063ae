/*
 * Binds a layout whose root is itself the check mark view, with no id lookups and no bound values.
 * Dirty tracking therefore only records whether a rebind is pending.
 */
package app.toolbar.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.norvavio.pdf.share.ui.widgets.view.check.CheckMarkView;

public class CheckMarkBinding extends CheckMarkBaseBinding {
    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    private long mDirtyFlags = -1L;

    public CheckMarkBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }

    private CheckMarkBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // With a one-slot array and no id map, slot 0 is the root, which is cast directly to
        // CheckMarkView. If the layout root is another view type, the cast throws
        // ClassCastException.
        super(bindingComponent, root, 0, (CheckMarkView) bindings[0]);
        this.checkMark.setTag(null);
        this.setRootTag(root);
        this.invalidateAll();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Nothing is bound, so a rebind only clears the pending flag that invalidateAll set.
     */
    @Override
    protected void executeBindings() {
        synchronized (this) {
            this.mDirtyFlags = 0L;
        }

    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0L;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1L;
        }

        this.requestRebind();
    }
}
