/*
 * Binds the save picture layout. Its eight id-mapped views and its root go into a nine-slot array,
 * which is passed to SavePictureBaseBinding. The layout has no variables, so the dirty flag only
 * tracks whether a rebind is pending: invalidateAll sets it and executeBindings clears it.
 */
package app.picture.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import cn.norvavio.pdf.picture.R;

/**
 * Binding for the save picture layout.
 */
public class SavePictureBinding extends SavePictureBaseBinding {

    // included layouts and view ids mapped to binding indexes
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps view ids to slots 1 to 8. Slot 0 holds the root LinearLayout.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.save_picure_top_bar, 1);
        sViewsWithIds.put(R.id.top_bar_back, 2);
        sViewsWithIds.put(R.id.top_bar_save, 3);
        sViewsWithIds.put(R.id.iv_top_bar_vip, 4);
        sViewsWithIds.put(R.id.recycler_view_container, 5);
        sViewsWithIds.put(R.id.save_picure_recycler, 6);
        sViewsWithIds.put(R.id.save_picture_empty_view, 7);
        sViewsWithIds.put(R.id.save_picture_add_picture, 8);
    }

    // root view
    @NonNull
    private final LinearLayout savePictureRoot;

    /**
     * -1 marks a new binding as pending. After that the flag switches between 1 and 0.
     */
    private long mDirtyFlags = -1;

    public SavePictureBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent,
                              @NonNull View root) {
        // Nine slots: the root plus the eight ids above.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }

    private SavePictureBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // For example, slot 4 (iv_top_bar_vip) becomes vipIcon and slot 3 (top_bar_save) becomes
        // topSaveButton. The order must match the base constructor.
        super(bindingComponent, root, 0, (ImageView) bindings[4],
              (LinearLayout) bindings[5], (TextView) bindings[8], (LinearLayout) bindings[7],
              (RecyclerView) bindings[6], (FrameLayout) bindings[1],
              (ImageView) bindings[2], (LinearLayoutCompat) bindings[3]);

        this.savePictureRoot = (LinearLayout) bindings[0];
        // Clears the tag used during mapping before setRootTag links this binding to the root.
        this.savePictureRoot.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // There are no expressions, so running bindings only clears the flag.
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
        // Nothing is observed, so a field change never requests a rebind.
        return false;
    }

}
