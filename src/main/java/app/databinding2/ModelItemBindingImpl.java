/*
 * Binds a model item layout rooted at a FrameLayout. mapBindings() finds three children by id, and
 * the constructor hands them to ModelItemBinding. With no expressions, every pass only clears the
 * pending bit.
 */
package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingComponent;

import cn.norvavio.pdf.converter.library.R;
import cn.norvavio.pdf.share.ui.widgets.view.KImageView;

public class ModelItemBindingImpl extends ModelItemBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes =
        null;
    private static final SparseIntArray sViewsWithIds;

    static {
        // Ids take slots 1 to 3 and slot 0 is the root, which is why mapBindings() is asked for 4
        // slots.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.iv_model_image, 1);
        sViewsWithIds.put(R.id.tv_model_des, 2);
        sViewsWithIds.put(R.id.rl_pdf_model_selected, 3);
    }

    private long dirtyFlags = -1L;

    private final FrameLayout flModelRoot;

    public ModelItemBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private ModelItemBindingImpl(DataBindingComponent bindingComponent
            , View root, Object[] bindings) {
        // The casts follow slot numbers, not argument order. rl_pdf_model_selected sits in slot 3
        // but is the second view argument, and tv_model_des in slot 2 is the third.
        super(bindingComponent, root, 0, (KImageView) bindings[1], (ImageView) bindings[3]
                , (TextView) bindings[2]
        );
        // The root is held only so its tag can be cleared here. No expression uses it.
        flModelRoot = (FrameLayout) bindings[0];
        flModelRoot.setTag(null);
        setRootTag(root);
        // Sets the pending bit so the first frame runs a pass, which replaces the -1L start value.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x1L;
        }
        this.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is registered (field count 0), so no observable change can mark this binding
        // dirty.
        return false;
    }

    /**
     * With no expressions, a pass only clears the bit set by invalidateAll().
     */
    @Override
    protected void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0;
        }
    }
}
