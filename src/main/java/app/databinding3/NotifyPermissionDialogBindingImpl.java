/*
 * Binds a layout with the same id-to-slot table as NotifyPermissionBindingImpl: the root
 * ConstraintLayout in slot 0 and v_bg through btn_notify_cancel in slots 1 to 6, but as a subclass
 * of DialogButtonsBinding. The private constructor passes the six views to that parent in the
 * order btn_notify_cancel, btn_notify_set, tv_content, tv_permission_tip, tv_title, v_bg. It then
 * tags the root and requests a rebind. No variables are bound.
 */
package app.databinding3;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.norvavio.pdf.share.R;

public class NotifyPermissionDialogBindingImpl extends DialogButtonsBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.v_bg, 1);
        sViewsWithIds.put(R.id.tv_title, 2);
        sViewsWithIds.put(R.id.tv_content, 3);
        sViewsWithIds.put(R.id.tv_permission_tip, 4);
        sViewsWithIds.put(R.id.btn_notify_set, 5);
        sViewsWithIds.put(R.id.btn_notify_cancel, 6);
    }

    private final ConstraintLayout rootLayout;

    public NotifyPermissionDialogBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Seven slots cover the root plus the six ids above; if an id is added to the table, this
        // count has to grow with it.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    private NotifyPermissionDialogBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (TextView) bindings[6]
            , (Button) bindings[5]
            , (TextView) bindings[3]
            , (TextView) bindings[4]
            , (TextView) bindings[2]
            , (View) bindings[1]
            );
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        // setRootTag stores this binding on the root view, after the root's own tag has been
        // cleared on the line above.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No fields are observed (the count passed up is 0), so every change report is ignored.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
