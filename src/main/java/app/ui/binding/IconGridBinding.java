/*
 * Binds an icon layout with no variables: it only collects the views into slots and exposes them
 * through IconGridBindingBase. A static table maps view ids to slots 1 to 17, and the public
 * constructor asks mapBindings for 18 slots. The private constructor then casts each slot to the
 * type the base expects. The dirty flag is its only mutable state and is cleared by each pass.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;

import androidx.databinding.ViewDataBinding;

import com.ixveno.pdf.editor.R;

public class IconGridBinding extends IconGridBindingBase {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Filled once in the static block. Slot 0 is left out because it holds the layout root itself.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.frame, 1);
        sViewsWithIds.put(R.id.end, 2);
        sViewsWithIds.put(R.id.top, 3);
        sViewsWithIds.put(R.id.bottom, 4);
        sViewsWithIds.put(R.id.left, 5);
        sViewsWithIds.put(R.id.right, 6);
        sViewsWithIds.put(R.id.start, 7);
        sViewsWithIds.put(R.id.rt, 8);
        sViewsWithIds.put(R.id.lt, 9);
        sViewsWithIds.put(R.id.rb, 10);
        sViewsWithIds.put(R.id.lb, 11);
        sViewsWithIds.put(R.id.center, 12);
        sViewsWithIds.put(R.id.space, 13);
        sViewsWithIds.put(R.id.back, 14);
        sViewsWithIds.put(R.id.extra, 15);
        sViewsWithIds.put(R.id.front, 16);
        sViewsWithIds.put(R.id.hint, 17);
    }

    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    private long mDirtyFlags = -1L;

    public IconGridBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // Eighteen slots cover indices 0 to 17. A slot whose view is not found stays null, and the
        // casts below pass it on as null.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds));
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            default: {
                return false;
            }
        }
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    private IconGridBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the base constructor's parameter order, not slot order. For example,
        // slot 15 becomes imageBack and slot 1 becomes leftLayout, so pointing a field at another
        // view means changing its index here.
        super(bindingComponent, root, 0
            , (ImageView) bindings[15]
            , (ImageView) bindings[17]
            , (FrameLayout) bindings[14]
            , (ImageView) bindings[16]
            , (ImageView) bindings[2]
            , (ImageView) bindings[3]
            , (ImageView) bindings[4]
            , (ImageView) bindings[5]
            , (ImageView) bindings[6]
            , (ImageView) bindings[8]
            , (ImageView) bindings[9]
            , (ImageView) bindings[10]
            , (ImageView) bindings[11]
            , (ImageView) bindings[12]
            , (LinearLayout) bindings[1]
            , (LinearLayout) bindings[7]
            , (Space) bindings[13]
            );
        // The root is kept privately as a ConstraintLayout; the cast throws ClassCastException if
        // the layout's root is any other type.
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

}
