/*
 * Base binding for the subscription screen. It exposes no views or variables and only passes its
 * constructor arguments to ViewDataBinding.
 */
package app.binding2;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public abstract class ActivityBillingSubscribeBinding extends ViewDataBinding {

    protected ActivityBillingSubscribeBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }
}
