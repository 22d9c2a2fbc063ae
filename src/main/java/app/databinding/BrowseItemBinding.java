/*
 * Binds a list row with an icon, a title and a browse label, none of which is driven by data. The
 * row's views are found once at construction and reached through the base class fields, and the
 * binding never observes a model. The dirty flag only records that a rebind was asked for, and
 * executeBindings clears it without writing to any view.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.norvavio.pdf.document.R;

public class BrowseItemBinding extends BrowseItemBindingBase {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each view id to its slot in the array that mapBindings fills. Slot 0 is the root, so
     * the ids take slots 1 to 3, and the constructor asks for 4 slots.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    private long mDirtyFlags;

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            this.mDirtyFlags = 0L;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1L;
        }
        requestRebind();
    }

    static {
        sViewsWithIds.put(R.id.iv_icon, 1);
        sViewsWithIds.put(R.id.tv_title, 2);
        sViewsWithIds.put(R.id.tv_browse, 3);
    }

    public BrowseItemBinding(DataBindingComponent dataBindingComponent, View view) {
        this(dataBindingComponent, view, mapBindings(dataBindingComponent, view, 4, sIncludes, sViewsWithIds));
    }

    private BrowseItemBinding(DataBindingComponent dataBindingComponent, View view, Object[] objects) {
        // The root at slot 0 goes to the superclass. Other arguments follow the superclass
        // parameter order (icon, title, browse), which matches the slot order.
        super(dataBindingComponent, view, 0, (ConstraintLayout) objects[0], (ImageView) objects[1], (TextView) objects[2], (TextView) objects[3]);
        // The flag is set to -1 first, then invalidateAll replaces it with 1, so
        // hasPendingBindings stays true until the first executeBindings clears it.
        this.mDirtyFlags = -1L;
        this.rootLayout.setTag(null);
        setRootTag(view);
        invalidateAll();
    }
}
