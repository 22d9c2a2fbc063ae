/*
 * Concrete binding for a folder header row. It finds a text view and an image view by id, passes
 * them to IconTextBinding and keeps the root layout privately. Nothing is bound to variables, so
 * executeBindings only resets the dirty flag, and the class acts as a typed holder for the views.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.norvavio.pdf.document.R;

public class FolderHeaderBinding extends IconTextBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    private final RelativeLayout rootLayout;
    /**
     * All bits are set at start, so the binding counts as pending until executeBindings first
     * runs.
     */
    private long mDirtyFlags = -1;

    static {
        sViewsWithIds.put(R.id.tv_radar_folder_header_more, 1);
        sViewsWithIds.put(R.id.iv_folder_refresh_more, 2);
    }

    public FolderHeaderBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Zero observable slots are registered, so no change can ever require a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }

    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 1 << 0;
        }
        requestRebind();
    }
    private FolderHeaderBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (ImageView) bindings[2], (TextView) bindings[1]
            );
        this.rootLayout = (RelativeLayout)bindings[0];
        // Clears the tag mapBindings used to find the root. setRootTag then attaches this binding
        // to the root view.
        this.rootLayout.setTag(null);

        setRootTag(root);
        invalidateAll();
    }

}
