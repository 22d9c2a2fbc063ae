/*
 * Binds the notification-permission layout, rooted in a ConstraintLayout, with no variables. The
 * public constructor asks mapBindings for seven slots, with the root in slot 0 and the six ids of
 * sViewsWithIds in slots 1 to 6. The private constructor casts them into the parent's parameters,
 * then sets up the tags and the dirty flag.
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

public class NotifyPermissionBindingImpl extends NotifyPermissionBinding  {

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

    public NotifyPermissionBindingImpl(DataBindingComponent bindingComponent, View root) {
        // 7 is one more than the largest slot, 6, so every mapped view has a place in the array.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    private NotifyPermissionBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The order follows the parent's parameters: slot 6, btn_notify_cancel, becomes
        // btnNotifyCancel first, and slot 1, v_bg, becomes vBg last.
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
        setRootTag(root);
        // Called last, once the views are stored, so the flag starts at 1 and a rebind has been
        // requested.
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
