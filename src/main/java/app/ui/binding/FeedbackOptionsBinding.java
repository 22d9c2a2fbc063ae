/*
 * Binds the feedback options layout to the views declared in its base class, with no variables,
 * observables or click listeners. The public constructor has mapBindings fill a 12-slot array:
 * slots 1 to 11 come from the id table and slot 0 holds the root LinearLayoutCompat. The private
 * constructor then hands the slots to the base constructor in its parameter order. Rebinding only
 * clears the dirty flags, so nothing is written to the views after construction.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.ViewDataBinding;
import com.ixveno.pdf.editor.R;

public class FeedbackOptionsBinding extends CommentFeedbackBindingBase {

    // view id -> index in the bindings array
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each view id to its slot in the bindings array. The slot numbers must stay below the
     * size 12 given to mapBindings, and the constructor's casts read the same slots, so changing
     * one without the other breaks those casts.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.subtitle_text_4, 1);
        sViewsWithIds.put(R.id.item_row_one, 2);
        sViewsWithIds.put(R.id.share_row, 3);
        sViewsWithIds.put(R.id.item_row_three, 4);
        sViewsWithIds.put(R.id.export_row, 5);
        sViewsWithIds.put(R.id.confirm_row, 6);
        sViewsWithIds.put(R.id.cancel_row, 7);
        sViewsWithIds.put(R.id.icon_row, 8);
        sViewsWithIds.put(R.id.close_row, 9);
        sViewsWithIds.put(R.id.organize_pages_text, 10);
        sViewsWithIds.put(R.id.item_row_two, 11);
    }
    // views
    private final LinearLayoutCompat rootLayout;

    public FeedbackOptionsBinding(androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private FeedbackOptionsBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot order differs from field order here: slot 10 (organize_pages_text) becomes
        // titleText and slot 1 (subtitle_text_4) becomes subtitleText. The local field count of 0
        // means nothing is observed.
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
        // Clears the tag that mapBindings used to place the root view at slot 0.
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Invalidate all, since we can't be sure when the variable / listener values will change.
        invalidateAll();
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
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
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
