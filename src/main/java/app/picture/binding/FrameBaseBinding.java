package app.picture.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * Base binding for a layout with a frame layout root
 */
public abstract class FrameBaseBinding extends ViewDataBinding {

    /**
     * Exposes no view fields; the subclass keeps the FrameLayout root itself.
     */
    protected FrameBaseBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }

}
