/*
 * Binds a colour menu layout that holds three font colour icons and has no variables or observable
 * fields. Construction maps the views, then invalidateAll schedules a pass; executeBindings only
 * clears the dirty flags, so a pass sets nothing on the views.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import cn.norvavio.pdf.editor.R;

public class ColorMenuPopupBinding extends cn.norvavio.pdf.editor.databinding.ColorMenuBinding {

    /**
     * Ids map to slots 1 to 3 of the bindings array, and slot 0 is the root. Each index must stay
     * below the 4 passed to mapBindings and match the cast in the private constructor.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.font_color_black, 1);
        sViewsWithIds.put(R.id.font_color_blue, 2);
        sViewsWithIds.put(R.id.font_color_red, 3);
    }

    private long mDirtyFlags = -1L;

    public ColorMenuPopupBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, sViewsWithIds));
    }

    private ColorMenuPopupBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (ImageView) bindings[1], (ImageView) bindings[2], (ImageView) bindings[3]);
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No field is watched, so no change ever requests a rebind.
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
