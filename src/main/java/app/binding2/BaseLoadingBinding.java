/*
 * Abstract ViewDataBinding base exposing a single ImageView, which a subclass supplies through the
 * protected constructor and which stays fixed afterward.
 */
package app.binding2;

import android.view.View;
import android.widget.ImageView;

import androidx.databinding.ViewDataBinding;

public abstract class BaseLoadingBinding extends ViewDataBinding {

    public final ImageView loadingView;

    protected BaseLoadingBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView loadingView) {
        super(_bindingComponent, _root,  _localFieldCount);
        this.loadingView = loadingView;
    }

}
