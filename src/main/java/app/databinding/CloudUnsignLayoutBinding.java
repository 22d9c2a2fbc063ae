/*
 * Abstract binding base that carries only a RefreshViewModel variable and no view fields.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public abstract class CloudUnsignLayoutBinding extends ViewDataBinding {
    @Nullable
    protected ui.viewmodel.RefreshViewModel mViewModel;

    protected CloudUnsignLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    /**
     * getViewModel returns mViewModel as is, so it reads null until something assigns that field.
     */
    public abstract void setViewModel(@Nullable ui.viewmodel.RefreshViewModel viewModel);

    @Nullable
    public ui.viewmodel.RefreshViewModel getViewModel() {
        return mViewModel;
    }
}
