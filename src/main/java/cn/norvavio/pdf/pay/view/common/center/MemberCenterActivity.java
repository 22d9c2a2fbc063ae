/*
 * Hosts the subscription screens in one container (pdf_converter_subscription_order). On creation
 * it shows either the subscription main fragment or the font product list, chosen by the
 * "launch_from" extra, and registers itself as their TaskCallback. Through that callback,
 * onFailure pushes the order list onto the back stack, asking for login first when no session id
 * is stored, and onFinish pushes the privilege description. The title bar follows whichever page
 * is on top, and back handling resets it through removeFragments. A login started here is resumed
 * in onActivityResult using the source string saved in pendingOrderFrom.
 */
package cn.norvavio.pdf.pay.view.common.center;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import androidx.databinding.DataBindingUtil;

import binding.PdfOrderLayoutBinding;

import callback2.TaskCallback;

import cloud.torranor.PelviBexManager;

import cn.norvavio.pdf.pay.R;
import cn.norvavio.pdf.pay.view.editor.paytm.PayTmPayActivity;
import cn.norvavio.pdf.share.AppPreferences;
import cn.norvavio.pdf.share.pelvibex.datamodel.TrialModel;
import cn.norvavio.pdf.share.ui.activity.BaseActivity;
import cn.norvavio.pdf.share.util.LoginHelper;

import com.alibaba.android.arouter.facade.annotation.Route;

import com.alibaba.android.arouter.launcher.ARouter;

import app.subscription.PrivilegeDescriptionFragment;
import app.subscription.ProductListFragment;
import app.subscription.SubscriptionMainFragment;
import app.subscription.SubscriptionOrderFragment;

@Route(path = "/payPay/pay/view/common/order/MemberCenterActivity")
public class MemberCenterActivity extends BaseActivity implements TaskCallback {

    /**
     * Created in initView and read by every other method, so initView must run before initData and
     * before any callback.
     */
    private PdfOrderLayoutBinding binding;

    private ProductListFragment fontFragment;
    private PrivilegeDescriptionFragment privilegeFragment;
    private SubscriptionOrderFragment subscriptionFragment;
    private SubscriptionMainFragment mainFragment;
    /**
     * Source of an order-list request that is waiting for login; it is non-null only between the
     * login request and its result.
     */
    private String pendingOrderFrom;

    @Override
    protected void initData() {
        // A missing extra counts as 1, so the main subscription page is the default; any other
        // value shows the font product list.
        int type = getIntent().getIntExtra("launch_from", 1);
        if (type == 1) {
            mainFragment = (SubscriptionMainFragment) ARouter.getInstance().build("/payPay/pay/view/order/fragment/SubscriptionMainFragment").navigation(this);
            addFragment(R.id.pdf_converter_subscription_order, mainFragment);
            mainFragment.setAdapter(this);

            binding.titleBar.setTitle(getString(R.string.pdf_pay_member_wps_subscription_order_title));
        } else {
            fontFragment = instantiateFragment(ProductListFragment.class);
            fontFragment.setAdapter(this);
            addFragment(R.id.pdf_converter_subscription_order, fontFragment);
            binding.titleBar.setTitle(getString(R.string.pdf_pay_fill_business_font));
        }
    }

    @Override
    protected void initView() {
        binding = DataBindingUtil.setContentView(this, R.layout.activity_pdf_order_layout);
        binding.titleBar.setOnLeftButtonClickListener(view -> onLeftButtonClick(view));
    }

    public static void openSubscription(int launchFrom) {
        ARouter.getInstance().build("/login/MySubscriptionActivity")
                .navigation();
    }

    /**
     * Drops the privilege fragment and resets the title bar, keeping the main fragment as the base page.
     */
    private void removeFragments() {
        // The right button text is cleared first because onFailure may have added the more-order
        // button for the order list.
        binding.titleBar.setRightButtonText("");
        if (mainFragment != null) {
            binding.titleBar.setTitle(getString(R.string.pdf_pay_member_wps_subscription_order_title));
        }
        // Removal happens only when onFinish has opened the privilege page; nulling the field
        // stops a later back press from removing it again.
        if (privilegeFragment != null) {
            removeFragment(privilegeFragment);
            binding.titleBar.setTitle(getString(R.string.pdf_pay_member_wps_subscription_order_title));
            privilegeFragment = null;
        }
    }

    private void onOrderClick(View v) {
        PayTmPayActivity.start(this, "https://www.office-suite.example/subscription/", getString(R.string.pdf_pay_editor_pay_method_more_order));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        removeFragments();
    }

    /**
     * Opens the subscription order list, asking the user to log in first if needed.
     *
     * @param from source passed on to the order fragment
     */
    @Override
    public void onFailure(String from) {
        // An empty session id means the user is not logged in: the source is parked, login starts
        // with request code 10002, and onActivityResult calls back here once a session exists.
        if (TextUtils.isEmpty(AppPreferences.getInstance().getWpsSid())) {
            pendingOrderFrom = from;
            LoginHelper.loginForResult(this, 10002);
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("from", from);
            subscriptionFragment = (SubscriptionOrderFragment) ARouter.getInstance().build("/payPay/pay/view/order/fragment/SubscriptionOrderFragment").navigation(this);
            subscriptionFragment.setArguments(bundle);
            // Added to the back stack so that back returns to the page beneath.
            addFragmentToBackStack(R.id.pdf_converter_subscription_order, subscriptionFragment);
            binding.titleBar.setTitle(getString(R.string.pdf_pay_member_wps_subscription_mine_order_title));

            // The more-order button, which opens the web order page through PayTmPayActivity, is
            // shown only when the trial config reports INR.
            if (PelviBexManager.getInstance().getConfig(TrialModel.class).isINR()) {
                binding.titleBar.setRightButtonText(getString(R.string.pdf_pay_editor_pay_method_more_order));
                binding.titleBar.setOnRightButtonTextClickListener(view -> onOrderClick(view));
            }
        }
    }

    @Override
    public void onFinish() {
        privilegeFragment = (PrivilegeDescriptionFragment) ARouter.getInstance().build("/payPay/pay/view/order/fragment/PrivilegeDescriptionFragment").navigation(this);
        addFragmentToBackStack(R.id.pdf_converter_subscription_order, privilegeFragment);
        binding.titleBar.setTitle(getString(R.string.pdf_pay_member_wps_subscription_privilege_description_title));
        // Clears any more-order button left over from the order list page.
        binding.titleBar.setRightButtonText("");
    }

    private void onLeftButtonClick(View view) {
        onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a login asked for by the order page opens it; the restore link logs in under the
        // same code.
        if (requestCode == 10002 && pendingOrderFrom != null) {
            // The field is cleared before retrying so a later login under 10002 cannot reopen the
            // list; if there is still no session id, nothing opens.
            String from = pendingOrderFrom;
            pendingOrderFrom = null;
            if (!TextUtils.isEmpty(AppPreferences.getInstance().getWpsSid())) {
                onFailure(from);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Resets the title bar for the back key before the superclass handles the key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            removeFragments();
        }
        return super.onKeyDown(keyCode, event);
    }

}
