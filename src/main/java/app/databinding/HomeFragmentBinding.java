/*
 * Binds a layout with a toolbar and a content frame that includes the home fragment layout. The
 * included RefreshBinding is stored in the base class as homeBinding and set as a contained
 * binding. A whole-object change in that child sets dirty bit 1. invalidateAll sets bit 2 and also
 * invalidates the child, and each executeBindings clears the flags and runs the child's pending
 * bindings.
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
import cn.norvavio.pdf.share.ui.widgets.toolbar.KSToolbar;

public class HomeFragmentBinding extends HomeToolbarBindingBase {
    /**
     * Four slots: the root at 0, the content frame at 1, the included binding at 2 and the toolbar
     * at 3.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = new ViewDataBinding.IncludedLayouts(4);
    private static final SparseIntArray sViewsWithIds;

    private final FrameLayout contentFrame;
    private long mDirtyFlags;

    private final LinearLayout rootLayout;

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only local field 0, the included binding, is handled. Other ids report no change.
        switch (localFieldId) {
            case 0:
                return onChangeHomeFragmentModel((RefreshBinding) object, fieldId);
            default:
                return false;
        }
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            this.mDirtyFlags = 0L;
        }
        ViewDataBinding.executeBindingsOn(this.homeBinding);
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        // When this binding's own flags are clear, the answer comes from the child, so the child's
        // pending work is not skipped.
        return this.homeBinding.hasPendingBindings();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 2 marks a full rebind and sits above bit 1, which child changes set.
            this.mDirtyFlags = 2L;
        }
        this.homeBinding.invalidateAll();
        requestRebind();
    }

    static {
        // The home fragment layout is included into the content frame at index 1
        sIncludes.setIncludes(1, new String[]{"fragment_home"}, new int[]{2}, new int[]{R.layout.fragment_home});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 3);
    }

    public HomeFragmentBinding(DataBindingComponent dataBindingComponent, View view) {
        this(dataBindingComponent, view, mapBindings(dataBindingComponent, view, 4, sIncludes, sViewsWithIds));
    }

    private HomeFragmentBinding(DataBindingComponent dataBindingComponent, View view, Object[] objects) {
        // Slot 2 is the binding made for the included layout and slot 3 is the toolbar found by
        // id. localFieldCount 1 reserves field 0, which onFieldChange uses.
        super(dataBindingComponent, view, 1, (RefreshBinding) objects[2], (KSToolbar) objects[3]);
        this.mDirtyFlags = -1L;
        // Sends the child's rebind requests through this binding.
        setContainedBinding(this.homeBinding);
        this.rootLayout = (LinearLayout) objects[0];
        this.rootLayout.setTag(null);
        this.contentFrame = (FrameLayout) objects[1];
        this.contentFrame.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    private boolean onChangeHomeFragmentModel(RefreshBinding refreshBinding, int fieldId) {
        // Any field id other than BR._all, the whole-object id, leaves the flags unchanged.
        if (fieldId != BR._all) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        return true;
    }
}
