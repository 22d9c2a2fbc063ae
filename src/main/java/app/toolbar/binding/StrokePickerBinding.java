/*
 * Binds a stroke picker layout: a LinearLayout root holding four line views found by id. The
 * constructor maps them into a five-slot array, passes slots 1 to 4 to the base as strokeView0 to
 * strokeView3, and marks the binding dirty. Nothing is bound, so executeBindings only clears that
 * flag. hasPendingBindings is true between invalidateAll and the next rebind.
 */
package app.toolbar.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.norvavio.pdf.share.ui.widgets.view.check.CheckLineImgView;
import cn.norvavio.pdf.viewer.R;

public class StrokePickerBinding extends StrokePickerBaseBinding {
    private static final IncludedLayouts sIncludes = null;
    /**
     * For example, R.id.iv_stroke_2 goes to slot 3, which the constructor passes third, so it
     * becomes strokeView2.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    private long mDirtyFlags = -1L;
    private final LinearLayout rootLayout;

    static {
        sViewsWithIds.put(R.id.iv_stroke_0, 1);
        sViewsWithIds.put(R.id.iv_stroke_1, 2);
        sViewsWithIds.put(R.id.iv_stroke_2, 3);
        sViewsWithIds.put(R.id.iv_stroke_3, 4);
    }

    public StrokePickerBinding(DataBindingComponent bindingComponent, View root) {
        // Five slots: the root at 0 and the four mapped line views.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private StrokePickerBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (CheckLineImgView) bindings[1], (CheckLineImgView) bindings[2],
                (CheckLineImgView) bindings[3], (CheckLineImgView) bindings[4]);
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

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1L;
        }

        this.requestRebind();
    }
}
