/*
 * Binds the privacy-agreement layout, rooted in a RelativeLayout, with no variables. mapBindings
 * fills ten slots, with the root in 0 and the nine ids of sViewsWithIds in 1 to 9. The private
 * constructor casts each slot into the parent's parameter, then clears the root tag, stores this
 * binding on the root and marks everything dirty.
 */
package app.databinding3;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.norvavio.pdf.share.R;

public class PrivacyAgreementBindingImpl extends PrivacyAgreementBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.app_logo, 1);
        sViewsWithIds.put(R.id.app_title, 2);
        sViewsWithIds.put(R.id.desc, 3);
        // Slot 4 is cast to RelativeLayout below, so the view with this id has to be a
        // RelativeLayout or the cast throws ClassCastException.
        sViewsWithIds.put(R.id.items, 4);
        sViewsWithIds.put(R.id.agreement_cb, 5);
        sViewsWithIds.put(R.id.tvPrivacy, 6);
        sViewsWithIds.put(R.id.tvEndUser, 7);
        sViewsWithIds.put(R.id.agree, 8);
        sViewsWithIds.put(R.id.ads_prompt_des, 9);
    }

    private final RelativeLayout rootLayout;

    public PrivacyAgreementBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }

    private PrivacyAgreementBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts follow the parent's order: for example, slot 5, agreement_cb, goes third as
        // agreementCb, and slot 6, tvPrivacy, goes last.
        super(bindingComponent, root, 0
            , (TextView) bindings[9]
            , (Button) bindings[8]
            , (CheckBox) bindings[5]
            , (ImageView) bindings[1]
            , (TextView) bindings[2]
            , (TextView) bindings[3]
            , (RelativeLayout) bindings[4]
            , (TextView) bindings[7]
            , (TextView) bindings[6]
            );
        this.rootLayout = (RelativeLayout) bindings[0];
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
