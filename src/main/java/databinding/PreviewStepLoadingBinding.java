/*
 * Binds a preview-step loading layout. A close image, a CircleProgressBarView, a frame layout and
 * two text views, found by id at 1-5, go to CircleProgressBinding together with the
 * ConstraintLayout root. Nothing is bound or observed, so a pass only clears the flag that
 * invalidateAll sets.
 */
package databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

public class PreviewStepLoadingBinding extends app.databinding.CircleProgressBinding {

    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(cn.norvavio.pdf.document.R.id.preview_step_close_iv, 1);
        sViewsWithIds.put(cn.norvavio.pdf.document.R.id.progress_bar, 2);
        sViewsWithIds.put(cn.norvavio.pdf.document.R.id.frame_layout, 3);
        sViewsWithIds.put(cn.norvavio.pdf.document.R.id.preview_step_text_tv, 4);
        sViewsWithIds.put(cn.norvavio.pdf.document.R.id.preview_step_progress_tv, 5);
    }

    private long mDirtyFlags = -1L;

    public PreviewStepLoadingBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Six slots: the root at 0 and the five id views at 1-5.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, null, sViewsWithIds));
    }

    private PreviewStepLoadingBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The argument order is the base constructor's: the close image (slot 1) comes before the
        // root (slot 0). Reordering the casts would swap views or throw ClassCastException.
        super(bindingComponent, root, 0
                , (androidx.appcompat.widget.AppCompatImageView) bindings[1]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
                , (cn.norvavio.pdf.document.preview.CircleProgressBarView) bindings[2]
                , (android.widget.FrameLayout) bindings[3]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[4]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[5]);
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With zero local fields nothing calls this with a real change; false requests no rebind.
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
            // Leaves one pending bit until the next executeBindings.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Zeroing the word here is the whole pass, after which hasPendingBindings returns
            // false.
            mDirtyFlags = 0;
        }
    }
}
