/*
 * Binds a save progress dialog layout with a cancel button, a progress bar and a progress text,
 * all held by the base class. Nothing is data-bound, so a rebind only clears the dirty flags.
 */
package app.toolbar.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

public class PdfSaveAsProgressDialogBinding extends binding.SaveProgressLayoutBinding {

    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // The three views take slots 1 to 3 after the root at slot 0, which is why mapBindings is
        // asked for 4 slots.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(cn.norvavio.pdf.viewer.R.id.cancel_button, 1);
        sViewsWithIds.put(cn.norvavio.pdf.viewer.R.id.progress_bar, 2);
        sViewsWithIds.put(cn.norvavio.pdf.viewer.R.id.progress_text, 3);
    }

    /**
     * Starts at -1 so a binding is reported pending before the constructor's invalidateAll runs.
     */
    private long mDirtyFlags = -1L;

    public PdfSaveAsProgressDialogBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, sViewsWithIds));
    }

    private PdfSaveAsProgressDialogBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (android.widget.TextView) bindings[1]
                , (android.widget.ProgressBar) bindings[2]
                , (android.widget.TextView) bindings[3]);
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        // Sets the flags to 0x1 and requests a rebind, so hasPendingBindings stays true until
        // executeBindings clears them.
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
    }
}
