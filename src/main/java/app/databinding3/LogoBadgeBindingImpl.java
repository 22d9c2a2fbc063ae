/*
 * Binds a small layout rooted in a FrameLayout that holds ivLogo and ivRedDot, with no variables
 * or observed fields. mapBindings returns three slots: 0 for the root, 1 for iv_logo and 2 for
 * iv_red_dot. The private constructor casts them into the parent's fields. The dirty flag only
 * tells whether a rebind is pending.
 */
package app.databinding3;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.norvavio.pdf.share.R;
import cn.norvavio.pdf.share.ui.widgets.ripple.KSRippleImageView;

public class LogoBadgeBindingImpl extends LogoBadgeBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.iv_logo, 1);
        sViewsWithIds.put(R.id.iv_red_dot, 2);
    }

    private final FrameLayout rootLayout;

    public LogoBadgeBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private LogoBadgeBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 is the local field count, which matches onFieldChange: it never handles a change
        // and returns false.
        super(bindingComponent, root, 0
            , (KSRippleImageView) bindings[1]
            , (View) bindings[2]
            );
        this.rootLayout = (FrameLayout) bindings[0];
        this.rootLayout.setTag(null);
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
        // Synchronized on this, like the writes in invalidateAll and executeBindings, so the flag
        // is read consistently across threads.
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
