/*
 * Email login screen. It binds an EmailLoginViewModel to the layout and fills in the email passed
 * in the fragment arguments. It then follows the view model's LiveData: a true login result shows
 * the host activity's loading dialog and a false one closes it. Each error message goes to
 * LoginManager with fixed email and wps tags.
 */
package login.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import loginbinding.EmailLoginBinding;
import app.login2.LoginManager;
import app.ui.base.BaseBindingFragment;
import login.viewmodel.EmailLoginViewModel;

import cn.norvavio.pdf.login.R;
import cn.norvavio.pdf.share.ui.activity.BaseActivity;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.gyf.immersionbar.ImmersionBar;

@Route(path = "/pdfLogin/account/fragment/EmailLoginFragment")
public class EmailLoginFragment extends BaseBindingFragment<EmailLoginBinding> {
    @Override
    protected void configureImmersionBar(ImmersionBar mImmersionBar) {
        int barColor = R.color.login_user_background_color;
        mImmersionBar.barColor(barColor).autoDarkModeEnable(true, 0.2f).fitsSystemWindows(true);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.login_email_login_fragment_layout;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Both observers cast the activity to BaseActivity, so nothing is set up while the
        // fragment is detached.
        if (getActivity() == null) {
            return;
        }

        EmailLoginViewModel viewModel = ViewModelProviders.of(this).get(EmailLoginViewModel.class);
        binding.setViewModel(viewModel);

        // The reset runs before the argument email is applied, so the prefilled address is set
        // after whatever reset restores.
        viewModel.reset();
        String emailAddress = getArguments().getString("email_address");
        // An absent or empty email argument leaves the field as reset left it.
        if (!TextUtils.isEmpty(emailAddress)) {
            viewModel.email.set(emailAddress);
        }
        // This observer is owned by the fragment, so it lives until the fragment is destroyed
        // rather than only as long as the view.
        viewModel.getLoginResult().observe(EmailLoginFragment.this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean status) {
                if (status) {
                    ((BaseActivity) getActivity()).showLoadingDialog(false);
                } else {
                    ((BaseActivity) getActivity()).dismissDialog();
                }
            }
        });
        // This observer is tied to the view lifecycle, so it stops when the view is destroyed.
        viewModel.errorMessage.observe(getViewLifecycleOwner(), new Observer<String>() {
            @Override
            public void onChanged(String errorMessage) {
                LoginManager.onLoginResult((BaseActivity) getActivity(), errorMessage, "email", "wps");
            }
        });
    }
}
