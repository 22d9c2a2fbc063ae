/*
 * Binds a label layout of two AppCompat text views and an image view, with no variables and no
 * observed fields. The constructor resolves the views from the slots in sViewsWithIds plus the
 * root at slot 0. invalidateAll sets bit 0x1 and requests a rebind. executeBindings only clears
 * that bit, so the views keep whatever the layout or other code gives them, and hasPendingBindings
 * turns false after the first pass.
 */
package app.binding2;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class VipLabelBinding extends VipLabelBindingBase  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(cn.norvavio.pdf.pay.R.id.name, 1);
        sViewsWithIds.put(cn.norvavio.pdf.pay.R.id.free, 2);
        sViewsWithIds.put(cn.norvavio.pdf.pay.R.id.vip, 3);
    }
    // views
    private final android.widget.LinearLayout mRootLayout;

    public VipLabelBinding(DataBindingComponent bindingComponent, View root) {
        // Size 4 covers root slot 0 and slots 1 to 3.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private VipLabelBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 0, as nothing is observed.
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[1]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[3]
            );
        this.mRootLayout = (android.widget.LinearLayout) bindings[0];
        this.mRootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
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
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(
        int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clearing the flags is the whole pass; no view is written.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
