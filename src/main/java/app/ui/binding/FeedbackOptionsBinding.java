package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.ViewDataBinding;

/**
 * Exposes the option rows and texts only. It has no variables, observed fields or binding
 * expressions.
 */
public class FeedbackOptionsBinding extends CommentFeedbackBindingBase {

    // view id -> index in the bindings array
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Indices 1 to 11; index 0 is the root.
        sViewsWithIds.put(2131363355, 1);
        sViewsWithIds.put(2131361934, 2);
        sViewsWithIds.put(2131362272, 3);
        sViewsWithIds.put(2131362184, 4);
        sViewsWithIds.put(2131362332, 5);
        sViewsWithIds.put(2131363183, 6);
        sViewsWithIds.put(2131363118, 7);
        sViewsWithIds.put(2131362734, 8);
        sViewsWithIds.put(2131363209, 9);
        sViewsWithIds.put(2131362855, 10);
        sViewsWithIds.put(2131362145, 11);
    }
    // views
    private final LinearLayoutCompat rootLayout;

    public FeedbackOptionsBinding(androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 12 is the highest index, 11, plus one.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private FeedbackOptionsBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts pick indices out of order to match the base constructor's parameters.
        // bindings[2] is itemRowOne and bindings[11] is itemRowTwo.
        super(bindingComponent, root, 0
            , (android.widget.RelativeLayout) bindings[2]
            , (android.widget.RelativeLayout) bindings[11]
            , (android.widget.RelativeLayout) bindings[4]
            , (android.widget.RelativeLayout) bindings[3]
            , (android.widget.RelativeLayout) bindings[5]
            , (android.widget.RelativeLayout) bindings[8]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[10]
            , (android.widget.RelativeLayout) bindings[7]
            , (android.widget.RelativeLayout) bindings[6]
            , (android.widget.RelativeLayout) bindings[9]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[1]
            );
        this.rootLayout = (androidx.appcompat.widget.LinearLayoutCompat) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Invalidate all, since we can't be sure when the variable / listener values will change.
        invalidateAll();
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With zero observed fields this always returns false.
        switch (localFieldId) {
        }
        return false;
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
                // One flag is enough because executeBindings has nothing to apply.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clearing the flags is the whole pass; afterwards hasPendingBindings returns false.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
