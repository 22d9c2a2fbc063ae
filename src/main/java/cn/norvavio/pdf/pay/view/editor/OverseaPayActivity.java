/*
 * Hosts the overseas payment screen by reading the launch intent's extras, building a PayInfo and
 * a PayReportInfo, letting ShopWindowUtils set up a shop window, and then embedding a
 * ShopDynamicFragment built through ARouter into fl_content. When a user is logged in, initData
 * shows a loading dialog and waits for ShopWindowUtils.refreshTrialTimes before starting;
 * otherwise it starts at once. The fields keep the resolved extras so showBillingFragment can
 * forward them, even when it runs later from an asynchronous product build. Back presses go
 * through canExit, which can hand the exit over to the fragment's tryExitGuide.
 */
package cn.norvavio.pdf.pay.view.editor;

import android.text.TextUtils;

import androidx.databinding.DataBindingUtil;

import cn.norvavio.pdf.pay.R;
import cn.norvavio.pdf.pay.entity.PayReportInfo;
import cn.norvavio.pdf.pay.payment.PayInfo;
import cn.norvavio.pdf.pay.payment.PaySource;
import cn.norvavio.pdf.pay.payment.PaymentRegistry;
import cn.norvavio.pdf.pay.view.billing.ShopDynamicFragment;
import cn.norvavio.pdf.share.ui.activity.BaseActivity;
import cn.norvavio.pdf.share.util.LoginHelper;

import com.alibaba.android.arouter.facade.annotation.Route;

import app.comment.GooglePayProductHelper;
import app.comment.MemberUtils;
import com.alibaba.android.arouter.launcher.ARouter;
import app.net.ShopWindowUtils;

@Route(path = "/payPay/pay/view/editor/OverseaPayActivity")
public class OverseaPayActivity extends BaseActivity {

    /**
     * Null until showBillingFragment runs; canExit treats null as free to exit.
     */
    private ShopDynamicFragment billingFragment;
    private String funcType;
    private String position;
    private String module;
    private String paidFeatures;
    private String subPaidFeatures;

    @Override
    protected void initView() {
        DataBindingUtil.setContentView(this, R.layout.activity_pdf_pay_editor_billing_layout);
    }

    @Override
    protected void initData() {
        if (LoginHelper.isLoggedIn()) {
            showLoadingDialog(true);
            // startPayFromIntent runs only inside this callback, after the dialog is dismissed, so
            // the shop window is set up once the trial-times refresh has finished.
            ShopWindowUtils.refreshTrialTimes(new ShopWindowUtils.FinishCallback() {
                @Override
                public void onFinish() {
                    dismissDialog();
                    startPayFromIntent();
                }
            });
        } else {
            startPayFromIntent();
        }
    }

    /**
     * 是否允许退出该界面
     */
    public boolean canExit() {
        if (!MemberUtils.isSupported()) {
            // When membership is not supported, the fragment may take over the exit: if
            // tryExitGuide returns true it keeps finish as a callback and false is returned here,
            // so the back press is swallowed.
            return billingFragment == null || !billingFragment.tryExitGuide(this::finish);
        }
        return true;
    }

    protected void startPayFromIntent() {
        // The "func" extra wins over "funcType". For example, an empty func with funcType "launch"
        // gives funcType "launch". The raw _funcType is kept apart because dispatchPay switches on
        // it, not on the merged value.
        String _funcType = getIntent().getStringExtra("funcType");
        funcType = getIntent().getStringExtra("func");
        funcType = TextUtils.isEmpty(funcType) ? _funcType : funcType;

        String origin = getIntent().getStringExtra("origin");
        position = getIntent().getStringExtra("position");
        // position falls back to the "origin" extra when it is empty.
        position = !TextUtils.isEmpty(position) ? position : origin;

        module = getIntent().getStringExtra("module");
        paidFeatures = getIntent().getStringExtra("paid_features");
        subPaidFeatures = getIntent().getStringExtra("sub_paid_features");

        PayReportInfo reportInfo = new PayReportInfo();
        reportInfo.addFunc(funcType);
        reportInfo.setEventSource(PayReportInfo.EventSource.build(module, position, paidFeatures, subPaidFeatures));

        PayInfo payInfo = new PayInfo();
        payInfo.setPaySource(new PaySource(reportInfo.getFunc(), position));
        PaymentRegistry registry = new PaymentRegistry();

        // When dispatchPay returns false, GooglePayProductHelper builds the products first and the
        // fragment is shown from its callback; when it returns true the fragment is shown right
        // away.
        if (!dispatchPay(_funcType, payInfo, registry)) {
            GooglePayProductHelper.buildProducts(this, payInfo, registry, new Runnable() {
                @Override
                public void run() {
                    showBillingFragment(reportInfo, payInfo);
                }
            });
        } else {
            showBillingFragment(reportInfo, payInfo);
        }
    }

    private void showBillingFragment(PayReportInfo reportInfo, PayInfo payInfo) {
        // These casts throw ClassCastException if a stored custom param is not a String.
        reportInfo.setWindowId((String) payInfo.getCustomParams().get("shop_window_id"));
        reportInfo.setWindowAbName((String) payInfo.getCustomParams().get("ovs_ab_name"));
        reportInfo.setWindowAbValue((String) payInfo.getCustomParams().get("ovs_ab_value"));
        // The fragment receives the same extras plus the report and pay objects as serializable
        // arguments, so both classes must stay Serializable.
        billingFragment = (ShopDynamicFragment) ARouter.getInstance()
                .build("/payPay/pay/view/billing/ShopDynamicFragment")
                .withString("func", funcType)
                .withString("module", module)
                .withString("position", position)
                .withString("paid_features", paidFeatures)
                .withString("sub_paid_features", subPaidFeatures)
                .withSerializable("pay_guide_bean", reportInfo)
                .withSerializable("pay_params", payInfo)
                .withTransition(android.R.anim.fade_in, android.R.anim.fade_out)
                .navigation(this);
        addFragment(R.id.fl_content, billingFragment);
    }

    /**
     * Null is mapped to the empty string because switching on a null String throws
     * NullPointerException, so it falls to the default branch. Launch-style values use the premium
     * guide shop window and mark the PayInfo as coming from the guide; every other value uses the
     * PDF function shop window. The initializer's boolean decides in startPayFromIntent whether
     * products still need building.
     */
    private boolean dispatchPay(String _funcType, PayInfo payInfo, PaymentRegistry registry) {
        boolean createTryProduct;
        switch (_funcType == null ? "" : _funcType) {
            case "upgrade_third_launch_closefile":
            case "old_third_launch_closefile":
            case "launch_third":
            case "upgrade_third_launch_tip":
            case "old_third_launch_tip":
            case "upgrade_icon_launch":
            case "old_icon_launch":
            case "launch":
                createTryProduct = ShopWindowUtils.initPremiumGuideShopWindow(this, payInfo, position, _funcType, registry);
                payInfo.setFromGuide(true);
                break;
            default:
                createTryProduct = ShopWindowUtils.initPdfFuncShopWindow(this, payInfo, position, registry);
                break;
        }
        return createTryProduct;
    }

    @Override
    public void onBackPressed() {
        // The back press is dropped when canExit returns false.
        if (canExit()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected boolean shouldCheckPermission() {
        return false;
    }
}
