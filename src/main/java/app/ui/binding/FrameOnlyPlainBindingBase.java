package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.ViewDataBinding;

/**
 * Holds the root FrameLayout as a final public field. It has the same shape as FrameBindingBase
 * but is a separate type.
 */
public abstract class FrameOnlyPlainBindingBase extends ViewDataBinding {
    public final FrameLayout frame;

    protected FrameOnlyPlainBindingBase(Object bindingComponent, View root, int localFieldCount,
        FrameLayout frame
    ) {
        super(bindingComponent, root, localFieldCount);
        this.frame = frame;
    }

}
