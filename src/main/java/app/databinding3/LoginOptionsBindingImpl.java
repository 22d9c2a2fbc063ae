/*
 * Builds a LoginOptionsBinding from the view tree by mapping eight ids into slots 1 to 8 of a
 * nine-slot array, with the root LinearLayout in slot 0. The array is then reordered into the base
 * constructor's parameters. No data is bound: invalidateAll marks one flag and requests a rebind,
 * and executeBindings only clears that flag.
 */
package app.databinding3;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.norvavio.pdf.share.R;

public class LoginOptionsBindingImpl extends LoginOptionsBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        // Each id gets a distinct slot from 1 to 8; two ids sharing a slot would drop a view.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.close, 1);
        sViewsWithIds.put(R.id.btn_facebook, 2);
        sViewsWithIds.put(R.id.facebook_switch, 3);
        sViewsWithIds.put(R.id.btn_google, 4);
        sViewsWithIds.put(R.id.google_switch, 5);
        sViewsWithIds.put(R.id.other_partners_des, 6);
        sViewsWithIds.put(R.id.other_partners_btn, 7);
        sViewsWithIds.put(R.id.learn_more, 8);
    }
    // views
    private final android.widget.LinearLayout root;

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The local field count is 0, so there is nothing to observe and this always returns
        // false.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // No view depends on data, so clearing the flag is the whole rebind.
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

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;

    public LoginOptionsBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Nine slots: the root plus eight id-mapped views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }

    private LoginOptionsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Example of the reordering: btn_facebook sits in slot 2 and becomes facebookLabel, close
        // in slot 1 becomes closeButton, and other_partners_btn in slot 7 becomes
        // otherPartnersButton.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[4]
            , (android.widget.ImageView) bindings[1]
            , (androidx.appcompat.widget.SwitchCompat) bindings[3]
            , (androidx.appcompat.widget.SwitchCompat) bindings[5]
            , (android.widget.TextView) bindings[8]
            , (androidx.appcompat.widget.SwitchCompat) bindings[7]
            , (android.widget.TextView) bindings[6]
            );

        this.root = (android.widget.LinearLayout) bindings[0];
        // Clears the root's plain tag, then setRootTag attaches this binding to the root view.
        this.root.setTag(null);
        setRootTag(root);
        // rebind dirty flags
        invalidateAll();
    }

}
