/*
 * Shows the privilege-description page, reachable through an ARouter route. Its title is a format
 * string filled with the app channel name.
 */
package app.subscription;

import android.os.Bundle;
import android.view.View;

import app.ui.base.BaseBindingFragment;

import cn.norvavio.pdf.pay.R;
import cn.norvavio.pdf.share.util.AppUtil;

import com.alibaba.android.arouter.facade.annotation.Route;

import app.binding2.TitleBaseBinding;

/**
 * Privilege description fragment
 */
@Route(path = "/payPay/pay/view/order/fragment/PrivilegeDescriptionFragment")
public class PrivilegeDescriptionFragment extends BaseBindingFragment<TitleBaseBinding> {
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_pay_privilege_description_layout;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The title resource is a format pattern, and AppUtil's channel name is substituted into
        // its placeholder.
        binding.titleView.setText(String.format(getString(R.string.pdf_pay_member_wps_subscription_cancel_privilege_description_title),
                AppUtil.getAppChannel(getContext())));
    }
}
