/*
 * Binds a toolbar layout that has no data variables: it only maps five views (a root LinearLayout,
 * a toolbar, a RecyclerView, a clickable LinearLayout and an ok TextView) and keeps the dirty-flag
 * bookkeeping ViewDataBinding expects.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import cn.norvavio.pdf.editor.R;
import cn.norvavio.pdf.share.ui.widgets.toolbar.KSToolbar;

public class ToolbarBinding extends ListToolbarBindingBase {

    private static final ViewDataBinding.IncludedLayouts sIncludes =
            null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;

    private final LinearLayout mboundView0;

    static {
        // These four ids fill slots 1 to 4; slot 0 is the root, found by its binding tag and then
        // cleared.
        sViewsWithIds.put(R.id.toolbar, 1);
        sViewsWithIds.put(R.id.recycler_content, 2);
        sViewsWithIds.put(R.id.save_click, 3);
        sViewsWithIds.put(R.id.ok, 4);
    }

    public ToolbarBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root,
                mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private ToolbarBinding(
            DataBindingComponent bindingComponent,
            View root,
            Object[] bindings) {

        // Zero local fields, since nothing is observed; the views are passed in the base class's
        // parameter order, which differs from the slot order.
        super(bindingComponent,
                root,
                0,
                (TextView) bindings[4],
                (RecyclerView) bindings[2],
                (LinearLayout) bindings[3],
                (KSToolbar) bindings[1]);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // No view depends on data, so a pass only clears the flags.
        synchronized (this) {
            this.mDirtyFlags = 0L;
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
        // Setting 0x1 makes hasPendingBindings report true until the requested pass clears it.
        synchronized (this) {
            this.mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

}
