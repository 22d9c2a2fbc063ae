/*
 * Resolves the font check result views by ID and passes them to FontCheckResultBinding. The static
 * table gives each view ID a slot in the array mapBindings fills, with slot 0 the root
 * LinearLayout, and the private constructor casts those slots into the parent's fields. The layout
 * binds no variables, so a dirty flag is the only state: invalidateAll sets it and requests a
 * rebind, and executeBindings clears it.
 */
package font.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import cn.norvavio.pdf.font.R;

public class FontCheckResultBindingImpl extends FontCheckResultBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tv_font_check_ret_title, 1);
        sViewsWithIds.put(R.id.tv_font_check_ret_fonts, 2);
        sViewsWithIds.put(R.id.cb_font_check_ret, 3);
        sViewsWithIds.put(R.id.tv_font_check_ret_cancel, 4);
        sViewsWithIds.put(R.id.tv_font_check_ret_ok, 5);
    }
    private final android.widget.LinearLayout mboundView0;

    public FontCheckResultBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // Six slots: the root plus the five IDs in the table.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private FontCheckResultBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots follow the table, not the parameter order: the check box is slot 3 and the title
        // slot 1, so a mismatch swaps views or fails the cast.
        super(bindingComponent, root, 0
            , (android.widget.CheckBox) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[5]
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
        return false;
    }
    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
