/*
 * Builds a LoadingBinding by mapping the view tree into a six-slot array and passing five of the
 * views to the base constructor, while keeping the root ConstraintLayout privately. Nothing is
 * bound, so invalidateAll only sets a flag and schedules executeBindings, which clears that flag
 * again. hasPendingBindings reports true from construction until that first pass.
 */
package app.databinding3;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.norvavio.pdf.share.R;

public class LoadingBindingImpl extends LoadingBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Ids map to slots 1 to 5; slot 0 is left for the root.
        sViewsWithIds.put(R.id.v_root, 1);
        sViewsWithIds.put(R.id.tv_progress, 2);
        sViewsWithIds.put(R.id.v_split, 3);
        sViewsWithIds.put(R.id.content, 4);
        sViewsWithIds.put(R.id.progress_bar, 5);
    }
    // views
    private final androidx.constraintlayout.widget.ConstraintLayout root;

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No fields are observed (the local field count is 0), so no change can trigger a rebind.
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

    public LoadingBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Six slots: the root plus the five id-mapped views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private LoadingBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are reordered to the base parameter order: slot 4 (content) comes first, slot 5 is
        // the progress bar, slot 2 is the progress text, slot 1 is progressRoot and slot 3 is
        // split.
        super(bindingComponent, root, 0, (TextView) bindings[4], (ProgressBar) bindings[5],
                (TextView) bindings[2], (View) bindings[1], (TextView) bindings[3]);
        this.root = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.root.setTag(null);
        // The root's plain tag is cleared first, then setRootTag attaches this binding to the root
        // view.
        setRootTag(root);
        // rebind dirty flags
        invalidateAll();
    }
}
