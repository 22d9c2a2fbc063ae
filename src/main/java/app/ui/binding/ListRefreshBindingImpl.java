/*
 * Concrete binding that maps five slots, passes three views to ListRefreshBinding, and keeps a
 * LinearLayout and a FrameLayout in private fields. No expressions are bound: the dirty flags only
 * record whether a pass is pending, and executeBindings() clears them under the lock.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import com.ixveno.pdf.editor.R;

public class ListRefreshBindingImpl extends ListRefreshBinding {

    @Nullable
    private static final IncludedLayouts sIncludes;
    // view ids mapped to their index in the bindings array
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 2);
        sViewsWithIds.put(R.id.refresh_layout_2, 3);
        sViewsWithIds.put(R.id.recycler_view_2, 4);
    }

    @NonNull
    private final LinearLayout contentLayout;
    @NonNull
    private final FrameLayout frameLayout;
    /**
     * Starts with all bits set, so hasPendingBindings() is true until executeBindings() clears them.
     */
    private long mDirtyFlags = -1L;

    public ListRefreshBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Five slots: the id table fills 2 to 4, while slots 0 and 1 have no id entry and hold the
        // two private layouts.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ListRefreshBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (androidx.recyclerview.widget.RecyclerView) bindings[4]
                , (cn.norvavio.pdf.share.ui.widgets.refresh.KSwipeRefreshLayout) bindings[3]
                , (cn.norvavio.pdf.share.ui.widgets.toolbar.KSToolbar) bindings[2]
                );
        this.contentLayout = (LinearLayout) bindings[0];
        // Clears the tag on each private view right after storing it. The views passed to the
        // super constructor are left as they are.
        this.contentLayout.setTag(null);
        this.frameLayout = (FrameLayout) bindings[1];
        this.frameLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object variable, int variableId) {
        // No observable fields are registered, so field changes never request a rebind.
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
            // Leaves only 0x2 set before requestRebind() runs.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Nothing is written to views. Zeroing the flags is what makes hasPendingBindings()
            // return false afterwards.
            mDirtyFlags = 0;
        }
    }
}
