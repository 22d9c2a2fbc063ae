package app.databinding3;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.norvavio.pdf.share.R;

/**
 * Builds a ScanCloseBinding from a two-slot array: the root LinearLayout in slot 0, kept
 * privately, and the close image in slot 1. No data is bound, so each rebind only clears the dirty
 * flag that invalidateAll set. hasPendingBindings is true from construction until executeBindings
 * runs.
 */
public class ScanCloseBindingImpl extends ScanCloseBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // The only id, mapped to slot 1; slot 0 is the root.
        sViewsWithIds.put(R.id.scan_close, 1);
    }
    // views
    private final android.widget.LinearLayout rootLayout;

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The local field count is 0, so no field change is ever reported.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;

    public ScanCloseBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Two slots: the root and the close image.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private ScanCloseBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            );
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        // The root's plain tag is cleared before setRootTag attaches this binding.
        setRootTag(root);
        // rebind dirty flags
        invalidateAll();
    }

}
