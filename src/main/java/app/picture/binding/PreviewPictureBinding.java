/*
 * Concrete binding for the picture-preview layout, turning its inflated view tree into the fifteen
 * view fields of its abstract base. The public constructor requests a sixteen-slot array from
 * mapBindings, with the LinearLayout root in slot 0 and each id in sViewsWithIds in the slot given
 * there. The private constructor then casts those slots into the base constructor. Because the
 * layout binds no variables, binding work reduces to a dirty flag that invalidateAll sets,
 * executeBindings clears and hasPendingBindings reads.
 */
package app.picture.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import cn.norvavio.pdf.picture.R;
import cn.norvavio.pdf.share.ui.widgets.ripple.KSRippleImageView;

public class PreviewPictureBinding extends AbstractPreviewBinding {

    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Each slot number must be unique, at least 1 and below the array size of 16 passed to
        // mapBindings, or a view is lost or the array index overflows.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.preview_picture_top_bar, 1);
        sViewsWithIds.put(R.id.top_bar_back, 2);
        sViewsWithIds.put(R.id.top_bar_done, 3);
        sViewsWithIds.put(R.id.recycler_view_container, 4);
        sViewsWithIds.put(R.id.preview_picture_recycler, 5);
        sViewsWithIds.put(R.id.bottom_bar_add_container, 6);
        sViewsWithIds.put(R.id.bottom_add_photo_container, 7);
        sViewsWithIds.put(R.id.preview_add_photo_iv, 8);
        sViewsWithIds.put(R.id.preview_add_photo_tv, 9);
        sViewsWithIds.put(R.id.bottom_add_scan_container, 10);
        sViewsWithIds.put(R.id.preview_add_scan_iv, 11);
        sViewsWithIds.put(R.id.preview_add_scan_tv, 12);
        sViewsWithIds.put(R.id.bottom_adjust_container, 13);
        sViewsWithIds.put(R.id.preview_adjust_iv, 14);
        sViewsWithIds.put(R.id.preview_adjust_tv, 15);
    }

    // views
    @NonNull
    private final LinearLayout rootLayout;

    /**
     * Starts at -1 so the binding counts as pending from creation; the constructor's invalidateAll
     * then narrows it to 1 until executeBindings clears it.
     */
    private long mDirtyFlags = -1L;

    public PreviewPictureBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }

    private PreviewPictureBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root, @NonNull Object[] bindings) {
        // Arguments go in the base's alphabetical parameter order. bottomAddPhotoContainer comes
        // first and is bindings[7], and topBarDone comes last and is bindings[3], matching the
        // slots put in the static block.
        super(bindingComponent, root, 0
                , (LinearLayout) bindings[7]
                , (LinearLayout) bindings[10]
                , (LinearLayout) bindings[13]
                , (RelativeLayout) bindings[6]
                , (ImageView) bindings[8]
                , (TextView) bindings[9]
                , (ImageView) bindings[11]
                , (TextView) bindings[12]
                , (ImageView) bindings[14]
                , (TextView) bindings[15]
                , (RecyclerView) bindings[5]
                , (RelativeLayout) bindings[1]
                , (LinearLayout) bindings[4]
                , (KSRippleImageView) bindings[2]
                , (TextView) bindings[3]
        );
        this.rootLayout = (LinearLayout) bindings[0];
        // Clearing the root's own tag and then calling setRootTag leaves the root view tagged with
        // this binding object, so the binding can be looked up again from the view.
        this.rootLayout.setTag(null);
        setRootTag(root);
        // rebind dirty flags
        invalidateAll();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            this.mDirtyFlags = 0;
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
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

}
