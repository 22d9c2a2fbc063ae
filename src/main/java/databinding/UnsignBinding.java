/*
 * Binds a layout in which a click on the text view calls the RefreshViewModel's storage-permission
 * request. Setting a view model marks bit 0x1 and invalidateAll marks bit 0x2. The next bind then
 * attaches the click listener again, based on the current view model.
 */
package databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

public class UnsignBinding extends app.databinding.CloudUnsignLayoutBinding {

    @NonNull
    private final android.widget.TextView mboundView1;
    private long mDirtyFlags = -1L;

    public UnsignBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, null, null));
    }

    private UnsignBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        ((View) bindings[0]).setTag(null);
        // Kept as a field here because the base class receives only the root and the field count,
        // no view references.
        this.mboundView1 = (android.widget.TextView) bindings[1];
        ((View) bindings[1]).setTag(null);
        setRootTag(root);
        // Triggers the first bind; until a view model is set, the text view gets a null listener.
        invalidateAll();
    }

    @Override
    public void setViewModel(@Nullable ui.viewmodel.RefreshViewModel viewModel) {
        this.mViewModel = viewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        requestRebind();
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
            mDirtyFlags = 0x2L;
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
        if ((dirtyFlags & 0x3L) != 0) {
            final ui.viewmodel.RefreshViewModel viewModel = mViewModel;
            // A null view model clears the listener, so once the model is removed, clicks do
            // nothing.
            mboundView1.setOnClickListener(viewModel == null ? null : viewModel::requestStoragePermission);
        }
    }
}
