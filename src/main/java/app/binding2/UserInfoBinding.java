/*
 * Binds a layout whose root is a ConstraintLayout to UserInfoBaseBinding's six fields. mapBindings
 * fills a six-slot array from the id table, and the root in slot 0 goes to the superclass as
 * constraintRoot, so no private root field is kept. The constructor clears that root's tag,
 * attaches this binding to the root view and marks it dirty.
 */
package app.binding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.norvavio.pdf.pay.R;
import cn.norvavio.pdf.share.ui.widgets.view.CustomRoundAngleImageView;

public class UserInfoBinding extends UserInfoBaseBinding {

    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Index 1 receives iv_head, which the constructor casts to CustomRoundAngleImageView; a
        // view of another class at that id would fail the cast.
        sViewsWithIds.put(R.id.iv_head, 1);
        sViewsWithIds.put(R.id.tv_name, 2);
        sViewsWithIds.put(R.id.tv_job, 3);
        sViewsWithIds.put(R.id.ll_start, 4);
        sViewsWithIds.put(R.id.tv_content, 5);
    }

    public UserInfoBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private UserInfoBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are passed in the order 1, 0, 4, 5, 3, 2, so tv_name at slot 2 is the last
        // argument and becomes nameView.
        super(bindingComponent, root, 0
                , (CustomRoundAngleImageView) bindings[1]
                , (ConstraintLayout) bindings[0]
                , (LinearLayout) bindings[4]
                , (TextView) bindings[5]
                , (TextView) bindings[3]
                , (TextView) bindings[2]
        );
        // constraintRoot was already assigned by the superclass constructor, so its tag can be
        // cleared here.
        this.constraintRoot.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    /**
     * Nonzero means dirty. After construction it is 1, so hasPendingBindings() is true until executeBindings() runs.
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
        // There are no observed fields, so any reported field change is ignored.
        return false;
    }
}
