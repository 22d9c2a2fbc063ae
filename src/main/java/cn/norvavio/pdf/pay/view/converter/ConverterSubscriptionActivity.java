/*
 * A subscription screen for the converter membership. initView binds the layout to a view model,
 * checks login, and then loads SKU data, from a per-group cache or the network, before refreshing
 * billing; it also observes loading, success and dialog events and preselects the monthly plan.
 * Plan callbacks from the billing listener mark a plan and start a purchase. startPurchase
 * remembers the product, requires a network, and either buys with the user id or starts login
 * under request 10003. An OK login result resumes the purchase, or finishes with result 10087 when
 * an upgrade is needed.
 */
package cn.norvavio.pdf.pay.view.converter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProviders;

import app.bridge.DefaultServiceLocator;
import app.comment.MemberUtils;
import app.comment.SkuUtils;
import app.pay.model.PayProduct;
import app.tools.MembershipUtils;
import billing.callback.PurchaseViewListener;
import cn.norvavio.pdf.pay.R;
import cn.norvavio.pdf.pay.databinding.ConverterBinding;
import cn.norvavio.pdf.pay.entity.SkuInfo;
import cn.norvavio.pdf.pay.view.converter.vm.ConverterSubscriptionViewModel;
import cn.norvavio.pdf.pay.view.editor.callback.LoginCallback;
import cn.norvavio.pdf.pay.view.editor.fragment.PdfEditorMemberFragment;
import cn.norvavio.pdf.pay.view.editor.util.LoginChecker;
import cn.norvavio.pdf.share.AppConfig;
import cn.norvavio.pdf.share.BaseApplication;
import cn.norvavio.pdf.share.analytics.EventTracker2;
import cn.norvavio.pdf.share.ui.activity.BaseActivity;
import cn.norvavio.pdf.share.util.LoginHelper;
import cn.norvavio.pdf.share.util.MainThreadHandler;
import cn.norvavio.pdf.share.util.NetworkUtil;
import net.melsatia.JsonCallback;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;

import okhttp3.Call;

@Route(path = "/payPay/pay/view/converter/ConverterSubscriptionActivity")
public class ConverterSubscriptionActivity extends BaseActivity implements PurchaseViewListener {

    private ConverterSubscriptionViewModel viewModel;
    private ConverterBinding binding;
    /**
     * The last product passed to startPurchase, reused after login returns and when dialogEvent
     * fires; it stays null until a plan callback arrives, in which case the subscribe button falls
     * back to the monthly plan's tag.
     */
    private PayProduct selectedItem;

    /**
     * 启动转换会员调起页
     */
    public static void start(Context ctx, String path) {
        // The path must match this class's @Route so ARouter resolves it; the caller's path
        // travels as the "pay_form_path" extra.
        ARouter.getInstance().build("/payPay/pay/view/converter/ConverterSubscriptionActivity")
                .withString("pay_form_path", path)
                .navigation(ctx);
    }

    @Override
    protected void initData() {
        addFragment(R.id.fl_editor_content, instantiateFragment(PdfEditorMemberFragment.class));
        if (!AppConfig.getInstance().isConverterVisited()) {
            AppConfig.getInstance().setConverterVisited(true);
        }
    }

    @Override
    protected void initView() {
        binding = DataBindingUtil.setContentView(this, R.layout.activity_converter_subscription_layout);
        // The view model must exist before checkSubscriptionState, which reads its group name.
        viewModel = ViewModelProviders.of(this).get(ConverterSubscriptionViewModel.class);
        binding.setViewModel(viewModel);
        binding.btnClose.setOnClickListener(this::onCloseClick);
        checkSubscriptionState();
        viewModel.setPayListener(this);
        observeViewModel();
        initDefaultSelection();
        bindClickListeners();
    }

    /**
     * SKU loading runs only when checkLogin returns true; cancelling login closes the screen, and
     * success or failure callbacks do nothing here.
     */
    private void checkSubscriptionState() {
        if (LoginChecker.checkLogin(this, new LoginCallback() {
            @Override
            public void onLoginSuccess() {
            }

            @Override
            public void onCancel() {
                finish();
            }

            @Override
            public void onLoginFailed() {
            }
        })) {
            // No cached response for the group means a network fetch; a cached one skips straight
            // to refreshing billing.
            if (SkuUtils.loadCachedResponse(viewModel.getGroupName()) == null) {
                fetchSkuInfo();
            } else {
                viewModel.refreshBilling();
            }
        }
    }

    private void fetchSkuInfo() {
        showProgress(true);
        // Failures and errors only hide the progress; a response is handed to the main thread
        // before caching and refreshing.
        MemberUtils.queryApplicationScene(new JsonCallback<SkuInfo.SkuListResponse>(new DefaultServiceLocator()) {
            @Override
            public void onFailure(Call responseCode, int reason) {
                hideLoading();
            }

            @Override
            public void onResponse(final SkuInfo.SkuListResponse result) {
                MainThreadHandler.getInstance().post(() -> handleProductList(result));
            }

            @Override
            public void onError(Call responseCode, Exception ioe) {
                hideLoading();
            }

            private void handleProductList(SkuInfo.SkuListResponse result) {
                // Caching first means a later check for this group takes the cached branch in
                // checkSubscriptionState.
                SkuUtils.cacheResponse(viewModel.getGroupName(), result);
                hideLoading();
                viewModel.refreshBilling();
            }
        });
    }

    private void initDefaultSelection() {
        // Monthly is the preselected plan, and the subscribe button starts its looping animation
        // here.
        setPlanSelection(true, false, false);
        viewModel.buttonText.set(getString(R.string.pdf_pay_member_permission_become_subscriber));
        Animation anim = AnimationUtils.loadAnimation(this, R.anim.voice_button_anim);
        binding.btnSubscribe.startAnimation(anim);
    }

    private void observeViewModel() {
        viewModel.init("Converter");
        viewModel.isLoading.observe(this, this::onLoadingChanged);
        // Any value from isSuccess closes the screen; dialogEvent starts a purchase only when it
        // carries true.
        viewModel.isSuccess.observe(this, this::onCloseRequested);
        viewModel.dialogEvent.observe(this, this::onPaymentRequested);
    }

    private void bindClickListeners() {
        binding.btnSubscribe.setOnClickListener(this::onPurchaseClick);
    }

    private void onPurchaseClick(View view) {
        if (selectedItem == null) {
            selectedItem = (PayProduct) binding.monthlyPlan.getTag();
        }
        startPurchase(selectedItem);
    }

    private void onLoadingChanged(Boolean loading) {
        if (loading) {
            showProgress(true);
        } else {
            hideLoading();
        }
    }

    private void onCloseRequested(Boolean ignored) {
        finish();
    }

    private void onPaymentRequested(Boolean ignored) {
        if (ignored) {
            startPurchase(selectedItem);
        }
    }

    /**
     * Dispatches by view identity; any view other than the yearly or quarterly plan counts as
     * monthly. onPurchaseShow goes through the same path, so it also reaches startPurchase.
     */
    @Override
    public void onPurchaseClick(View view, PayProduct payProduct) {
        if (view == binding.yearlyPlan) {
            onYearlySelected(view, payProduct);
        } else if (view == binding.quarterlyPlan) {
            onQuarterlySelected(view, payProduct);
        } else {
            onMonthlySelected(view, payProduct);
        }
    }

    @Override
    public void onPurchaseShow(View view, PayProduct payProduct) {
        onPurchaseClick(view, payProduct);
    }

    /**
     * Each plan handler starts the purchase before updating selection, and re-marks the plans only
     * when the tapped view is not already selected.
     */
    public void onYearlySelected(View targetView, PayProduct item) {
        startPurchase(item);
        if (!targetView.isSelected()) {
            setPlanSelection(false, true, false);
        }
        viewModel.buttonText.set(getString(R.string.pdf_pay_member_permission_become_subscriber));
    }

    public void onMonthlySelected(View targetView, PayProduct item) {
        startPurchase(item);
        if (!targetView.isSelected()) {
            setPlanSelection(true, false, false);
        }
        viewModel.buttonText.set(getString(R.string.pdf_pay_member_permission_become_subscriber));
    }

    public void onQuarterlySelected(View targetView, PayProduct item) {
        startPurchase(item);
        if (!targetView.isSelected()) {
            setPlanSelection(false, false, true);
        }
        // The quarterly button prefers the view model's trial text; when that is empty, it formats
        // the fallback string with "3".
        if (TextUtils.isEmpty(viewModel.trialButtonText.get())) {
            viewModel.buttonText.set(getString(R.string.pdf_pay_editor_member_dialog_button_text, "3"));
        } else {
            viewModel.buttonText.set(viewModel.trialButtonText.get());
        }
    }

    private void onCloseClick(View view) {
        finish();
    }

    /**
     * Every caller passes exactly one true flag, so exactly one plan view shows as selected.
     */
    private void setPlanSelection(Boolean monthly, Boolean yearly, Boolean quarterly) {
        binding.monthlyPlan.setSelected(monthly);
        binding.yearlyPlan.setSelected(yearly);
        binding.quarterlyPlan.setSelected(quarterly);
    }

    private void startPurchase(PayProduct item) {
        // Stored before the network check, so a later login result or dialog retry uses this
        // product even when this attempt stops early.
        this.selectedItem = item;
        if (!NetworkUtil.checkNetworkAndNotify(BaseApplication.getInstance(), true)) {
            return;
        }
        if (LoginHelper.isLoggedIn()) {
            viewModel.startPurchase(this, AppConfig.getInstance().getUserId(), item);
        } else {
            LoginHelper.loginForResult(this, 10003);
        }
    }

    public void onClickSign(View view) {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful login under request 10003 acts here: when an upgrade is needed the
        // screen returns 10087 and closes, and otherwise the stored product is purchased.
        if (requestCode == 10003 && resultCode == RESULT_OK) {
            if (MembershipUtils.needsUpgrade()) {
                setResult(10087);
                finish();
            } else {
                viewModel.startPurchase(this, AppConfig.getInstance().getUserId(), selectedItem);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check guards a destroy that happens before initView created the view model.
        if (viewModel != null) {
            viewModel.onDestroy();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        EventTracker2.getInstance().track(this, 22372);
    }
}
