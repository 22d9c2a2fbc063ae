/*
 * Base of the member-centre pages: it shows the user's name and avatar, restores purchases and
 * colours the member card. onViewCreated loads user info, wires three click listeners and creates
 * a Google pay controller with this fragment as its UI callback. onStart asks the subclass to
 * refresh subscription state, and a successful payment calls the subclass's fetchData. Loading
 * dialogs are shown and dismissed by casting the host activity to MemberCenterActivity. Button
 * actions are forwarded to the TaskCallback the host sets through setAdapter.
 */
package app.subscription;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import app.ui.base.BaseBindingFragment;

import app.binding2.BaseHomeBinding;

import billing.callback.PayStateListener;

import callback2.TaskCallback;

import app.context.ContextHolder;

import pay.google.GooglePayController;

import cn.norvavio.pdf.pay.R;
import cn.norvavio.pdf.pay.view.common.center.MemberCenterActivity;
import cn.norvavio.pdf.share.database.items.userItems.UserInfoItem;
import cn.norvavio.pdf.share.util.ImageLoader;
import cn.norvavio.pdf.share.util.LoginHelper;
import cn.norvavio.pdf.share.util.NetworkUtil;
import cn.norvavio.pdf.share.AppPreferences;

import app.analytics.EventLogger;

import userinfo.UserInfoManager;

/**
 * 订阅页面基类，负责用户信息展示、购买恢复与会员卡背景。
 */
public  abstract class BaseSubscriptionFragment extends BaseBindingFragment<BaseHomeBinding> implements  PayStateListener {

    /**
     * Set by the host through setAdapter; the login and refresh clicks do nothing while it is
     * null.
     */
    protected TaskCallback adapter;
    /**
     * Created in onViewCreated with this fragment as its UI callback, and released in onDestroy.
     */
    private GooglePayController presenter;

    /**
     * Subclasses override this and call super first, then add or adjust their own listeners.
     */
    public void bindClickListeners() {
        binding.orderView.setOnClickListener(v -> onLoginClick(v));
        binding.subscriptionPrivilegeView.setOnClickListener(v -> onRefreshClick(v));
        binding.reBuyView.setOnClickListener(v -> onContactClick(v));
    }

    /**
     * Requires a network connection, then reports this page's tag through the adapter's onFailure.
     */
    private void onLoginClick(View view) {
        if (!NetworkUtil.checkNetworkAndNotify(ContextHolder.getContext(), true)) {
            return;
        }
        if (adapter != null) {
            adapter.onFailure(getFragmentTag());
        }
    }

    private void onRefreshClick(View view) {
        if (adapter != null) {
            adapter.onFinish();
        }
    }

    /**
     * Restore needs both a stored session id and an account email. If either is missing, the login
     * flow starts with request code 10002 instead.
     */
    private void onContactClick(View view) {
        if (!NetworkUtil.checkNetworkAndNotify(ContextHolder.getContext(), true)) {
            return;
        }
        String account = AppPreferences.getInstance().getAccountEmail();
        if (TextUtils.isEmpty(AppPreferences.getInstance().getWpsSid()) || TextUtils.isEmpty(account)) {
            LoginHelper.loginForResult(getActivity(), 10002);
        } else {
            presenter.startRestore(getActivity(), account);
        }
    }

    /**
     * A null item leaves the current name and avatar in place.
     */
    private void showUserInfo(final UserInfoItem item) {
        if (item == null) {
            return;
        }
        binding.userNameView.setText(item.getNickName());
        ImageLoader.loadUrlWithOptions(getActivity(), item.getPic(), binding.userHeaderView,
                ImageLoader.cacheOptions());
    }

    /**
     * Despite its name, it only logs a screen event, once per onResume.
     */
    private void openLoginPage() {
        EventLogger.getInstance().showScreen(getActivity(), 22371);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_pdf_order_main_layout;
    }

    /**
     * Pay-state callback: shows the host's loading dialog while a purchase is running.
     */
    @Override
    public void onStart2() {
        if (getActivity() != null) {
            ((MemberCenterActivity) getActivity()).showLoadingDialog(true);
        }
    }

    @Override
    public void onRequest() {

    }

    @Override
    public void onSuccessState() {

    }

    /**
     * Dismisses the dialog opened by onStart2; the error code and message are not used here.
     */
    @Override
    public void onPayFailed(int errorCode, String msg) {
        if (getActivity() != null) {
            ((MemberCenterActivity) getActivity()).dismissDialog();
        }
    }

    /**
     * Logged in, user info loads asynchronously by email and is shown by showUserInfo. Otherwise a
     * sign-in prompt and a centre-cropped default avatar, with resource disk caching, are shown.
     * Subclasses extend it to toggle their own views.
     */
    public void loadUserInfo() {
        if (LoginHelper.isLoggedIn()) {
            String email = AppPreferences.getInstance().getAccountEmail();
            UserInfoManager.getInstance().loadUserInfo(item -> {
                showUserInfo(item);
            }, email);
        } else {
            binding.userNameView.setText(R.string.pdf_pay_account_user_sign_status);
            com.bumptech.glide.request.RequestOptions headOptions = new com.bumptech.glide.request.RequestOptions().centerCrop()
                    .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.RESOURCE);
            ImageLoader.loadResource(getActivity(), R.drawable.default_header, binding.userHeaderView, headOptions);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // User info and listeners come first; the pay controller is created after them.
        super.onViewCreated(view, savedInstanceState);
        loadUserInfo();
        bindClickListeners();
        presenter = new GooglePayController(false);
        presenter.setUiCallback(this);
    }

    /**
     * After a successful payment, the dialog closes and the subclass reloads its data.
     */
    @Override
    public void onPaySuccess() {
        if (getActivity() != null) {
            ((MemberCenterActivity) getActivity()).dismissDialog();
        }
        fetchData();
    }

    public void setAdapter(TaskCallback adapter) {
        this.adapter = adapter;
    }

    /**
     * 更新会员卡背景
     * @param hasFreeProducts 为 true 时使用订阅背景，否则使用灰色背景
     */
    protected void updateSubscriptionBackground(boolean hasFreeProducts) {
        if (getActivity() == null) {
            return;
        }
        if (hasFreeProducts) {
            binding.memberLayout.setBackground(getActivity().getResources().getDrawable(R.drawable.fill_sign_subscription_bg));
        }
        else {
            binding.memberLayout.setBackground(getActivity().getResources().getDrawable(R.drawable.fill_sign_subscription_gray_bg));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.release();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        openLoginPage();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Subscription state is refreshed only while attached to an activity.
        if (getActivity() == null) {
            return;
        }
        refreshSubscriptionState();
    }

    public abstract String getFragmentTag();

    public abstract void refreshSubscriptionState();

    public abstract void fetchData();
}
