/*
 * Abstract ViewDataBinding base exposing a single FrameLayout, supplied once by a subclass through
 * the protected constructor and fixed afterward.
 */
package app.binding2;

import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.ViewDataBinding;

public abstract class FrameBaseBinding extends ViewDataBinding {

    public final FrameLayout frameView;

    protected FrameBaseBinding(Object _bindingComponent, View _root, int _localFieldCount, FrameLayout frameView) {
        super(_bindingComponent, _root,  _localFieldCount);
        this.frameView = frameView;
    }

}
