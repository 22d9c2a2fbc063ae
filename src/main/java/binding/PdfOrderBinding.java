/*
 * Binds the order screen's layout and hands its title bar (slot 1) to PdfOrderLayoutBinding, which
 * exposes it as titleBar. The root in slot 0 is untagged and not kept. This binding has no
 * variables, so it keeps one dirty bit, 0x1, which invalidateAll sets and executeBindings clears
 * without touching the title bar.
 */
package binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

public class PdfOrderBinding extends PdfOrderLayoutBinding {

    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // The title bar is the only view found by id, and it lands in slot 1.
        sViewsWithIds.put(cn.norvavio.pdf.pay.R.id.title_bar, 1);
    }

    private long mDirtyFlags = -1L;

    public PdfOrderBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The array length 2 holds the root and the title bar.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, null, sViewsWithIds));
    }

    private PdfOrderBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The cast to the toolbar type fails at construction if the layout's title_bar view has
        // another type.
        super(bindingComponent, root, 0
                , (cn.norvavio.pdf.share.ui.widgets.toolbar.KSToolbar) bindings[1]);
        ((View) bindings[0]).setTag(null);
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
            // Setting 0x1 on construction makes hasPendingBindings true until the first rebind.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // The flags are reset with no view updates, since nothing in this layout depends on
            // data.
            mDirtyFlags = 0;
        }
    }
}
