/*
 * Binds a layout with an empty-state ViewStub, a recycler view and a toolbar. The stub is wrapped
 * in a ViewStubProxy tied to this binding. Each pass clears the flags and, once the stub has
 * inflated a data-binding layout, also runs that child binding's pending work.
 */
package databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

public class LabelResultBinding extends app.databinding.LabelResultBinding {

    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(cn.norvavio.pdf.document.R.id.empty_view, 1);
        sViewsWithIds.put(cn.norvavio.pdf.document.R.id.recycler_view, 2);
        sViewsWithIds.put(cn.norvavio.pdf.document.R.id.toolbar, 3);
    }

    private long mDirtyFlags = -1L;

    public LabelResultBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Four slots: the root, then empty_view, recycler_view and toolbar at 1-3.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, sViewsWithIds));
    }

    private LabelResultBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , new androidx.databinding.ViewStubProxy((android.view.ViewStub) bindings[1])
                , (cn.norvavio.pdf.share.ui.widgets.recycler.EmptyRecyclerView) bindings[2]
                , (cn.norvavio.pdf.share.ui.widgets.toolbar.KSToolbar) bindings[3]);
        ((View) bindings[0]).setTag(null);
        // Linking the proxy to this binding lets the view it inflates get a binding built with
        // this binding's component.
        this.emptyView.setContainingBinding(this);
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
        // getBinding is null until the stub inflates, and also when what it inflates has no
        // binding; in those cases the child is skipped.
        if (emptyView.getBinding() != null) {
            // Running the child from this pass keeps its views in step whenever this binding's
            // pending bindings execute.
            executeBindingsOn(emptyView.getBinding());
        }
    }
}
