/*
 * Abstract data-binding base holding one non-null FrameLayout, set once by a subclass constructor
 * along with the binding component, root view and observed-field count.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class FrameOnlyBinding extends ViewDataBinding {
    @NonNull
    public final FrameLayout rootLayout;

    protected FrameOnlyBinding(Object _bindingComponent, View _root, int _localFieldCount, FrameLayout rootLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rootLayout = rootLayout;
    }
}
