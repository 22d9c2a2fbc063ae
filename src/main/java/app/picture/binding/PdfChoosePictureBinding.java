/*
 * Binds the choose picture layout. Its five id-mapped views and the root go into a six-slot array,
 * which is passed on to PdfChoosePictureBaseBinding. The layout has no variables, so the dirty
 * flag only records whether a rebind is pending.
 */
package app.picture.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import cn.norvavio.pdf.picture.R;

/**
 * Binding for the choose picture layout.
 */
public class PdfChoosePictureBinding extends PdfChoosePictureBaseBinding {

    // included layouts and view ids mapped to binding indexes
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Gives each view id a slot from 1 to 5. Slot 0 is the root FrameLayout.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.pdf_choose_picture_content, 1);
        sViewsWithIds.put(R.id.pdf_choose_picture_top_container, 2);
        sViewsWithIds.put(R.id.pdf_choose_picture_bottom_container, 3);
        sViewsWithIds.put(R.id.pdf_loading_view_container, 4);
        sViewsWithIds.put(R.id.pdf_loading_view, 5);
    }

    // root view
    @NonNull
    private final FrameLayout contentContainer;

    /**
     * Non-zero means a rebind is pending. The value is -1 until the constructor's invalidateAll
     * sets it to 1.
     */
    private long mDirtyFlags = -1;

    public PdfChoosePictureBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Six slots: the root plus indexes 1 to 5.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private PdfChoosePictureBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The slots are not passed in index order. Slots 3, 1 and 2 go to loadingViewContainer,
        // topContainer and bottomContainer, and slots 5 and 4 go to loadingView and
        // loadingSpinner.
        super(bindingComponent, root, 0, (FrameLayout) bindings[3], (FrameLayout) bindings[1],
              (FrameLayout) bindings[2], (ImageView) bindings[5], (FrameLayout) bindings[4]);

        this.contentContainer = (FrameLayout) bindings[0];
        // Clears the tag used during mapping, then setRootTag attaches this binding to the root.
        this.contentContainer.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // There is nothing to bind, so running bindings only clears the pending flag.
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
            mDirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

}
