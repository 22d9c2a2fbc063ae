package app.databinding3;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.norvavio.pdf.share.R;
import cn.norvavio.pdf.share.ui.widgets.view.PDFLoadProgress;

/**
 * Builds a ProgressBinding from a two-slot array: the root FrameLayout in slot 0, kept privately,
 * and the progress view in slot 1. Nothing is bound, so invalidateAll only sets a flag and
 * schedules executeBindings, which clears it. hasPendingBindings is true from construction until
 * that pass runs.
 */
public class ProgressBindingImpl extends ProgressBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // The only id; slot 0 is left for the root.
        sViewsWithIds.put(R.id.progress, 1);
    }

    // views
    private final android.widget.FrameLayout rootLayout;

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No fields are observed, so this never requests a rebind.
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

    public ProgressBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Two slots: the root and the progress view.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }

    private ProgressBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings){
        super(bindingComponent, root, 0
                , (PDFLoadProgress) bindings[1]);
        this.rootLayout = (FrameLayout) bindings[0];
        // Clears the root's plain tag, then setRootTag attaches this binding to the root view.
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Sets the single dirty bit and schedules the first, empty rebind.
        invalidateAll();
    }
}
