/*
 * Binds one font list row. The root FrameLayout, preview image and progress bar are mapped into
 * slots 0 to 2. Each pass attaches a click listener that reports the bound FontFile to the
 * FontSelectionListener, and uses the font name as the row's content description. setFile and
 * setListener each set one dirty bit and request a rebind.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

public class PdfFontNameItemBinding extends binding.FontNameItemBinding {

    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(cn.norvavio.pdf.editor.R.id.preview_image, 1);
        sViewsWithIds.put(cn.norvavio.pdf.editor.R.id.progress_bar, 2);
    }

    private long mDirtyFlags = -1L;

    public PdfFontNameItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Three slots: the root at 0 and the two ids in sViewsWithIds at 1 and 2.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
    }

    private PdfFontNameItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 0, the root, is passed up as the item container rather than kept in a private
        // field.
        super(bindingComponent, root, 0
                , (android.widget.FrameLayout) bindings[0]
                , (android.widget.ImageView) bindings[1]
                , (android.widget.ProgressBar) bindings[2]);
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void setFile(@Nullable cn.norvavio.pdf.font.entity.FontFile file) {
        this.mFile = file;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        requestRebind();
    }

    @Override
    public void setListener(@Nullable editor.font.FontAdapter.FontSelectionListener listener) {
        this.mListener = listener;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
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
            mDirtyFlags = 0x4L;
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
        // The 0x7 mask covers the file bit, the listener bit and invalidateAll's 0x4, so any
        // change reruns the whole pass.
        if ((dirtyFlags & 0x7L) != 0) {
            final cn.norvavio.pdf.font.entity.FontFile file = mFile;
            final editor.font.FontAdapter.FontSelectionListener listener = mListener;
            // The lambda captures the file read at the start of this pass, so a later setFile
            // reaches the click only after the rebind it requests. With a null listener the row
            // has no click handler; with a null file the listener still fires and receives null.
            itemContainer.setOnClickListener(listener == null ? null : v -> listener.onFontSelected(file));
            itemContainer.setContentDescription(file == null ? null : file.getFontName());
        }
    }
}
