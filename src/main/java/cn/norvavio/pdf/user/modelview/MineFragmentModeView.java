/*
 * A view model for a membership and settings screen that publishes membership flags, expiry and
 * trial text, a free-trial toggle and share targets through observable fields and LiveData for
 * data binding. refreshMemberState works from the VIP start and end times stored in AppConfig;
 * when now falls outside that window it clears the flags and calls checkVipStatus, which shows the
 * trial end time from cached SKU JSON or after a PayApi query. checkVipExpiry asks the server
 * through queryVipExpiry, whose success shows the expiry or falls back to the same trial check.
 * Each path ends by recomputing canShowFreeTrial. init loads share targets and registers a network
 * listener, and onCleared removes that listener; the click handlers record events and then
 * navigate or post to shareEnabledLiveData.
 */
package cn.norvavio.pdf.user.modelview;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.arch.lifecycle.MutableLiveData;
import android.content.Context;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;

import base.common.core.AppBuild;
import log.Logger;
import cn.norvavio.pdf.pay.api.PayApi;
import cn.norvavio.pdf.pay.entity.SkuInfo;
import cn.norvavio.pdf.pay.entity.TrialStatus;
import cn.norvavio.pdf.pay.view.common.center.MemberCenterActivity;
import cn.norvavio.pdf.pay.view.common.font.FontPurchaseActivity;
import cn.norvavio.pdf.pay.view.editor.EditorSubscribeActivity;
import cn.norvavio.pdf.share.AppConfig;
import cn.norvavio.pdf.share.BaseApplication;
import cn.norvavio.pdf.share.config.ConfigManager;
import cn.norvavio.pdf.share.config.items.FreeTrialConfig;
import cn.norvavio.pdf.share.config.bean.PayTestConfig;
import cn.norvavio.pdf.share.debug.DebugActivity;
import cn.norvavio.pdf.share.analytics.EventTracker2;
import cn.norvavio.pdf.share.sharing.ShareUtils;
import cn.norvavio.pdf.share.network.http.callback.NetworkCallback;
import cn.norvavio.pdf.share.network.http.callback.handler.DefaultCallbackHandler;
import cn.norvavio.pdf.share.util.PrefsManager;
import app.share.model.ShareTarget;
import cn.norvavio.pdf.share.util.ActivityUtils;
import cn.norvavio.pdf.share.util.DateUtils2;
import cn.norvavio.pdf.share.util.GsonUtils;
import cn.norvavio.pdf.share.util.TaskExecutor;
import cn.norvavio.pdf.share.util.ToastUtil;
import cn.norvavio.pdf.user.R;

import java.util.Date;
import java.util.List;

public class MineFragmentModeView extends AndroidViewModel {

    public ObservableField<Integer> vipLevel = new ObservableField<>();

    public ObservableField<String> userAccount = new ObservableField<>();

    public ObservableField<String> userNickName = new ObservableField<>();

    public ObservableField<String> vipExpireText = new ObservableField<>();

    public ObservableBoolean isVip = new ObservableBoolean();

    public ObservableBoolean isVipExpired = new ObservableBoolean();

    public ObservableBoolean isTrialActive = new ObservableBoolean();

    public ObservableBoolean isLoggedOutState = new ObservableBoolean();

    public ObservableField<String> memberTimeText = new ObservableField<>();

    /**
     * Set once in the constructor from a build flag and not changed anywhere in this class.
     */
    public ObservableField<Boolean> isFreeTrialVisible = new ObservableField<>(false);

    public MutableLiveData<List<ShareTarget>> shareItemsLiveData = new MutableLiveData<>();

    public MutableLiveData<Boolean> shareEnabledLiveData = new MutableLiveData<>();

    private List<ShareTarget> shareItems;

    private OnVipRequestListener listener;

    /**
     * The same Runnable instance is registered in init and removed in onCleared, so the removal
     * matches the registration.
     */
    private Runnable networkCallback = new NetworkChangeTask(this);

    /**
     * Seeded in the constructor with network availability alone; updateFreeTrialVisibility later
     * replaces it with the full five-part condition.
     */
    public ObservableField<Boolean> canShowFreeTrial;

    public MineFragmentModeView(Application application) {
        super(application);
        isFreeTrialVisible.set(!AppBuild.hideFreeTrial);
        canShowFreeTrial = new ObservableField<>(ActivityUtils
                .isNetworkAvailable(getApplication()));
    }

    /**
     * Must run before notifyShareItems, or shareItems is still null and null is what gets posted.
     */
    public void init(Context context) {
        shareItems = ShareUtils.loadTargets(context);
        TaskExecutor.getInstance().addListener(networkCallback);
    }

    /**
     * 有网络时，按本地 SKU 信息或线上查询结果展示试用期
     */
    private void checkVipStatus() {
        //检查网络等状态
        if (!ActivityUtils.isNetworkAvailable(BaseApplication.getInstance())) {
            // With no network the flags keep whatever the caller set just before, and no trial
            // text is shown.
            return;
        }

        // When the cached SKU JSON parses to an object whose vipFreeDays is above 0 (for example
        // 7), the trial is shown at once and no network query is made.
        TrialStatus trialStatus = GsonUtils.fromJson(AppConfig.getInstance().getSkuJson(),
                TrialStatus.class);
        if (trialStatus != null && trialStatus.getVipFreeDays() > 0) {
            showTrialTime();
            return;
        }

        // onSuccess ignores the returned status; showTrialTime reads the trial end time from
        // AppConfig. onCancel does nothing, and onError shows the no-network toast.
        PayApi.queryTrialStatus(new PayApi.PermissionCallback() {
            @Override
            public void onSuccess(TrialStatus trialStatus) {
                showTrialTime();
            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onError() {
                ToastUtil.show(getApplication(), getApplication().getResources()
                        .getString(cn.norvavio.pdf.share.R.string.public_upload_no_net));
            }
        });
    }

    private void showTrialTime() {
        //是否是试用期
        if (AppConfig.getInstance().getTrialEndTime() > System.currentTimeMillis()) {
            String maturityTime = DateUtils2.formatDate(new Date(
                    AppConfig.getInstance().getTrialEndTime()));
            //试用期展示
            isVipExpired.set(false);
            isVip.set(true);
            isTrialActive.set(true);
            String vipExpired = getApplication().getResources()
                    .getString(R.string.pdf_user_member_permission_try_out_time);
            // Label first, then the date, joined with no space.
            vipExpireText.set(String.format("%s%s", vipExpired, maturityTime));
        }
    }

    private void updateFreeTrialVisibility() {

        boolean isVipActivity = AppConfig.getInstance().isVipActive();

        // All five conditions must hold: network, no active VIP, isVipExpired false, and both
        // remote config flags on. Because isVipExpired is read here, each caller sets the flags
        // before calling this.
        canShowFreeTrial.set(ActivityUtils.isNetworkAvailable(BaseApplication.getInstance())
                && !isVipActivity && !isVipExpired.get()
                && ConfigManager.getInstance().getConfig(PayTestConfig.class).ismSkuFreeTrial()
                && ConfigManager.getInstance().getConfig(FreeTrialConfig.class)
                .isShowMeFreeTrial());
    }

    /**
     * Reached only from queryVipExpiry when the server's end time is later than now.
     */
    private void showMemberExpiry(long vipEndTime) {

        String maturityTime = DateUtils2.formatDate(new Date(vipEndTime));
        isVip.set(true);
        isVipExpired.set(true);
        isTrialActive.set(true);
        String vipExpired = getApplication().getResources().
                getString(R.string.pdf_user_member_permission_vip_maturity);
        // Date first, then label, the reverse of the order used in showTrialTime.
        vipExpireText.set(String.format("%s%s", maturityTime, vipExpired));
        memberTimeText.set(String.format("%s %s",
                getApplication().getResources().
                        getString(R.string.pdf_user_member_permission_member_time)
                , maturityTime));
        updateFreeTrialVisibility();
    }

    /**
     * 查询 sku 信息并缓存
     */
    public void loadSkuInfo() {
        if (ActivityUtils.isLoggedOut(BaseApplication.getInstance())) {
            return;
        }
        PayApi.loadSkuDetails(
                new NetworkCallback<SkuInfo.SkuDetails>(new DefaultCallbackHandler()) {
                    @Override
                    public void onSuccess(SkuInfo.SkuDetails skuDetails) {
                        // The SKU details are cached as JSON under a preferences key; a failed
                        // request leaves the previous cache as it was.
                        PrefsManager.getInstance().putString("editor_gp_sku_info_key", GsonUtils.
                                toJson(skuDetails));
                        Logger.debug("click", GsonUtils.toJson(skuDetails));
                    }

                    @Override
                    public void onFailure(okhttp3.Call error, int code) {

                    }
                });
    }

    public void checkVipExpiry() {
        if (ActivityUtils.isLoggedOut(BaseApplication.getInstance())) {
            return;
        }
        String userId = AppConfig.getInstance().getUserId();
        if (!TextUtils.isEmpty(userId)) {
            queryVipExpiry(userId);
        } else {
            isVipExpired.set(false);
        }
        updateFreeTrialVisibility();
    }

    /**
     * 刷新当前可能存储的会员有效期间
     */
    public void refreshMemberState() {
        if (ActivityUtils.isLoggedOut(BaseApplication.getInstance())) {
            isLoggedOutState.set(true);
            isVipExpired.set(true);
            isTrialActive.set(false);
            isVip.set(false);
            return;
        }
        AppConfig appConfig = AppConfig.getInstance();
        // Both bounds are strict: with start 1000, end 5000 and now 3000 the member branch runs,
        // but with now equal to 5000 the else branch runs.
        if (System.currentTimeMillis() > appConfig.getVipStartTime()
                && appConfig.getVipEndTime() > System.currentTimeMillis()) {
            isVipExpired.set(true);
            isVip.set(true);
            isTrialActive.set(true);
            String maturityTime = DateUtils2.formatDate(new Date(appConfig.getVipEndTime()));
            vipExpireText.set(String.format("%s %s", maturityTime, getApplication().getResources().
                    getString(R.string.pdf_user_member_permission_vip_maturity)));
            memberTimeText.set(String.format("%s %s",
                    getApplication().getResources().
                            getString(R.string.pdf_user_member_permission_member_time)
                    , maturityTime));

        } else {
            isVip.set(false);
            isTrialActive.set(false);
            isVipExpired.set(false);
            // Flags are reset before the trial check, so the trial text shows only if
            // checkVipStatus finds an active trial.
            checkVipStatus();
        }
        updateFreeTrialVisibility();

    }

    public void notifyShareItems() {
        // postValue lets this be called from a background thread.
        shareItemsLiveData.postValue(shareItems);
    }

    @Override
    public void onCleared() {
        TaskExecutor.getInstance().removeListener(networkCallback);
        super.onCleared();
    }

    public void onEditorClick(View view) {
        // The tracker is reset before the new events are recorded.
        EventTracker2.getInstance().reset();
        EventTracker2.getInstance().track(23);
        EventTracker2.getInstance().trackSource(153);
        EditorSubscribeActivity.start(view.getContext());
    }

    public void setListener(OnVipRequestListener listener) {
        this.listener = listener;
    }

    public void onRateClick(View view) {
        EventTracker2.getInstance().track(92);
        // onRateClick and onUpgradeClick both post false here; onMemberClick posts true when no
        // VIP is active.
        shareEnabledLiveData.postValue(false);
    }

    public void onAboutClick(View view) {
        EventTracker2.getInstance().track(22);
        ARouter.getInstance().build("/main/about/EditorAboutActivity").navigation(view.getContext());
    }

    public void onFeedbackClick(View view) {
        ARouter.getInstance().build("/user/AboutFeedBackProblemActivity").navigation(view.getContext());
    }

    public void onSettingsClick(View view) {
        EventTracker2.getInstance().track(19);
        ARouter.getInstance().build("/document/setting/activity").navigation(view.getContext());
    }

    public void onDebugClick(View view) {
        DebugActivity.start(view.getContext());
    }

    public void onFontClick(View view) {
        EventTracker2.getInstance().track(24);
        // Active VIPs go to the member center with 2; everyone else goes to the font purchase
        // screen.
        if (AppConfig.getInstance().isVipActive()) {
            MemberCenterActivity.launch(2);
        } else {
            FontPurchaseActivity.launch("me_font");
        }
    }

    public void onUpgradeClick(View view) {
        EventTracker2.getInstance().track(91);
        shareEnabledLiveData.postValue(false);
    }

    public void onClearCacheClick(View view) {
        Context applicationContext = view.getContext().getApplicationContext();
        // The task receives the application context instead of the view's context, so it does not
        // keep the screen alive.
        executor.TaskExecutor.execute(new ClearCacheTask(this, applicationContext));
    }

    public void onMemberClick(View view) {
        // VIP members open the member center with 1; non-members get true posted to
        // shareEnabledLiveData.
        if (AppConfig.getInstance().isVipActive()) {
            EventTracker2.getInstance().trackSource(153);
            MemberCenterActivity.launch(1);
        } else {
            shareEnabledLiveData.postValue(true);
        }
    }

    public void onVipClick(View view) {
        // With no listener set, the click does nothing.
        if (listener != null) {
            listener.onVipRequested();
        }
    }

    public void queryVipExpiry(String userId) {
        PayApi.queryExpiry(userId, new PayApi.ExpiryCallback() {
            @Override
            public void onSuccess(long vipEndTime) {
                // An end time already in the past resets the flags and falls back to the trial
                // check, just like the else branch of refreshMemberState.
                if (vipEndTime > System.currentTimeMillis()) {
                    showMemberExpiry(vipEndTime);
                } else {
                    isVip.set(false);
                    isTrialActive.set(false);
                    isVipExpired.set(false);
                    checkVipStatus();
                    updateFreeTrialVisibility();
                }
            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onError() {
                ToastUtil.show(getApplication(), getApplication().getResources().
                        getString(cn.norvavio.pdf.share.R.string.public_upload_no_net));
            }
        });
    }

    public interface OnVipRequestListener {
        void onVipRequested();
    }
}
