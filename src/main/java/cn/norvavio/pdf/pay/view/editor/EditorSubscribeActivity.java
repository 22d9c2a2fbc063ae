/*
 * Runs the editor subscription screen, where the user picks a product tab and a payment method and
 * then buys through the view model. start() registers a one-shot local receiver for the pay-finish
 * broadcast and opens this activity via ARouter. initView binds the layout, prepares the view
 * model, loads SKU data from cache or network before refreshing billing, fills the payment-method
 * list and wires LiveData observers that drive progress, dialogs, PayTm pages and finishing. Tab
 * callbacks store selectedItem, which the subscribe button hands to startPurchase; the
 * isPayTmSelected flag, written by list clicks and the member dialog, picks the purchase path in
 * doPurchase. onDestroy sends the pay-finish broadcast, which runs the callback passed to start().
 */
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
import android.support.v7.widget.LinearLayoutManager;

import app.bridge.DefaultServiceLocator;
import app.comment.MemberUtils;
import app.comment.SkuUtils;
import app.pay.dialog.FreeTrialDialogHelper;
import app.pay.dialog.NoLoginTipDialog;
import app.pay.model.IconItem;
import app.pay.model.PayProduct;
import billing.callback.PurchaseViewListener;
import cn.norvavio.pdf.pay.R;
import cn.norvavio.pdf.pay.databinding.EditorSubscriptionBinding;
import cn.norvavio.pdf.pay.entity.SkuInfo;
import cn.norvavio.pdf.pay.entity.TrialStatus;
import cn.norvavio.pdf.pay.manager.PayManager;
import cn.norvavio.pdf.pay.view.editor.helper.EditorTracker;
import cn.norvavio.pdf.pay.view.editor.helper.PaymentMethodProvider;
import cn.norvavio.pdf.pay.view.editor.util.EditorPayUtil;
import cn.norvavio.pdf.pay.view.editor.util.LoginChecker;
import cn.norvavio.pdf.pay.view.editor.vm.PDFEditorSubscriptionViewModel;
import cn.norvavio.pdf.pay.view.editor.adapter.PaymentMethodAdapter;
import cn.norvavio.pdf.pay.view.editor.callback.LoginCallback;
import cn.norvavio.pdf.pay.view.editor.fragment.PdfEditorMemberFragment;
import cn.norvavio.pdf.pay.view.editor.dialog.MemberDialog;
import cn.norvavio.pdf.pay.view.editor.paytm.PayTmPayActivity;
import cn.norvavio.pdf.share.AppConfig;
import cn.norvavio.pdf.share.BaseApplication;
import cn.norvavio.pdf.share.analytics.EventTracker2;
import cn.norvavio.pdf.share.adapter.BaseRecyclerAdapter;
import cn.norvavio.pdf.share.config.ConfigManager;
import cn.norvavio.pdf.share.service.vip.VipInfo;
import cn.norvavio.pdf.share.ui.activity.BaseActivity;
import cn.norvavio.pdf.share.ui.widgets.PDFTalLayout;
import cn.norvavio.pdf.share.ui.widgets.view.progress.LoadingDialog;
import cn.norvavio.pdf.share.util.LoginHelper;
import cn.norvavio.pdf.share.util.GsonUtils;
import cn.norvavio.pdf.share.util.MainThreadHandler;
import cn.norvavio.pdf.share.util.NetworkUtil;
import net.melsatia.JsonCallback;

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
public class EditorSubscribeActivity extends BaseActivity implements PurchaseViewListener, PDFTalLayout.OnClickSignListener, BaseRecyclerAdapter.ItemClickListener<IconItem> {

    private PaymentMethodAdapter adapter;
    private EditorSubscriptionBinding binding;
    private PDFEditorSubscriptionViewModel viewModel;
    /**
     * Product from the most recent tab callback; while still null, onSubscribeClick falls back to
     * the tag stored on tabSku.
     */
    private PayProduct selectedItem;
    /**
     * Latest dialog built by showLoadingDialog; while it is showing, showMemberDialog returns
     * without doing anything.
     */
    private LoadingDialog loadingDialog;
    /**
     * Entry path handed to viewModel.init; defaults to "me_subscription" when the intent extra is
     * null or empty.
     */
    private String requestFromPath;

    /**
     * 检查登录状态并初始化
     */
    private void checkAndInit() {
        // Currency and SKU loading run only when checkLogin returns true; a failed login finishes
        // the activity, and initPayState runs in every case.
        if (LoginChecker.checkLogin(this, new LoginCallback() {
            @Override
            public void onLoginSuccess() {

            }

            @Override
            public void onLoginFailed() {
                finish();
            }

            @Override
            public void onCancel() {

            }
        })) {
            viewModel.isInr.set(ConfigManager.getInstance().getConfig(VipInfo.class).isINR());
            // A cached response for this group skips the network query and goes straight to
            // refreshBilling; otherwise loadSkuInfo fetches, caches and then refreshes.
            if (SkuUtils.loadCachedResponse(viewModel.getGroupName()) == null) {
                loadSkuInfo();
            } else {
                viewModel.refreshBilling();
            }
        }
        initPayState();
    }

    /**
     * Returns "" when there is no intent or no "origin" extra, so the tracking calls never receive
     * null from here.
     */
    private String getOrigin() {
        return getIntent() != null && getIntent().hasExtra("origin") ? getIntent().getStringExtra("origin") : "";
    }

    /**
     * Builds a new item from the PayTm icon and string resource instead of taking one from the
     * adapter's list.
     */
    private IconItem buildPayTmMethod() {
        IconItem newPayTmMethod = new IconItem();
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
        // The list holds whatever methods the provider returns for this context.
        adapter.getItems().addAll(PaymentMethodProvider.getPaymentMethods(this));
        binding.recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
        // The starting selection is the PayTm item; its name comes from the same string resource
        // the comparison below uses, so isPayTmSelected starts out true.
        IconItem payTmMethod = buildPayTmMethod();
        adapter.setSelectedMethod(payTmMethod);
        viewModel.isPayTmSelected.set(TextUtils.equals(payTmMethod.getName(), getString(R.string.pdf_pay_editor_pay_method_pay_tm_pay)));
    }


    /**
     * Payment info is requested from the view model before the method list is built and its
     * selection set.
     */
    private void initPayState() {
        viewModel.loadPaymentInfo();
        setupAdapter();
    }

    /**
     * querySkuInfo
     */
    private void loadSkuInfo() {
        // Each callback path hides this progress again: success through handleSkuInfo, plus
        // onError and onFailure.
        showProgress(true);
        MemberUtils.queryApplicationScene(new JsonCallback<SkuInfo.SkuListResponse>(new DefaultServiceLocator()) {
            @Override
            public void onResponse(SkuInfo.SkuListResponse skuInfo) {
                // Handling is posted to the main thread so caching, hiding progress and refreshing
                // billing all happen there.
                MainThreadHandler.getInstance().post(() -> {
                    handleSkuInfo(skuInfo);
                });
            }

            @Override
            public void onError(Call what, Exception e) {
                // On error or failure only the progress is hidden; nothing is cached and
                // refreshBilling is not called.
                super.onError(what, e);
                hideProgress();
            }

            @Override
            public void onFailure(Call what, int errorCode) {
                hideProgress();
            }

            private void handleSkuInfo(SkuInfo.SkuListResponse skuInfo) {
                // 缓存起来
                SkuUtils.cacheResponse(viewModel.getGroupName(), skuInfo);
                hideProgress();
                // 加载完成，开始加载 Products
                viewModel.refreshBilling();
            }
        });
    }

    private void initSubscribeViews() {
        // Starts with the SKU tab selected and the other two cleared, the plain subscribe text on
        // the button and the button animation running.
        updateTabSelection(true, false, false);
        viewModel.buttonText.set(getString(R.string.editor_pay_subscribe_text));

        Animation animation = AnimationUtils.loadAnimation(this, R.anim.voice_button_anim);
        binding.subscribeButton.startAnimation(animation);
    }

    /**
     * 打开订阅界面，支付流程结束的本地广播到达时执行 onPayFinish
     */
    public static void start(Context context, Runnable onPayFinish, String origin) {
        // The runnable is held only softly, so if memory pressure clears it before the broadcast
        // arrives, nothing runs.
        SoftReference<Runnable> callbackRef = new SoftReference<>(onPayFinish);
        // Registered on the application context so it outlives this call; each start() adds
        // another receiver, and one pay-finish broadcast reaches every receiver still registered.
        LocalBroadcastManager.getInstance(context.getApplicationContext()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context receiverContext, Intent intent) {
                // Unregisters on the first broadcast, so each receiver runs its callback at most
                // once.
                LocalBroadcastManager.getInstance(receiverContext.getApplicationContext()).unregisterReceiver(this);
                if (callbackRef.get() != null) {
                    callbackRef.get().run();
                }
                // Clearing after the run drops the reference to the runnable.
                callbackRef.clear();
            }
        }, new IntentFilter("local_broadcast_pay_finish"));
        // The path must match the @Route annotation on this class for navigation to reach it.
        ARouter.getInstance().build("/payPay/pay/view/editor/EditorSubscribeActivity").withString("origin", origin)
                .withBoolean("intent_no_request_permissions", false).navigation(context);
    }

    @Override
    protected void initView() {
        // Binding and view model are created first because checkAndInit and setupAdapter use both.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_pdf_pay_editor_subscription_layout);
        viewModel = ViewModelProviders.of(this).get(PDFEditorSubscriptionViewModel.class);
        viewModel.setOrderSource(getIntent().getStringExtra("origin"));
        binding.setViewModel(viewModel);
        requestFromPath = getIntent().getStringExtra("request_from_path");
        if (TextUtils.isEmpty(getIntent().getStringExtra("request_from_path"))) {
            requestFromPath = "me_subscription";
        }
        // init gets the resolved entry path before checkAndInit starts loading data.
        viewModel.init(requestFromPath);
        checkAndInit();
        viewModel.setPayListener(this);

        // Each observer is tied to this activity's lifecycle and maps one view-model state onto a
        // UI action here.
        viewModel.isLoading.observe(this, this::handleLoading);
        viewModel.isSuccess.observe(this, this::handleFinish);
        viewModel.pendingPurchaseState.observe(this, this::handlePendingPurchase);
        viewModel.getCancelLiveData().observe(this, this::showMemberDialog);
        viewModel.getShowLoadingState().observe(this, this::showLoadingDialog);
        viewModel.payTmUrlState.observe(this, this::openPayTmPay);

        // The shared tracker session is begun before the page view is recorded with the origin.
        EditorTracker.Session tracker = EditorTracker.instance;
        tracker.getTracker().begin();
        tracker.getTracker().trackPageView(getOrigin(), "");
    }

    @Override
    protected void initData() {
        addFragment(R.id.fl_editor_content, instantiateFragment(PdfEditorMemberFragment.class));

        binding.closeButton.setOnClickListener(this::onCloseClick);
        ConfigManager.getInstance().getConfig(VipInfo.class).ismFirstTrial();
        // The guide-shown flag is set once and stays true afterwards.
        if (!AppConfig.getInstance().isGuideShown()) {
            AppConfig.getInstance().setGuideShown(true);
        }
        // Tab state and animation are set, then the subscribe click handler, and finally the view
        // model is initialized.
        initSubscribeViews();
        setupSubscribeButton();
        viewModel.initialize();
    }

    @Override
    protected void configureImmersionBar(ImmersionBar mImmersionBar) {
        // Does nothing until binding exists, since the title bar view comes from it.
        if (binding != null) {
            mImmersionBar.titleBar(binding.titleBar)
                    .hideBar(BarHide.FLAG_HIDE_NAVIGATION_BAR)
                    .fullScreen(true);
        }
    }

    protected boolean enableSwipeBack() {
        return false;
    }

    /*
        订阅界面的tab切换
     */
    @Override
    public void onPurchaseClick(View view, PayProduct payProduct) {
        // Tabs are matched by view identity; any view other than the yearly or monthly tab is
        // handled as the SKU tab.
        if (view == binding.tabYearly) {
            onYearlySelected(view, payProduct);
        } else if (view == binding.tabMonthly) {
            onMonthlySelected(view, payProduct);
        } else {
            onSkuSelected(view, payProduct);
        }
    }

    @Override
    public void onPurchaseShow(View view, PayProduct payProduct) {
        // A shown product is handled exactly like a click, so showing one also selects it and
        // updates the button text.
        onPurchaseClick(view, payProduct);
    }

    public void onSkuSelected(View skuSelectedView, PayProduct skuItem) {
        selectedItem = skuItem;
        // selectedItem is always replaced, but the tab states change only when this view is not
        // already selected.
        if (!skuSelectedView.isSelected()) {
            updateTabSelection(true, false, false);
        }
        viewModel.buttonText.set(getString(R.string.editor_pay_subscribe_text));
    }

    public void doPurchase(PayProduct skuItem) {
        if (viewModel == null) {
            return;
        }
        // The INR path needs both the PayTm method selected and an INR config; for example, PayTm
        // chosen with a non-INR config goes through startPurchase with the user id.
        if (viewModel.isPayTmSelected != null && viewModel.isPayTmSelected.get() && ConfigManager.getInstance().getConfig(VipInfo.class).isINR()) {
            // 印度-->印度，支付 INR
            viewModel.purchaseSkuInr(this, skuItem);
        } else {
            viewModel.startPurchase(this, AppConfig.getInstance().getUserId(), skuItem);
        }
    }

    public void onMonthlySelected(View monthlySelectedView, PayProduct monthlySelectedItem) {
        selectedItem = monthlySelectedItem;
        if (!monthlySelectedView.isSelected()) {
            updateTabSelection(false, false, true);
        }
        viewModel.buttonText.set(getString(R.string.editor_pay_subscribe_text));
    }

    public void onYearlySelected(View yearlySelectedView, PayProduct yearlySelectedItem) {
        selectedItem = yearlySelectedItem;
        if (!yearlySelectedView.isSelected()) {
            updateTabSelection(false, true, false);
        }
        // The yearly button shows the view model's price text when present, otherwise the dialog
        // button text formatted with "3".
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
    public void onItemClick(IconItem itemData, View v, int position) {
        // The PayTm flag follows the clicked item's name, so choosing any other method clears it.
        adapter.setSelectedMethod(itemData);
        viewModel.isPayTmSelected.set(TextUtils.equals(itemData.getName(), getString(R.string.pdf_pay_editor_pay_method_pay_tm_pay)));
    }

    @Override
    public void onItemLongClick(IconItem itemData, View v, int position) {
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For request 10009 the return time is recorded before the view model handles the return
        // from purchase.
        if (requestCode == 10009) {
            viewModel.lastPurchaseTime = System.currentTimeMillis();
            viewModel.onPurchaseReturn();
        } else if (requestCode == 10003) {
            // Request 10003 is the login launched by startPurchase; only RESULT_OK is acted on,
            // either finishing with 10087 or retrying doPurchase with the stored product.
            if (resultCode == RESULT_OK) {
                if (LoginHelper.isLoggedIn()) {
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
        // On destroy the exit is tracked and the pay-finish broadcast fires every receiver
        // registered by start().
        super.onDestroy();
        if (viewModel != null) {
            viewModel.onDestroy();
        }

        EditorTracker.instance.getTracker().trackExit("close_btn", getOrigin());
        LocalBroadcastManager.getInstance(getApplication()).sendBroadcast(new Intent("local_broadcast_pay_finish"));
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, not only the first.
        requestPermissions();
    }

    @Override
    public void onClickSign(View signContent) {

    }

    public void onDialogAction(int action) {

    }


    private void onSubscribeClick(View view) {
        if (selectedItem == null) {
            // The fallback tag can also be null, in which case a null skuId is tracked and null is
            // passed on to startPurchase.
            selectedItem = (PayProduct) binding.tabSku.getTag();
        }
        String skuId = null != selectedItem ? selectedItem.productId : null;
        EditorTracker.instance.getTracker().trackSubscribeClick("subscription_btn", getOrigin(), "", skuId);
        startPurchase(selectedItem);
    }

    /*
        关闭订阅界面
     */
    private void onCloseClick(View view) {
        onCloseRequested();
    }

    /**
     * Used as the member dialog's result listener: 10087 is set only on success, and the activity
     * finishes in both cases.
     */
    private void finishWithResult(boolean isSuccess) {
        if (isSuccess) {
            setResult(10087);
        }
        finish();
    }

    /**
     * Same result handling as finishWithResult, driven by the view model's isSuccess state.
     */
    private void handleFinish(Boolean success) {
        if (success) {
            setResult(10087);
        }
        finish();
    }

    /**
     * Lets the member dialog keep the PayTm flag in sync with the method chosen inside it.
     */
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

    /**
     * Only a true value resumes the pending purchase; false is ignored.
     */
    private void handlePendingPurchase(Boolean success) {
        if (success) {
            viewModel.resumePending(this);
        }
    }

    /*
        弹支付框
     */
    private void showMemberDialog(Boolean show) {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            return;
        }
        // The dialog needs the manager's pending flag and canPurchase; clearing the flag first
        // means later emissions show nothing until it is set again.
        if (PayManager.getInstance().isMemberDialogPending() && EditorPayUtil.canPurchase()) {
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
        // The show value is not read. Every emission clears the progress spinner and opens a
        // new dialog, replacing the stored reference.
        hideProgress();
        loadingDialog = new LoadingDialog.Builder().setContext(this).build();
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.show();
    }

    /*
        通过paytm额支付界面
     */
    private void openPayTmPay(String payTmUrl) {
        // Null or empty URLs are ignored, so only a real URL opens the PayTm page.
        if (!TextUtils.isEmpty(payTmUrl)) {
            PayTmPayActivity.start(this, payTmUrl, getString(R.string.pdf_pay_editor_pay_method_pay_tm_pay));
        }
    }

    private void requestPermissions() {
        EventTracker2.getInstance().track(this, 22372);
    }

    private void onCloseRequested() {
        EditorTracker.instance.getTracker().trackClick("close_btn", getOrigin(), "");
        // The stored trial status JSON is parsed each time; when it parses to null the tip dialog
        // is skipped and the activity just finishes.
        TrialStatus payInfo = GsonUtils.fromJson(AppConfig.getInstance().getTrialStatusJson(), TrialStatus.class);
        // The tip dialog appears only with local free trial enabled and a parsed status whose
        // free-trial flag is false; it is marked shown before display.
        if (ConfigManager.getInstance().getConfig(VipInfo.class).ismLocalFreeTrial() && payInfo != null && !payInfo.isFreeTrialFlag()) {
            FreeTrialDialogHelper.getInstance().markShown();
            NoLoginTipDialog dialog = new NoLoginTipDialog(this);
            dialog.show();
            dialog.setOnActionListener(new NoLoginTipDialog.ActionListener() {
                @Override
                public void onConfirm() {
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
     * Argument order is SKU tab, yearly tab, monthly tab, not the order of the names.
     */
    private void updateTabSelection(boolean testA, boolean testC, boolean testB) {
        binding.tabSku.setSelected(testA);
        binding.tabYearly.setSelected(testC);
        binding.tabMonthly.setSelected(testB);
    }

    private void startPurchase(PayProduct skuItem) {
        // Without a network the helper notifies the user and the purchase is dropped.
        if (!NetworkUtil.checkNetworkAndNotify(BaseApplication.getInstance(), true)) {
            return;
        }
        if (LoginHelper.isLoggedIn()) {
            doPurchase(skuItem);
        } else {
            // When not logged in the product is not bought now; login returns through
            // onActivityResult with request 10003, where the purchase may be retried.
            EditorTracker.instance.getTracker().trackClick("login_btn", getOrigin(), "");
            if (ConfigManager.getInstance().getConfig(VipInfo.class).getVipLoginSingle() == 1) {
                LoginHelper.loginForResult(this, 10003);
            } else {
                LoginHelper.loginForResult(this, 10003);
            }
        }
    }
}
