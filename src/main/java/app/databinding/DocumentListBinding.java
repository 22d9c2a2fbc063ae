/*
 * Binds a layout of a LinearLayout root, a FrameLayout, a toolbar and a RecyclerView, handing the
 * toolbar and list to ListBindingBase and keeping the other two itself. The public constructor
 * gathers the four views with mapBindings, and the private one casts them by slot and calls
 * invalidateAll(), which sets a dirty bit and asks for a rebind. executeBindings() only clears
 * that bit, so no view property is written here.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.norvavio.pdf.document.R;
import viewmodel.AppViewModel;

public class DocumentListBinding extends ListBindingBase {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each listed view id to its slot in the bindings array: toolbar to 2 and document_list
     * to 3; slots 0 and 1, read below as the root and the frame, are not in this map.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.toolbar, 2);
        sViewsWithIds.put(R.id.document_list, 3);
    }
    /**
     * Starts with all bits set, so hasPendingBindings() reports pending work until invalidateAll() replaces the value.
     */
    private long mDirtyFlags = -1L;
    // views
    private final LinearLayout mRootLayout;
    private final FrameLayout mFrameLayout;

    public DocumentListBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private DocumentListBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 0 means no observables are registered, so onFieldChange never has
        // a change to handle.
        super(bindingComponent, root, 0
            , (androidx.recyclerview.widget.RecyclerView) bindings[3]
            , (cn.norvavio.pdf.share.ui.widgets.toolbar.KSToolbar) bindings[2]
            );
        this.mRootLayout = (LinearLayout) bindings[0];
        this.mRootLayout.setTag(null);
        this.mFrameLayout = (FrameLayout) bindings[1];
        this.mFrameLayout.setTag(null);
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
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }


    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void setPresenter(AppViewModel item) {
        // Only stores the presenter; it sets no dirty bit and requests no rebind.
        this.presenter = item;
    }
}
