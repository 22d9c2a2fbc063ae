/*
 * Binds a layout whose only mapped view is its root LinearLayout, with no variables or observable
 * fields. The constructor clears the root tag and schedules a pass through invalidateAll;
 * executeBindings just resets the dirty flags, so hasPendingBindings turns false after it.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class EditSignBottomBinding extends ViewDataBinding {

    @NonNull
    private final android.widget.LinearLayout mboundView0;
    /**
     * -1 marks everything pending until the constructor's invalidateAll sets 0x1.
     */
    private long mDirtyFlags = -1L;

    public EditSignBottomBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // One slot holds the root view; with no ids map passed, no other view is looked up.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, null, null));
    }

    private EditSignBottomBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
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
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
