/*
 * Binds a layout with a toolbar and a frame that includes a RefreshBinding, and keeps the two
 * bindings in step. invalidateAll(), hasPendingBindings() and executeBindings() each pass through
 * to the included binding, so the child rebinds whenever this one does. A viewModel change
 * reported on local field 0 sets bit 0x1, but executeBindings() only clears the flags and runs the
 * child.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import binding.BR;
import cn.norvavio.pdf.document.R;

public class HomeToolbarBindingImpl extends HomeToolbarBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(4);
        // The include sits in the view at slot 1, and its binding fills slot 2 of the four-slot
        // array; the toolbar takes slot 3 by id.
        sIncludes.setIncludes(1, new String[] {"fragment_home"}, new int[] {2}, new int[] {cn.norvavio.pdf.document.R.layout.fragment_home});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 3);
    }
    private long mDirtyFlags = -1L;
    // views
    private final LinearLayout mRootLayout;
    private final FrameLayout mListFrame;

    public HomeToolbarBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private HomeToolbarBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 1 gives one observable slot, field 0, which onFieldChange hands
        // to onChangeViewModel.
        super(bindingComponent, root, 1
            , (RefreshBinding) bindings[2]
            , (cn.norvavio.pdf.share.ui.widgets.toolbar.KSToolbar) bindings[3]
            );
        // Marks the included binding as contained in this one, so its rebind requests go through
        // this binding.
        setContainedBinding(this.mHome);
        this.mRootLayout = (LinearLayout) bindings[0];
        this.mRootLayout.setTag(null);
        this.mListFrame = (FrameLayout) bindings[1];
        this.mListFrame.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
                mDirtyFlags = 0;
        }
        // Runs the child's pending bindings after this binding's own, so both finish in one pass.
        ViewDataBinding.executeBindingsOn(mHome);
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Work pending in the child also counts, so callers see the pair as one unit.
        if (mHome.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x2L;
        }
        // Invalidates the child first so the single requestRebind() that follows covers both.
        mHome.invalidateAll();
        requestRebind();
    }


    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModel((RefreshBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModel(RefreshBinding ViewModel, int fieldId) {
        if (fieldId == BR.viewModel) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
}
