/*
 * Abstract base binding that declares no views or variables. It only passes the binding component,
 * the root and the observed-field count to ViewDataBinding.
 */
package app.login.ui;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public abstract class SingleLoginActivityBinding extends ViewDataBinding {

    protected SingleLoginActivityBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }
}
