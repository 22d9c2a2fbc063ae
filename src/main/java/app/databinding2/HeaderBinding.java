/*
 * Binds a header layout that has no model variables: the constructor maps two slots, the header
 * LinearLayout from slot 0 and the iv_header image from slot 1, then calls invalidateAll. With
 * nothing to observe, executeBindings only clears dirtyFlags, so hasPendingBindings reports true
 * from construction until that first pass and false afterwards.
 */
package app.databinding2;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class HeaderBinding extends HeaderBaseBinding {

    private final android.widget.LinearLayout headerLayout;
    private long dirtyFlags = -1;

    public HeaderBinding(DataBindingComponent bindingComponent, View root) {
        // sViewsWithIds places the view with id iv_header in slot 1, which becomes iconView.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }

    private HeaderBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (android.widget.ImageView) bindings[1]
        );
        this.headerLayout = (android.widget.LinearLayout) bindings[0];
        this.headerLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 0 is the only flag here; setting it and requesting a rebind is all a full
            // invalidation does.
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(cn.norvavio.pdf.converter.library.R.id.iv_header, 1);
    }
}
