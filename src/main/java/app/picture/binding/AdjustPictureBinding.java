/*
 * Binds the adjust picture layout. mapBindings collects 18 id-mapped views into a 19-slot array
 * with the root at slot 0, and each slot is then handed to the base constructor. The layout has no
 * variables or observed fields, so the dirty flag only tracks whether a rebind is pending:
 * invalidateAll sets it, executeBindings clears it, and hasPendingBindings reports it.
 */
package app.picture.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import cn.norvavio.pdf.picture.R;
import cn.norvavio.pdf.share.ui.widgets.ripple.KSRippleImageView;

/**
 * Binding for the adjust picture layout.
 */
public class AdjustPictureBinding extends AdjustPictureBaseBinding {

    // included layouts and view ids mapped to binding indexes
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each view id to its slot in the array that mapBindings fills. Slot 0 is kept for the
     * root LinearLayout.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.adjust_picture_top_bar, 1);
        sViewsWithIds.put(R.id.top_bar_back, 2);
        sViewsWithIds.put(R.id.top_bar_done, 3);
        sViewsWithIds.put(R.id.recycler_view_container, 4);
        sViewsWithIds.put(R.id.adjust_picture_recycler, 5);
        sViewsWithIds.put(R.id.adjust_picture_empty_view, 6);
        sViewsWithIds.put(R.id.bottom_bar_add_container, 7);
        sViewsWithIds.put(R.id.bottom_add_photo_container, 8);
        sViewsWithIds.put(R.id.adjust_add_photo_iv, 9);
        sViewsWithIds.put(R.id.adjust_add_photo_tv, 10);
        sViewsWithIds.put(R.id.bottom_add_scan_container, 11);
        sViewsWithIds.put(R.id.adjust_add_scan_iv, 12);
        sViewsWithIds.put(R.id.adjust_add_scan_tv, 13);
        sViewsWithIds.put(R.id.bottom_bar_del_container, 14);
        sViewsWithIds.put(R.id.bottom_select_check_container, 15);
        sViewsWithIds.put(R.id.bottom_select_radio, 16);
        sViewsWithIds.put(R.id.bottom_select_all_tv, 17);
        sViewsWithIds.put(R.id.bottom_btn_del, 18);
    }

    // root view
    @NonNull
    private final LinearLayout adjustPictureRoot;

    /**
     * Starts non-zero, so a new binding counts as pending. After that, 1 means a rebind was
     * requested and 0 means it ran.
     */
    private long mDirtyFlags = -1;

    public AdjustPictureBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent,
                                @NonNull View root) {
        // The array has 19 slots: the root at 0 plus indexes 1 to 18 above. This count must stay
        // in step with those indexes.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds));
    }

    private AdjustPictureBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each cast slot matches an entry above. For example, slot 9 (adjust_add_photo_iv) becomes
        // addPhotoIcon. The local field count is zero because nothing is observed.
        super(bindingComponent, root, 0, (ImageView) bindings[9],
              (TextView) bindings[10], (ImageView) bindings[12], (TextView) bindings[13],
              (LinearLayout) bindings[6], (RecyclerView) bindings[5],
              (RelativeLayout) bindings[1], (LinearLayout) bindings[8],
              (LinearLayout) bindings[11], (RelativeLayout) bindings[7],
              (RelativeLayout) bindings[14], (Button) bindings[18], (TextView) bindings[17],
              (LinearLayout) bindings[15], (CheckBox) bindings[16],
              (LinearLayout) bindings[4], (KSRippleImageView) bindings[2],
              (TextView) bindings[3]);

        this.adjustPictureRoot = (LinearLayout) bindings[0];
        // Clears the tag mapBindings used to find the root. setRootTag then attaches this binding
        // to the root view.
        this.adjustPictureRoot.setTag(null);
        setRootTag(root);
        // Marks the binding dirty and schedules its first rebind.
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // There are no expressions to evaluate, so a rebind only clears the pending flag.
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
        // No observable fields are registered, so a field change never triggers a rebind.
        return false;
    }

}
