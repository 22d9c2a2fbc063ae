/*
 * Resolves a free font row's six views by ID and gives them to FreeFontItemBinding, keeping the
 * root LinearLayout in slot 0. The static table fixes each ID's slot in the array mapBindings
 * returns, and the private constructor casts those slots to the parent's field types. With no
 * bound variables, the only state is a dirty flag set by invalidateAll and cleared by
 * executeBindings.
 */
package font.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import cn.norvavio.pdf.font.R;

public class FreeFontItemBindingImpl extends FreeFontItemBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tv_free_font_name, 1);
        sViewsWithIds.put(R.id.iv_free_font_name, 2);
        sViewsWithIds.put(R.id.tv_free_font_length, 3);
        sViewsWithIds.put(R.id.tv_free_font_more, 4);
        sViewsWithIds.put(R.id.tv_free_font_cancel, 5);
        sViewsWithIds.put(R.id.tv_free_font_download, 6);
    }
    private final android.widget.LinearLayout mboundView0;

    public FreeFontItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // Seven slots: the root plus the six IDs.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private FreeFontItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 2 is the icon, slot 5 cancel, slot 6 download, slot 3 length, slot 4 more and slot
        // 1 name, as assigned in the table above.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[2]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[1]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    private long mDirtyFlags = 0xffffffffffffffffL;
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
    protected boolean onFieldChange(int localFieldId, Object variable, int fieldId) {
        // Returns false since the layout observes no fields.
        return false;
    }
    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
