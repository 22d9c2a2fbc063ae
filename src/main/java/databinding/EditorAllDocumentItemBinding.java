/*
 * Binds an item layout whose image and title views, found by id at indexes 1 and 2, are handed to
 * CreateMenuBaseBinding. Nothing is bound or observed, so each binding pass only clears the dirty
 * flags.
 */
package databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

public class EditorAllDocumentItemBinding extends app.databinding.CreateMenuBaseBinding {

    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(cn.norvavio.pdf.document.R.id.image_view, 1);
        sViewsWithIds.put(cn.norvavio.pdf.document.R.id.title_text, 2);
    }

    private long mDirtyFlags = -1L;

    public EditorAllDocumentItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Three slots: the root at 0 and the two id views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
    }

    private EditorAllDocumentItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (android.widget.ImageView) bindings[1]
                , (android.widget.TextView) bindings[2]);
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        // Replaces the -1 start value with 0x1, so hasPendingBindings is true until the first
        // executeBindings clears it.
        invalidateAll();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With zero local fields no observable is ever registered, so there is no change to
        // report.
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
