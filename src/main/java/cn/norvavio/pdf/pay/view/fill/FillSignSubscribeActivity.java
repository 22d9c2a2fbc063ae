/*
 * Runs the fill-and-sign subscription screen: it embeds the editor member fragment, shows monthly,
 * yearly and free-trial plan views, and starts a purchase for the chosen plan. The view model
 * reports shown and clicked plans back through PurchaseViewListener, which updates
 * selectedProduct, the selected view and the button text. The submit button and the view model's
 * dialogEvent both lead to startPurchase. That checks the network, then either buys straight away
 * or logs in first; on a successful login, onActivityResult checks the membership expiry and
 * either finishes or buys. initView must run before initData, because only initView assigns
 * binding and viewModel.
 */
package cn.norvavio.pdf.pay.view.fill;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProviders;

import app.comment.MemberUtils;
import app.pay.model.PayProduct;
import billing.callback.PurchaseViewListener;
import cn.norvavio.pdf.pay.R;
import cn.norvavio.pdf.pay.databinding.ActivityFillSignBinding;
import cn.norvavio.pdf.pay.view.editor.fragment.PdfEditorMemberFragment;
import cn.norvavio.pdf.share.AppConfig;
import cn.norvavio.pdf.share.BaseApplication;
import cn.norvavio.pdf.share.ui.activity.BaseActivity;
import cn.norvavio.pdf.share.util.LoginHelper;
import cn.norvavio.pdf.share.util.NetworkUtil;

import com.alibaba.android.arouter.facade.annotation.Route;

/**
 * ARouter registers this activity under this path, so other modules can open it by path instead of
 * by class.
 */
@Route(path = "/subscribe/subscribe/PayActivity")
public class FillSignSubscribeActivity extends BaseActivity implements PurchaseViewListener {

    private FillSignPayViewModel viewModel;
    private ActivityFillSignBinding binding;
    /**
     * The last plan reported by the listener callbacks. It stays null until one is reported, and
     * onSubmitClick then falls back to the monthly plan's tag.
     */
    private PayProduct selectedProduct;

    public void onClickSign(View view) {
    }

    @Override
    protected void initData() {
        // Relies on initView having run first, since binding and viewModel are only
        // assigned there.
        addFragment(R.id.fl_editor_content, instantiateFragment(PdfEditorMemberFragment.class));
        observeViewModel();
        // Runs after observeViewModel so the default button text is set after checkSkuAndSubscribe and
        // restoreState.
        showDefaultState();
        setSubmitClickListener();
    }

    private void setSubmitClickListener() {
        binding.submitButton.setOnClickListener(this::onSubmitClick);
    }

    /**
     * Selecting the monthly plan here matches the monthly fallback in onSubmitClick, so the
     * highlighted plan is the one that gets bought.
     */
    private void showDefaultState() {
        setSelectionStates(true, false, false);
        viewModel.buttonText.set(getString(R.string.pdf_pay_member_permission_become_subscriber));

        Animation animScale = AnimationUtils.loadAnimation(this, R.anim.voice_button_anim);
        binding.submitButton.startAnimation(animScale);
    }

    @Override
    protected void initView() {
        binding = DataBindingUtil.setContentView(this, R.layout.activity_fill_sign_subscribe_layout);
        viewModel = ViewModelProviders.of(this).get(FillSignPayViewModel.class);
        binding.setViewModel(viewModel);
        binding.closeButton.setOnClickListener(this::onCloseClick);

        // This activity is the PurchaseViewListener whose onPurchaseClick and onPurchaseShow
        // record the chosen product.
        viewModel.setPayListener(this);
    }

    private void observeViewModel() {
        // The source is set before checkSkuAndSubscribe and restoreState run.
        viewModel.init("FillSign");

        viewModel.checkSkuAndSubscribe();
        viewModel.restoreState(getIntent().getExtras());
        // The observers are bound to this activity's lifecycle, so LiveData removes them when the
        // activity is destroyed.
        viewModel.isLoading.observe(this, this::onLoadingChanged);
        // Every emitted value finishes the activity, whether it is true or false.
        viewModel.isSuccess.observe(this, this::onFinishRequested);
        viewModel.dialogEvent.observe(this, this::onPayRequested);
    }

    private void onSubmitClick(View view) {
        if (selectedProduct == null) {
            selectedProduct = (PayProduct) binding.monthlyPlan.getTag();
        }
        // startPurchase buys from the selectedProduct field, not from its argument, so the
        // assignment above is what decides the plan.
        startPurchase(selectedProduct);
    }

    private void onLoadingChanged(Boolean bLoadingVisible) {
        if (bLoadingVisible) {
            showProgress(true);
        } else {
            hideProgress();
        }
    }

    private void onFinishRequested(Boolean bFinish) {
        finish();
    }

    private void onPayRequested(Boolean isRequestPay) {
        if (isRequestPay) {
            startPurchase(selectedProduct);
        }
    }

    @Override
    public void onPurchaseClick(View view, PayProduct payProduct) {
        // Plans are told apart by view identity: the yearly and free-trial views are matched, and
        // any other view counts as monthly.
        if (view == binding.yearlyPlan) {
            onYearlyPlanSelected(view, payProduct);
        } else if (view == binding.freeTrialPlan) {
            onFreeTrialPlanSelected(view, payProduct);
        } else {
            onMonthlyPlanSelected(view, payProduct);
        }
    }

    @Override
    public void onPurchaseShow(View view, PayProduct payProduct) {
        // Showing a plan is handled like clicking it, so the most recently shown plan becomes
        // selected until the user picks another.
        onPurchaseClick(view, payProduct);
    }

    public void onMonthlyPlanSelected(View view, PayProduct subscriptionItem) {
        selectedProduct = subscriptionItem;
        // Selection states change only when the view is not already selected, but the button text
        // is always reset.
        if (!view.isSelected()) {
            setSelectionStates(true, false, false);
        }
        viewModel.buttonText.set(getString(R.string.pdf_pay_member_permission_become_subscriber));
    }

    public void onYearlyPlanSelected(View view, PayProduct subscriptionItem) {
        selectedProduct = subscriptionItem;
        if (!view.isSelected()) {
            setSelectionStates(false, true, false);
        }
        viewModel.buttonText.set(getString(R.string.pdf_pay_member_permission_become_subscriber));
    }

    public void onFreeTrialPlanSelected(View view, PayProduct subscriptionItem) {
        selectedProduct = subscriptionItem;
        if (!view.isSelected()) {
            setSelectionStates(false, false, true);
        }
        // TextUtils.isEmpty is true for both null and "", and either case falls back to the
        // generic trial text with "3" days.
        if (TextUtils.isEmpty(viewModel.trialButtonText.get())) {
            String days = "3";
            viewModel.buttonText.set(getString(R.string.pdf_pay_editor_member_dialog_button_text, days));
        } else {
            viewModel.buttonText.set(viewModel.trialButtonText.get());
        }
    }

    private void setSelectionStates(Boolean monthlySelected, Boolean yearlySelected, Boolean freeDaysSelected) {
        binding.monthlyPlan.setSelected(monthlySelected);
        binding.yearlyPlan.setSelected(yearlySelected);
        binding.freeTrialPlan.setSelected(freeDaysSelected);
    }

    private void onCloseClick(View view) {
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Back from login: check the subscription before paying
        if (requestCode == 10003 && resultCode == RESULT_OK) {
            MemberUtils.checkPermitAsync(AppConfig.getInstance().getUserId(), new MemberUtils.PermitCheckListener() {
                @Override
                public void onExpireTime(long expireTime) {
                    // The expiry is in epoch milliseconds; for example, an expireTime of 0 is in
                    // the past, so the purchase starts.
                    boolean isSubscribed = expireTime > System.currentTimeMillis();
                    if (isSubscribed) {
                        // FillSubscribeActivity also returns 1300 after a payment or an active
                        // membership.
                        setResult(1300);
                        finish();
                    } else {
                        viewModel.startPurchase(FillSignSubscribeActivity.this, AppConfig.getInstance().getUserId(), selectedProduct);
                    }
                }

                @Override
                public void onError(String msg) {
                }
            });
        }
    }

    private void startPurchase(PayProduct skuType) {
        // Without a network the method returns before either logging in or buying.
        if (!NetworkUtil.checkNetworkAndNotify(BaseApplication.getInstance(), true)) {
            return;
        }
        if (LoginHelper.isLoggedIn()) {
            viewModel.startPurchase(this, AppConfig.getInstance().getUserId(), selectedProduct);
        } else {
            // The outcome comes back in onActivityResult under request code 10003.
            LoginHelper.loginForResult(this, 10003);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // viewModel is still null if initView never ran.
        if (viewModel != null) {
            viewModel.onDestroy();
        }
    }
}
