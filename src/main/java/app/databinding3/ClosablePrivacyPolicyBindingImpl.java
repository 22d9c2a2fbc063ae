/*
 * Binds a closable privacy-policy layout whose root is a RelativeLayout, with no layout variables
 * or observed fields. The public constructor gets a six-slot view array from
 * ViewDataBinding.mapBindings: slot 0 holds the root and slots 1 to 5 hold the ids in
 * sViewsWithIds. The private constructor casts those slots into the parent's fields. The dirty
 * flag only records whether a rebind is pending.
 */
package app.databinding3;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.norvavio.pdf.share.R;

public class ClosablePrivacyPolicyBindingImpl extends ClosablePrivacyPolicyBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // The number paired with each id is that view's slot in the array that mapBindings
        // returns.
        sViewsWithIds.put(R.id.close, 1);
        sViewsWithIds.put(R.id.desc, 2);
        sViewsWithIds.put(R.id.privacy_policy, 3);
        sViewsWithIds.put(R.id.agree, 4);
        sViewsWithIds.put(R.id.ads_prompt_des, 5);
    }

    private final RelativeLayout rootLayout;

    public ClosablePrivacyPolicyBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private ClosablePrivacyPolicyBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are passed in the parent's parameter order, not slot order: slot 5 becomes
        // adsPromptDes and slot 1 becomes close.
        super(bindingComponent, root, 0
            , (TextView) bindings[5]
            , (Button) bindings[4]
            , (ImageView) bindings[1]
            , (TextView) bindings[2]
            , (TextView) bindings[3]
            );
        this.rootLayout = (RelativeLayout) bindings[0];
        // The root's own tag is cleared first, then setRootTag stores this binding on the root so
        // it can be found from that view later.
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
