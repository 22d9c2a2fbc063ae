package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import androidx.databinding.ViewDataBinding;
import androidx.databinding.f_2;

public class ImageItemBindingImpl extends ImageItemBinding {

    private static final ViewDataBinding.i_2 sIncludes =
        null;
    private static final SparseIntArray sViewsWithIds;

    static {
        // No id lookups: the single image view is slot 0 of a one-slot bindings array.
        sViewsWithIds = null;
    }

    /**
     * There are no expressions, so bit 0x1 from z() only marks a pending pass, and m() just clears
     * it.
     */
    private long dirtyFlags = -1L;

    public ImageItemBindingImpl(f_2 bindingComponent, View root) {
        this(bindingComponent, root, D(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }

    private ImageItemBindingImpl(f_2 bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (ImageView) bindings[0]);
        ivImage.setTag(null);
        N(root);
        z();
    }

    @Override
    public boolean y() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    public void z() {
        synchronized (this) {
            dirtyFlags = 0x1L;
        }
        this.I();
    }

    @Override
    protected boolean E(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so every change reports false.
        return false;
    }

    @Override
    protected void m() {
        synchronized (this) {
            this.dirtyFlags = 0;
        }
    }
}
