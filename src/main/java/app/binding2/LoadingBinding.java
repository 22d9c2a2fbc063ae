/*
 * Binds a layout whose root is a FrameLayout holding one ImageView. mapBindings fills a two-slot
 * array; slot 1 becomes loadingView and slot 0 the private root reference. The constructor then
 * attaches this binding to the root and forces one pending rebind, which executeBindings()
 * resolves by clearing the dirty flag.
 */
package app.binding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.norvavio.pdf.pay.R;

public class LoadingBinding extends BaseLoadingBinding {

    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // The value is the array slot that mapBindings writes the iv_loading view into; the
        // constructor reads it back at bindings[1].
        sViewsWithIds.put(R.id.iv_loading, 1);
    }

    private final FrameLayout rootFrame;

    public LoadingBinding(DataBindingComponent bindingComponent, View root) {
        // Array size 2 covers the root at slot 0 plus the single id-mapped view.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }

    private LoadingBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (android.widget.ImageView) bindings[1]
        );
        this.rootFrame = (FrameLayout) bindings[0];
        this.rootFrame.setTag(null);
        // Stores this binding on the root view so it can later be looked up from that view.
        setRootTag(root);
        invalidateAll();
    }
    /**
     * Nonzero means dirty. After construction it is 1, so hasPendingBindings() is true until executeBindings() clears it.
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
        // The flag is set under the object's lock first, then the framework is asked to schedule
        // executeBindings(), which sets it back to 0.
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
