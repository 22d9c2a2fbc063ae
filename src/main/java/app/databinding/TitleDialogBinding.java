/*
 * Binds a dialog layout of a ConstraintLayout root and four TextViews found by id, handing them to
 * TitleTextsBinding in slot order. Without variables or observed fields, its binding pass only
 * clears the flag, and invalidateAll() sets 0x1 and asks for a rebind.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.norvavio.pdf.document.R;

public class TitleDialogBinding extends TitleTextsBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Slots 1 to 4 hold title, tv_content, tv_left and tv_right, matching TitleTextsBinding's
     * title, content, left and right parameters; slot 0 is the root.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.title, 1);
        sViewsWithIds.put(R.id.tv_content, 2);
        sViewsWithIds.put(R.id.tv_left, 3);
        sViewsWithIds.put(R.id.tv_right, 4);
    }
    /**
     * -1L keeps hasPendingBindings() true until invalidateAll() replaces it with 0x1.
     */
    private long mDirtyFlags = -1L;
    // views
    private final ConstraintLayout mRootLayout;

    public TitleDialogBinding(DataBindingComponent bindingComponent, View root) {
        // Five slots: the root plus the four ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private TitleDialogBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (TextView) bindings[1]
            , (TextView) bindings[2]
            , (TextView) bindings[3]
            , (TextView) bindings[4]
            );
        this.mRootLayout = (ConstraintLayout) bindings[0];
        // Clears the root's layout tag before setRootTag stores this binding on the root view.
        this.mRootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
                mDirtyFlags = 0;
        }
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
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, so change reports are never handled.
        return false;
    }

}
