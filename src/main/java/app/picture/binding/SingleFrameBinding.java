/*
 * Binds a layout that is a single FrameLayout with no id-mapped children, so mapBindings fills one
 * slot with the root. It keeps only a pending-rebind flag, because there are no variables or
 * observed fields.
 */
package app.picture.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

/**
 * <p>Binding for a layout made of a single frame layout.</p>
 */
public class SingleFrameBinding extends FrameBaseBinding {

    // included layouts and view ids mapped to binding indexes
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Null because no child views are looked up by id.
     */
    private static final SparseIntArray sViewsWithIds = null;

    // root view
    @NonNull
    private final FrameLayout frameContainer;


    private long mDirtyFlags = -1;

    public SingleFrameBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // One slot, for the root only.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }
    private SingleFrameBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        // The root must be a FrameLayout, or this cast throws ClassCastException.
        this.frameContainer = (FrameLayout) bindings[0];
        // Clears the tag used during mapping, then setRootTag stores this binding on the root.
        this.frameContainer.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // There is nothing to bind, so this only clears the flag.
            mDirtyFlags = 0;
        }
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 1;
        }
        requestRebind();
    }


    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

}
