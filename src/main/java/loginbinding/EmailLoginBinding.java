/*
 * Base type of a data-binding class for an email login layout, exposing its view model through an
 * abstract setter and a plain getter.
 */
package loginbinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public abstract class EmailLoginBinding extends ViewDataBinding {
    @Nullable
    protected login.viewmodel.EmailLoginViewModel mViewModel;

    protected EmailLoginBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    public abstract void setViewModel(@Nullable login.viewmodel.EmailLoginViewModel viewModel);

    /**
     * This class never writes mViewModel, so the getter gives null until a subclass stores one.
     */
    @Nullable
    public login.viewmodel.EmailLoginViewModel getViewModel() {
        return mViewModel;
    }
}
