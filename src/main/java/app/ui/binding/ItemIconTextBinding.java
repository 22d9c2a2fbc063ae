/*
 * Binds an item row layout with an icon, a container and two texts, and has no variables or
 * observables. mapBindings fills a 5-slot array: slot 0 is the root RelativeLayout and slots 1 to
 * 4 come from the id table. The private constructor passes slots 1 to 4 to the base class in
 * order. invalidateAll and executeBindings only set and clear the single dirty flag, so this class
 * never updates the views.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import com.ixveno.pdf.editor.R;

public class ItemIconTextBinding extends ItemIconTextBindingBase {

    // view id -> index in the bindings array
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Slots 1 to 4 line up with the base constructor's icon, container, titleText and subtitleText
     * parameters. Adding an id here also needs a larger array size in the mapBindings call.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.icon_3, 1);
        sViewsWithIds.put(R.id.container_2, 2);
        sViewsWithIds.put(R.id.title_text_2, 3);
        sViewsWithIds.put(R.id.subtitle_text, 4);
    }
    // views
    private final RelativeLayout rootLayout;

    public ItemIconTextBinding(androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ItemIconTextBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (android.widget.LinearLayout) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[4]
            );
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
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
                // Replaces the all-ones initial value with the one flag this class uses, so
                // hasPendingBindings reports true until executeBindings runs.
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
