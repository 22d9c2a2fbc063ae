/*
 * Concrete binding that locates six views by slot, hands them to ActionsBinding, and runs binding
 * passes that have no expressions to apply. The dirty-flag word only records whether a pass is
 * pending, and each method that touches it after construction locks on this.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import com.ixveno.pdf.editor.R;

public class ActionsBindingImpl extends ActionsBinding {

    @Nullable
    private static final IncludedLayouts sIncludes;
    // view ids mapped to their index in the bindings array
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.rl_content, 1);
        sViewsWithIds.put(R.id.tv_tips, 2);
        sViewsWithIds.put(R.id.tv_content, 3);
        sViewsWithIds.put(R.id.tv_left_tip, 4);
        sViewsWithIds.put(R.id.tv_right_tip, 5);
    }

    private long mDirtyFlags = -1L;

    public ActionsBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 6 is the slot count: the id table fills slots 1 to 5, and slot 0 has no id entry.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private ActionsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots map to parameters by position, not in id order. Slot 1 becomes rootLayout and slot
        // 0 becomes contentLayout, so a view whose type differs from its cast fails here with
        // ClassCastException.
        super(bindingComponent, root, 0
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
                , (android.widget.RelativeLayout) bindings[0]
                , (android.widget.TextView) bindings[3]
                , (cn.norvavio.pdf.share.ui.widgets.ripple.KSRippleTextView) bindings[4]
                , (cn.norvavio.pdf.share.ui.widgets.ripple.KSRippleTextView) bindings[5]
                , (android.widget.TextView) bindings[2]
                );
        this.contentLayout.setTag(null);
        setRootTag(root);
        // Marks the binding dirty and requests the first pass once all the views are in place.
        invalidateAll();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object variable, int variableId) {
        // With a local field count of 0 there are no observed fields, so no field change ever
        // requests a rebind.
        return false;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True while any flag bit is set; the -1 start keeps it true until executeBindings() runs.
            return mDirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Overwrites all bits with 0x1 before requestRebind() is called.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
