/*
 * Base binding that exposes one FrameLayout as a final field, stored after ViewDataBinding's
 * constructor has taken the root view and field count.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.ViewDataBinding;

public abstract class FrameBindingBase extends ViewDataBinding {
    public final FrameLayout frame;

    protected FrameBindingBase(Object bindingComponent, View root, int localFieldCount,
        FrameLayout frame
    ) {
        super(bindingComponent, root, localFieldCount);
        this.frame = frame;
    }

}
