/*
 * Base binding with no view fields, used by a subclass that keeps only the root. It passes its
 * arguments straight to ViewDataBinding.
 */
package app.toolbar.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class ViewBaseBinding extends ViewDataBinding {
    protected ViewBaseBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }
}
