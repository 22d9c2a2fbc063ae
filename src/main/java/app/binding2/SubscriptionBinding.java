/*
 * Binds a layout rooted at a LinearLayout to BaseHomeBinding's ten view fields. Ten ids map to
 * array slots 1 through 10, mapBindings fills an 11-slot array, and the private constructor
 * reorders the slots into the superclass's parameter order before storing the root from slot 0.
 * Construction then clears the root's tag, attaches this binding to it and marks it dirty;
 * executeBindings() only resets the flag.
 */
package app.binding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.norvavio.pdf.pay.R;

public class SubscriptionBinding extends BaseHomeBinding {

    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Each number is the array index for that id; the private constructor reads user_header
        // from slot 2 as userHeaderView and tv_font_divide from slot 6 as a plain View.
        sViewsWithIds.put(R.id.ll_user_member_subscription, 1);
        sViewsWithIds.put(R.id.user_header, 2);
        sViewsWithIds.put(R.id.user_nick_name, 3);
        sViewsWithIds.put(R.id.pdf_vip_member_time, 4);
        sViewsWithIds.put(R.id.tv_font_order, 5);
        sViewsWithIds.put(R.id.tv_font_divide, 6);
        sViewsWithIds.put(R.id.tv_order, 7);
        sViewsWithIds.put(R.id.tv_re_buy, 8);
        sViewsWithIds.put(R.id.privilege_layout, 9);
        sViewsWithIds.put(R.id.tv_subscription_privilege, 10);
    }

    private final LinearLayout rootLayout;

    public SubscriptionBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }

    private SubscriptionBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are passed as 1, 4, 9, 6, 5, 7, 8, 10, 2, 3 to line up with memberLayout through
        // userNameView; for example, slot 4 (pdf_vip_member_time) becomes memberTimeView. A view
        // whose class does not match its cast fails with ClassCastException at runtime.
        super(bindingComponent, root, 0
                , (android.widget.LinearLayout) bindings[1]
                , (android.widget.TextView) bindings[4]
                , (android.widget.LinearLayout) bindings[9]
                , (android.view.View) bindings[6]
                , (android.widget.TextView) bindings[5]
                , (android.widget.TextView) bindings[7]
                , (android.widget.TextView) bindings[8]
                , (android.widget.TextView) bindings[10]
                , (android.widget.ImageView) bindings[2]
                , (android.widget.TextView) bindings[3]
        );
        // Slot 0 is the root, kept in a private field rather than exposed through the base class.
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    /**
     * Nonzero means dirty. invalidateAll() sets it to 1 and executeBindings() sets it to 0.
     */
    private long dirtyFlags = -1;

    @Override
    protected void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
