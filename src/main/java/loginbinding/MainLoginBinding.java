/*
 * Holds the two row views of the login layout and the third-party login view model, set through
 * the abstract setter and read back through getViewModel.
 */
package loginbinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import login.viewmodel.ThirdPartyLoginViewModel;

/** Base binding of login_main_login_fragment_layout: the Facebook row and the email row (id wps_login). */
public abstract class MainLoginBinding extends ViewDataBinding {
    @NonNull
    public final LinearLayout facebookLoginLayout;
    @NonNull
    public final LinearLayout emailButton;
    @Nullable
    protected ThirdPartyLoginViewModel mViewModel;

    /**
     * The two row views come from the subclass and are final, so they stay the same views for the
     * binding's life.
     */
    protected MainLoginBinding(Object _bindingComponent, View _root, int _localFieldCount,
            LinearLayout facebookLoginLayout, LinearLayout emailButton) {
        super(_bindingComponent, _root, _localFieldCount);
        this.facebookLoginLayout = facebookLoginLayout;
        this.emailButton = emailButton;
    }

    public abstract void setViewModel(@Nullable ThirdPartyLoginViewModel viewModel);

    /**
     * Null until a subclass stores a model in mViewModel, which this class never writes.
     */
    @Nullable
    public ThirdPartyLoginViewModel getViewModel() {
        return mViewModel;
    }
}
