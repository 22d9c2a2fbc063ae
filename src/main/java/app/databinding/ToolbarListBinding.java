/*
 * Binds a layout of a LinearLayout root, a FrameLayout, a toolbar and a RecyclerView, passing the
 * list and toolbar to ListToolbarBinding. It holds no variables and observes nothing, so the
 * binding pass only clears the dirty bit that the constructor's invalidateAll() sets.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.norvavio.pdf.document.R;

public class ToolbarListBinding extends ListToolbarBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * toolbar and recycler are found by id at slots 2 and 3; slots 0 and 1, the root and the
     * frame, come from layout tags.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.toolbar, 2);
        sViewsWithIds.put(R.id.recycler, 3);
    }
    private long mDirtyFlags = -1L;
    // views
    private final LinearLayout mRootLayout;
    private final FrameLayout mFrame;

    public ToolbarListBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ToolbarListBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The list from slot 3 comes before the toolbar from slot 2 to match ListToolbarBinding's
        // parameter order.
        super(bindingComponent, root, 0
            , (androidx.recyclerview.widget.RecyclerView) bindings[3]
            , (cn.norvavio.pdf.share.ui.widgets.toolbar.KSToolbar) bindings[2]
            );
        this.mRootLayout = (LinearLayout) bindings[0];
        this.mRootLayout.setTag(null);
        this.mFrame = (FrameLayout) bindings[1];
        this.mFrame.setTag(null);
        setRootTag(root);
        invalidateAll();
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


    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // There are no observed fields, so no change is handled.
        return false;
    }

}
