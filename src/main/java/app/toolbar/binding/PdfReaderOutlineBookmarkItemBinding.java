/*
 * Binds an outline or bookmark row layout that has four id-mapped views and no variables or
 * observed fields. The constructor maps the views, clears their tags, stores itself on the root
 * and marks itself dirty. executeBindings later only resets the flags, since nothing in the layout
 * is bound.
 */
package app.toolbar.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

public class PdfReaderOutlineBookmarkItemBinding extends cn.norvavio.pdf.viewer.databinding.ItemBinding {

    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Each id maps to its slot in the bindings array. Slot 0 is the root, so these views take
        // slots 1 to 4 and the constructor asks mapBindings for 5 slots.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(cn.norvavio.pdf.viewer.R.id.divider_line, 1);
        sViewsWithIds.put(cn.norvavio.pdf.viewer.R.id.icon_image, 2);
        sViewsWithIds.put(cn.norvavio.pdf.viewer.R.id.item_layout, 3);
        sViewsWithIds.put(cn.norvavio.pdf.viewer.R.id.title_text, 4);
    }

    /**
     * All bits start set, so hasPendingBindings is true before the constructor's invalidateAll
     * narrows the flags to 0x1.
     */
    private long mDirtyFlags = -1L;

    public PdfReaderOutlineBookmarkItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, sViewsWithIds));
    }

    private PdfReaderOutlineBookmarkItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (android.view.View) bindings[1]
                , (android.widget.ImageView) bindings[2]
                , (android.widget.LinearLayout) bindings[3]
                , (android.widget.TextView) bindings[4]);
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
