/*
 * Binds the annotation list screen's seven views and holds its filter view model without binding
 * any view to it. The constructor maps the views, clears the root tag and requests a full rebind.
 * setViewModel stores the model and marks bit 0x1, and each pass of executeBindings only clears
 * the flags.
 */
package app.toolbar.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

public class PdfAnnotationListFragmentBinding extends AnnotationListFragmentBinding {

    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // Slots 1 to 6 are found by id; slot 0 is the root, found by its tag and passed on as
        // rootView.
        sViewsWithIds.put(cn.norvavio.pdf.viewer.R.id.content_view, 1);
        sViewsWithIds.put(cn.norvavio.pdf.viewer.R.id.empty_view, 2);
        sViewsWithIds.put(cn.norvavio.pdf.viewer.R.id.recycler_view, 3);
        sViewsWithIds.put(cn.norvavio.pdf.viewer.R.id.title_view, 4);
        sViewsWithIds.put(cn.norvavio.pdf.viewer.R.id.icon_first, 5);
        sViewsWithIds.put(cn.norvavio.pdf.viewer.R.id.icon_second, 6);
    }

    private long mDirtyFlags = -1L;

    public PdfAnnotationListFragmentBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, null, sViewsWithIds));
    }

    private PdfAnnotationListFragmentBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 0 means nothing in the view model is observed, so onFieldChange
        // never asks for a rebind.
        super(bindingComponent, root, 0
                , (android.widget.FrameLayout) bindings[1]
                , (android.widget.TextView) bindings[2]
                , (androidx.recyclerview.widget.RecyclerView) bindings[3]
                , (android.widget.LinearLayout) bindings[0]
                , (android.widget.TextView) bindings[4]
                , (android.widget.ImageView) bindings[5]
                , (android.widget.ImageView) bindings[6]);
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void setViewModel(@Nullable annotation.ui.AnnotationFilterViewModel viewModel) {
        this.mViewModel = viewModel;
        synchronized(this) {
            // Bit 0x1 marks a new view model and 0x2, set by invalidateAll, a full rebind; neither
            // bit leads to a view change.
            mDirtyFlags |= 0x1L;
        }
        requestRebind();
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
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Clearing the flags is the whole pass; it lets hasPendingBindings report false
            // afterwards.
            mDirtyFlags = 0;
        }
    }
}
