/*
 * Binds a preview-step failure layout: the LinearLayout root and the title, retry and cancel text
 * views, found by id at 1-3, go to LoadingStepBinding. No variables are bound; invalidateAll sets
 * one flag and executeBindings clears it.
 */
package databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

public class PreviewStepFailedBinding extends app.databinding.LoadingStepBinding {

    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(cn.norvavio.pdf.document.R.id.preview_step_failed_title_tv, 1);
        sViewsWithIds.put(cn.norvavio.pdf.document.R.id.preview_step_failed_retry_tv, 2);
        sViewsWithIds.put(cn.norvavio.pdf.document.R.id.preview_step_failed_cancel_tv, 3);
    }

    private long mDirtyFlags = -1L;

    public PreviewStepFailedBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Four slots: the root, then the three id views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, sViewsWithIds));
    }

    private PreviewStepFailedBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The root at index 0 is passed first, ahead of the text views, to match the base
        // constructor's order.
        super(bindingComponent, root, 0
                , (android.widget.LinearLayout) bindings[0]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[1]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[3]);
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No local fields exist, so no observable change is reported.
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
            // When called from the constructor, this overwrites the all-bits start value with 0x1.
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
