/*
 * Gives save-path fragments the ConvertViewModel that is shared through their host activity.
 */
package app.save.path;

import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.ViewModelProviders;

import app.context.ContextHolder;
import app.convert.state2.ConvertViewModel;
import app.ui.base.BaseBindingFragment;

public abstract class BaseSaveFragment<T extends ViewDataBinding> extends BaseBindingFragment<T> {
    public ConvertViewModel getSharedModel() {
        // With no attached activity, a fresh model is made on the application, so events posted on
        // it reach no observer of the shared one.
        return getActivity() == null
                ? new ConvertViewModel(ContextHolder.getApplication())
                : ViewModelProviders.of(getActivity()).get(ConvertViewModel.class);
    }
}
