/*
 * Binds a color picker layout: a LinearLayout root holding five color views found by id. The
 * constructor builds a six-slot array and passes slots 1 to 5 to the base as colorView0 to
 * colorView4. It then clears the root tag and marks everything dirty. No values are bound, so
 * executeBindings only clears that flag.
 */
package app.toolbar.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.norvavio.pdf.share.ui.widgets.view.CircleColorView;
import cn.norvavio.pdf.viewer.R;

public class ColorPickerBinding extends ColorPickerBaseBinding {
    private static final IncludedLayouts sIncludes = null;
    /**
     * These slot numbers decide which base field gets which view. For example, R.id.color_3 goes
     * to slot 4 and so becomes colorView3.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    private long mDirtyFlags = -1L;
    private final LinearLayout rootLayout;

    static {
        sViewsWithIds.put(R.id.color_0, 1);
        sViewsWithIds.put(R.id.color_1, 2);
        sViewsWithIds.put(R.id.color_2, 3);
        sViewsWithIds.put(R.id.color_3, 4);
        sViewsWithIds.put(R.id.color_4, 5);
    }

    public ColorPickerBinding(DataBindingComponent bindingComponent, View root) {
        // Six slots cover the root at 0 plus the five mapped color views.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private ColorPickerBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (CircleColorView) bindings[1], (CircleColorView) bindings[2],
                (CircleColorView) bindings[3], (CircleColorView) bindings[4], (CircleColorView) bindings[5]);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.setRootTag(root);
        this.invalidateAll();
    }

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
            return this.mDirtyFlags != 0L;
        }
    }

    /**
     * Sets the single dirty bit and schedules a rebind. hasPendingBindings then reports true until
     * executeBindings runs.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1L;
        }

        this.requestRebind();
    }
}
