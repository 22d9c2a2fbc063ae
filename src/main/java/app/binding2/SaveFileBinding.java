/*
 * Binds a layout rooted at a LinearLayout that holds a nested LinearLayout and three TextViews,
 * routing each view from the array mapBindings returns into BaseLabelItemBinding's fields. Slot
 * numbers come from the static id table. The private constructor passes the slots in the
 * superclass's parameter order, not in slot order. The root's tag is cleared and this binding is
 * attached to it before the binding is marked dirty.
 */
package app.binding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.norvavio.pdf.pay.R;

public class SaveFileBinding extends BaseLabelItemBinding {

    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Slots 1 to 4 follow this table; for example, save_title lands in slot 1, which the
        // constructor passes as saveTitleView.
        sViewsWithIds.put(R.id.save_title, 1);
        sViewsWithIds.put(R.id.save_content, 2);
        sViewsWithIds.put(R.id.tv_leave, 3);
        sViewsWithIds.put(R.id.ll_save_file, 4);
    }

    private final LinearLayout rootLayout;

    public SaveFileBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private SaveFileBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments go in slot order 4, 2, 1, 3 to match saveFileLayout, saveContentView,
        // saveTitleView and leaveView; three of them are TextViews, so a wrong index would compile
        // yet swap their roles.
        super(bindingComponent, root, 0
                , (android.widget.LinearLayout) bindings[4]
                , (android.widget.TextView) bindings[2]
                , (android.widget.TextView) bindings[1]
                , (android.widget.TextView) bindings[3]
        );
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    /**
     * Nonzero means dirty in hasPendingBindings(). The constructor's invalidateAll() leaves it at 1.
     */
    private long dirtyFlags = -1;

    @Override
    protected void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
