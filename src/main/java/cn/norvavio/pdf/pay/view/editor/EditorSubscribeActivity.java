package cn.norvavio.pdf.pay.view.editor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProviders;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import cn.norvavio.pdf.pay.R;
import cn.norvavio.pdf.pay.callback.PlanSelectListener;
import cn.norvavio.pdf.pay.databinding.EditorSubscriptionBinding;
import cn.norvavio.pdf.pay.entity.PayInfo;
import cn.norvavio.pdf.pay.entity.ProductInfo;
import cn.norvavio.pdf.pay.entity.editor.PaymentMethod;
import cn.norvavio.pdf.pay.entity.editor.SubscriptionItem;
import cn.norvavio.pdf.pay.manager.PayManager;
import cn.norvavio.pdf.pay.manager.PayUtils;
import cn.norvavio.pdf.pay.manager.SubscribeRepository;
import cn.norvavio.pdf.pay.view.editor.helper.EditorTracker;
import cn.norvavio.pdf.pay.view.editor.helper.LoginChecker;
import cn.norvavio.pdf.pay.view.editor.helper.PaymentMethodProvider;
import cn.norvavio.pdf.pay.view.editor.viewmodel.EditorSubscribeViewModel;
import cn.norvavio.pdf.pay.view.editor.adapter.PaymentMethodAdapter;
import cn.norvavio.pdf.pay.view.editor.callback.LoginCallback;
import cn.norvavio.pdf.pay.view.editor.trial.FreeTrialDialog;
import cn.norvavio.pdf.pay.view.editor.trial.TrialManager;
import cn.norvavio.pdf.pay.view.editor.fragment.ConverterFragment;
import cn.norvavio.pdf.pay.view.editor.dialog.LoadingDialog;
import cn.norvavio.pdf.pay.view.editor.dialog.MemberDialog;
import cn.norvavio.pdf.pay.view.editor.paytm.PayTmPayActivity;
import cn.norvavio.pdf.share.AppConfig;
import cn.norvavio.pdf.share.BaseApplication;
import cn.norvavio.pdf.share.analytics.EventTracker2;
import cn.norvavio.pdf.share.network.http.callback.NetworkCallback;
import cn.norvavio.pdf.share.network.http.callback.handler.DefaultCallbackHandler;
import cn.norvavio.pdf.share.adapter.BaseRecyclerAdapter;
import cn.norvavio.pdf.share.config.ConfigManager;
import cn.norvavio.pdf.share.service.vip.VipInfo;
import cn.norvavio.pdf.share.ui.activity.BaseActivity;
import cn.norvavio.pdf.share.ui.widgets.PDFTalLayout;
import cn.norvavio.pdf.share.util.LoginHelper;
import cn.norvavio.pdf.share.util.GsonUtils;
import cn.norvavio.pdf.share.util.MainThreadHandler;
import cn.norvavio.pdf.share.util.NetworkUtil;
import cn.norvavio.pdf.share.util.PrefsManager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;

import okhttp3.Call;

import java.lang.ref.SoftReference;

/**
 * 编辑器订阅界面
 */
@Route(path = "/payPay/pay/view/editor/EditorSubscribeActivity")
public class EditorSubscribeActivity extends BaseActivity implements PlanSelectListener, PDFTalLayout.OnClickSignListener, BaseRecyclerAdapter.ItemClickListener<PaymentMethod> {

    private PaymentMethodAdapter adapter;
    private EditorSubscriptionBinding binding;
    private EditorSubscribeViewModel viewModel;
    private SubscriptionItem selectedItem;
    private LoadingDialog loadingDialog;
    private String requestFromPath;

    /**
     * 检查登录状态并初始化
     */
    private void checkAndInit() {
        if (LoginChecker.check(this, new LoginCallback() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onFailure() {
                finish();
            }

            @Override
            public void onStart() {

            }
        })) {
            viewModel.isInr.set(ConfigManager.getInstance().getConfig(VipInfo.class).isINR());
            // An empty cached SKU entry means it has not been fetched yet, so query it first.
            // Otherwise go straight to loading products from the cached value.
            if (TextUtils.isEmpty(PrefsManager.getInstance().getString("editor_gp_sku_info_key", ""))) {
                loadSkuInfo();
            } else {
                viewModel.loadProducts();
            }
        }
        // Runs whether or not the login check above passed.
        initPayState();
    }

    private String getOrigin() {
        // Returns "" when there is no intent or no "origin" extra.
        return getIntent() != null && getIntent().hasExtra("origin") ? getIntent().getStringExtra("origin") : "";
    }

    private PaymentMethod buildPayTmMethod() {
        PaymentMethod newPayTmMethod = new PaymentMethod();
        newPayTmMethod.setIcon(getResources().getDrawable(R.drawable.paytm));
        newPayTmMethod.setName(getString(R.string.pdf_pay_editor_pay_method_pay_tm_pay));
        return newPayTmMethod;
    }

    /**
     * 设置订阅按钮点击事件
     */
    private void setupSubscribeButton() {
        binding.subscribeButton.setOnClickListener(this::onSubscribeClick);
    }

    /**
     * 设置支付方式列表
     */
    private void setupAdapter() {
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new PaymentMethodAdapter(this);
        adapter = new PaymentMethodAdapter(this);
        adapter.getItems().addAll(PaymentMethodProvider.getPaymentMethods(this));
        binding.recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
        PaymentMethod payTmMethod = buildPayTmMethod();
        adapter.setSelectedMethod(payTmMethod);
        viewModel.isPayTmSelected.set(TextUtils.equals(payTmMethod.getName(), getString(R.string.pdf_pay_editor_pay_method_pay_tm_pay)));
    }


    private void initPayState() {
        viewModel.loadPaymentInfo();
        setupAdapter();
    }

    /**
     * querySkuInfo
     */
    private void loadSkuInfo() {
        showProgress(true);
        SubscribeRepository.querySkuInfo(new NetworkCallback<ProductInfo.ProductListResult>(new DefaultCallbackHandler()) {
            @Override
            public void onSuccess(ProductInfo.ProductListResult skuInfo) {
                // Hand off to the main thread before touching the progress UI and the view model.
                MainThreadHandler.getInstance().post(() -> {
                    handleSkuInfo(skuInfo);
                });
            }

            @Override
            public void onError(Call what, Exception e) {
                // On either failure path nothing is cached and loadProducts is not called, so the
                // next open queries again.
                super.onException(what, e);
                hideProgress();
            }

            @Override
            public void onFailure(Call what, int errorCode) {
                hideProgress();
            }

            private void handleSkuInfo(ProductInfo.ProductListResult skuInfo) {
                // 缓存起来
                PrefsManager.getInstance().putString("editor_gp_sku_info_key", GsonUtils.toJson(skuInfo));
                hideProgress();
                // 加载完成，开始加载 Products
                viewModel.loadProducts();
            }
        });
    }

    private void initSubscribeViews() {
        updateTabSelection(true, false, false);
        viewModel.buttonText.set(getString(R.string.editor_pay_subscribe_text));

        Animation animation = AnimationUtils.loadAnimation(this, R.anim.voice_button_anim);
        binding.subscribeButton.startAnimation(animation);
    }

    /**
     * 打开订阅界面，支付流程结束的本地广播到达时执行 onPayFinish
     */
    public static void start(Context context, Runnable onPayFinish, String origin) {
        // The callback is held only softly, so the receiver, which outlives this activity on the
        // application context, does not keep it reachable; if it has been cleared, nothing runs
        // when the broadcast arrives.
        SoftReference<Runnable> callbackRef = new SoftReference<>(onPayFinish);
        LocalBroadcastManager.getInstance(context.getApplicationContext()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context receiverContext, Intent intent) {
                // Unregister first so each start() call runs its callback at most once. Every
                // receiver still registered reacts to the same broadcast, so two start() calls
                // both fire on one finish.
                LocalBroadcastManager.getInstance(receiverContext.getApplicationContext()).unregisterReceiver(this);
                if (callbackRef.get() != null) {
                    callbackRef.get().run();
                }
                callbackRef.clear();
            }
        }, new IntentFilter("local_broadcast_pay_finish"));
        ARouter.getInstance().build("/payPay/pay/view/editor/EditorSubscribeActivity").withString("origin", origin)
                .withBoolean("intent_no_request_permissions", false).navigation(context);
    }

    @Override
    protected void initContentView() {
        binding = DataBindingUtil.setContentView(this, R.layout.activity_pdf_pay_editor_subscription_layout);
        viewModel = ViewModelProviders.of(this).get(EditorSubscribeViewModel.class);
        // May be null here, while getOrigin() returns "" when the extra is absent.
        viewModel.setOrigin(getIntent().getStringExtra("origin"));
        binding.setViewModel(viewModel);
        requestFromPath = getIntent().getStringExtra("request_from_path");
        // Falls back to "me_subscription" when the extra is missing or empty.
        if (TextUtils.isEmpty(getIntent().getStringExtra("request_from_path"))) {
            requestFromPath = "me_subscription";
        }
        viewModel.setRequestFromPath(requestFromPath);
        checkAndInit();
        viewModel.bindActivity(this);

        viewModel.loadingState.observe(this, this::handleLoading);
        viewModel.finishState.observe(this, this::handleFinish);
        viewModel.pendingPurchaseState.observe(this, this::handlePendingPurchase);
        viewModel.getShowMemberDialogState().observe(this, this::showMemberDialog);
        viewModel.getShowLoadingState().observe(this, this::showLoadingDialog);
        viewModel.payTmUrlState.observe(this, this::openPayTmPay);

        EditorTracker.Session tracker = EditorTracker.instance;
        // Begins the tracker session that trackExit in onDestroy closes.
        tracker.getTracker().begin();
        tracker.getTracker().trackPageView(getOrigin(), "");
    }

    @Override
    protected void initViews() {
        addFragment(R.id.fl_editor_content, getFragment(ConverterFragment.class));

        binding.closeButton.setOnClickListener(this::onCloseClick);
        ConfigManager.getInstance().getConfig(VipInfo.class).ismFirstTrial();
        if (!AppConfig.getInstance().isGuideShown()) {
            AppConfig.getInstance().setGuideShown(true);
        }
        initSubscribeViews();
        setupSubscribeButton();
        viewModel.initialize();
    }

    @Override
    protected void initImmersionBar(ImmersionBar mImmersionBar) {
        // Skips bar setup when the binding has not been created yet.
        if (binding != null) {
            mImmersionBar.titleBar(binding.titleBar)
                    .hideBar(BarHide.FLAG_HIDE_NAVIGATION_BAR)
                    .fullScreen(true);
        }
    }

    @Override
    protected boolean enableSwipeBack() {
        return false;
    }

    /*
        订阅界面的tab切换
     */
    @Override
    public void onSkuSelected(View skuSelectedView, SubscriptionItem skuItem) {
        selectedItem = skuItem;
        // Tabs are reset only when the tapped view is not already selected. The chosen item and
        // button text are updated either way.
        if (!skuSelectedView.isSelected()) {
            updateTabSelection(true, false, false);
        }
        viewModel.buttonText.set(getString(R.string.editor_pay_subscribe_text));
    }

    public void doPurchase(SubscriptionItem skuItem) {
        if (viewModel == null) {
            return;
        }
        // INR purchase only when PayTm is the selected method and VipInfo reports INR. Every other
        // combination uses the regular SKU purchase.
        if (viewModel.isPayTmSelected != null && viewModel.isPayTmSelected.get() && ConfigManager.getInstance().getConfig(VipInfo.class).isINR()) {
            // 印度-->印度，支付 INR
            viewModel.purchaseSkuInr(this, skuItem);
        } else {
            viewModel.purchaseSku(this, skuItem);
        }
    }

    @Override
    public void onMonthlySelected(View monthlySelectedView, SubscriptionItem monthlySelectedItem) {
        selectedItem = monthlySelectedItem;
        if (!monthlySelectedView.isSelected()) {
            updateTabSelection(false, false, true);
        }
        viewModel.buttonText.set(getString(R.string.editor_pay_subscribe_text));
    }

    @Override
    public void onYearlySelected(View yearlySelectedView, SubscriptionItem yearlySelectedItem) {
        selectedItem = yearlySelectedItem;
        if (!yearlySelectedView.isSelected()) {
            updateTabSelection(false, true, false);
        }
        // Prefer the loaded price text. Until it arrives, use the member-dialog label formatted
        // with "3".
        if (!TextUtils.isEmpty(viewModel.priceText.get())) {
            viewModel.buttonText.set(viewModel.priceText.get());
        } else {
            viewModel.buttonText.set(getString(R.string.pdf_pay_editor_member_dialog_button_text, "3"));
        }
    }

    /*
        选择支付方式
     */
    @Override
    public void onPaymentMethodClick(PaymentMethod itemData, View v, int position) {
        adapter.setSelectedMethod(itemData);
        viewModel.isPayTmSelected.set(TextUtils.equals(itemData.getName(), getString(R.string.pdf_pay_editor_pay_method_pay_tm_pay)));
    }

    @Override
    public void onPaymentMethodLongClick(PaymentMethod itemData, View v, int position) {
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 10009 marks a return from the purchase flow. Record the time before notifying the view
        // model.
        if (requestCode == 10009) {
            viewModel.lastPurchaseTime = System.currentTimeMillis();
            viewModel.onPurchaseReturn();
        } else if (requestCode == 10003) {
            // 10003 is the login request code used in startPurchase. After a successful login, a
            // logged-in user leaves with 10087; otherwise the purchase is retried with the item
            // chosen before login.
            if (resultCode == RESULT_OK) {
                if (LoginChecker.isLoggedIn()) {
                    // 10087 is the same result code that finishWithResult and handleFinish set on
                    // success.
                    setResult(10087);
                    finish();
                } else {
                    if (viewModel != null && selectedItem != null) {
                        doPurchase(selectedItem);
                    }
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (viewModel != null) {
            viewModel.release();
        }

        EditorTracker.instance.getTracker().trackExit("close_btn", getOrigin());
        // Sent unconditionally on every destroy, success or not, so the callback passed to start()
        // runs however the screen ends.
        LocalBroadcastManager.getInstance(getApplication()).sendBroadcast(new Intent("local_broadcast_pay_finish"));
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, not only the first, with request code 22372.
        requestPermissions();
    }

    @Override
    public void onClickSign(View signContent) {

    }

    @Override
    public void onDialogAction(int action) {

    }


    private void onSubscribeClick(View view) {
        if (selectedItem == null) {
            // With no tab chosen yet, use the item stored as the tabSku tag. That may still be
            // null, in which case a null skuId is tracked and null is passed on to the purchase.
            selectedItem = (SubscriptionItem) binding.tabSku.getTag();
        }
        String skuId = null != selectedItem ? selectedItem.skuId : null;
        EditorTracker.instance.getTracker().trackSubscribeClick("subscription_btn", getOrigin(), "", skuId);
        startPurchase(selectedItem);
    }

    /*
        关闭订阅界面
     */
    private void onCloseClick(View view) {
        onCloseRequested();
    }

    private void finishWithResult(boolean isSuccess) {
        if (isSuccess) {
            setResult(10087);
        }
        finish();
    }

    private void handleFinish(Boolean success) {
        if (success) {
            setResult(10087);
        }
        finish();
    }

    private void onPaymentMethodChanged(String methodName) {
        viewModel.isPayTmSelected.set(TextUtils.equals(methodName, getString(R.string.pdf_pay_editor_pay_method_pay_tm_pay)));
    }

    private void handleLoading(Boolean loading) {
        if (loading) {
            showProgress(true);
        } else {
            hideProgress();
        }
    }

    private void handlePendingPurchase(Boolean success) {
        if (success) {
            viewModel.resumePending(this);
        }
    }

    /*
        弹支付框
     */
    private void showMemberDialog(Boolean show) {
        // No member dialog while the loading dialog is up.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            return;
        }
        if (PayManager.getInstance().isMemberDialogPending() && PayUtils.shouldShowMemberDialog()) {
            // Clear the pending flag before showing, so one pending request shows the dialog only
            // once.
            PayManager.getInstance().setMemberDialogPending(false);
            MemberDialog memberDialog = new MemberDialog(this);
            memberDialog.setOrigin(getOrigin());
            memberDialog.setCloseOnBack(true);
            memberDialog.setOnResultListener(this::finishWithResult);
            memberDialog.setOnMethodChangedListener(this::onPaymentMethodChanged);
            memberDialog.show();
        }
    }

    /*
        loading
     */
    private void showLoadingDialog(Boolean show) {
        // The show value is not read. Every emission clears PayManager's loading state and opens a
        // new dialog, replacing the stored reference.
        PayManager.getInstance().clearLoading();
        loadingDialog = new LoadingDialog(this);
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.show();
    }

    /*
        通过paytm额支付界面
     */
    private void openPayTmPay(String payTmUrl) {
        // An empty or null URL opens nothing.
        if (!TextUtils.isEmpty(payTmUrl)) {
            PayTmPayActivity.start(this, payTmUrl, getString(R.string.pdf_pay_editor_pay_method_pay_tm_pay));
        }
    }

    private void requestPermissions() {
        EventTracker2.getInstance().track(this, 22372);
    }

    private void onCloseRequested() {
        EditorTracker.instance.getTracker().trackClick("close_btn", getOrigin(), "");
        PayInfo payInfo = GsonUtils.fromJson(AppConfig.getInstance().getTrialStatusJson(), PayInfo.class);
        // The free-trial dialog is offered only when a local free trial exists, the stored user
        // info parses, and its free-trial flag is false. Otherwise close at once.
        if (ConfigManager.getInstance().getConfig(VipInfo.class).ismLocalFreeTrial() && payInfo != null && !payInfo.isFreeTrialFlag()) {
            // Marked as shown before the dialog appears.
            TrialManager.getInstance().markShown();
            FreeTrialDialog dialog = new FreeTrialDialog(this);
            dialog.show();
            dialog.setOnActionListener(new FreeTrialDialog.ActionListener() {
                @Override
                public void onConfirm() {
                    // Both confirm and cancel close the screen.
                    finish();
                }

                @Override
                public void onCancel() {
                    finish();
                }

                @Override
                public void onStart() {
                }

                @Override
                public void onDismiss() {

                }
            });
        } else {
            finish();
        }
    }

    /**
     * Argument order is testA → tabSku, testC → tabYearly, testB → tabMonthly. Monthly therefore
     * passes (false, false, true), yearly (false, true, false).
     */
    private void updateTabSelection(boolean testA, boolean testC, boolean testB) {
        binding.tabSku.setSelected(testA);
        binding.tabYearly.setSelected(testC);
        binding.tabMonthly.setSelected(testB);
    }

    private void startPurchase(SubscriptionItem skuItem) {
        // Without network nothing is tracked and no login or purchase starts.
        if (!NetworkUtil.checkNetworkAndNotify(BaseApplication.getInstance(), true)) {
            return;
        }
        if (LoginHelper.isLoggedIn()) {
            doPurchase(skuItem);
        } else {
            EditorTracker.instance.getTracker().trackClick("login_btn", getOrigin(), "");
            // A value of 1 uses login type 1. Both branches use request code 10003, which
            // onActivityResult handles.
            if (ConfigManager.getInstance().getConfig(VipInfo.class).getVipLoginSingle() == 1) {
                LoginHelper.loginForResult(this, 10003);
            } else {
                LoginHelper.loginForResult(this, 10003);
            }
        }
    }
}
