package app.picture.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * Base binding for a layout made of a single root view
 */
public abstract class BaseDataBinding extends ViewDataBinding {

    /**
     * Exposes no view fields; subclasses keep the root view themselves.
     */
    protected BaseDataBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }
}
