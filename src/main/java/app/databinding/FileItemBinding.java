/*
 * Binds a checkable file row with a check box, icon, title, date and divider, none of them driven
 * by data. The views are found once and stored in the superclass, while the root layout is kept
 * here. A rebind only resets the dirty flag.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.norvavio.pdf.document.R;

public class FileItemBinding extends CheckableItemBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * The ids take slots 1 to 5 and the root takes slot 0, hence 6 slots in the constructor.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.checked, 1);
        sViewsWithIds.put(R.id.iv_item_icon, 2);
        sViewsWithIds.put(R.id.tv_item_tittle, 3);
        sViewsWithIds.put(R.id.tv_item_detail_date, 4);
        sViewsWithIds.put(R.id.fileradar_layout_divide, 5);
    }

    private final RelativeLayout rootLayout;

    /**
     * Starts at -1, and the constructor's invalidateAll then replaces it with 1 so that one rebind
     * is pending.
     */
    private long mDirtyFlags = -1L;

    public FileItemBinding(DataBindingComponent component, View view) {
        this(component, view, ViewDataBinding.mapBindings(component, view, 6, sIncludes, sViewsWithIds));
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0L;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0)
                return true;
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

    private FileItemBinding(DataBindingComponent component, View view, Object[] objects) {
        // The arguments follow the superclass order: slot 1 is the check box, slot 5 is the
        // divider as a plain View, slot 2 is the icon, then slot 4, the date, comes before slot 3,
        // the title.
        super(component, view, 0, (CheckBox) objects[1], (View) objects[5], (ImageView) objects[2], (TextView) objects[4], (TextView) objects[3]);
        rootLayout = (RelativeLayout) objects[0];
        // The root's tag is cleared once mapBindings has used it, and setRootTag ties the inflated
        // view to this binding.
        rootLayout.setTag(null);
        setRootTag(view);
        invalidateAll();
    }
}
