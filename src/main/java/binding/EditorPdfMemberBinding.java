/*
 * Binds a member layout with one mapped TextView, which is handed to the base class from slot 1.
 * With no variables or observed fields, each rebind only clears the dirty flags.
 */
package binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

public class EditorPdfMemberBinding extends app.binding2.FontLayoutBinding {

    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // The button id maps to slot 1, after the root at slot 0, which matches the 2 slots asked
        // for in the constructor.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(cn.norvavio.pdf.pay.R.id.button, 1);
    }

    private long mDirtyFlags = -1L;

    public EditorPdfMemberBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, null, sViewsWithIds));
    }

    private EditorPdfMemberBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The view at the button id is cast to TextView, so the layout must declare a TextView or
        // a subclass there, or the cast fails.
        super(bindingComponent, root, 0
                , (android.widget.TextView) bindings[1]);
        ((View) bindings[0]).setTag(null);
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
        long dirtyFlags;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
}
