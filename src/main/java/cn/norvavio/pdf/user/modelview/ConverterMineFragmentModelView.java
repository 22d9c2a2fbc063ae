/*
 * Drives the "mine" page: membership display plus entries for sharing, help, feedback, settings,
 * debug, cache and the member center. refreshMemberExpiry asks the server time for the logged-in
 * user and sets isVip, maturityText and subscriptionText from it. loadShareItems caches share
 * targets and registers a runnable with TaskExecutor that reruns that refresh; onCleared removes
 * it, so the two calls pair up. loadSkuInfo stores fetched SKU data in preferences, and a
 * RefreshListener set by the view receives onRefreshClick.
 */
package cn.norvavio.pdf.user.modelview;

import android.arch.lifecycle.MutableLiveData;
import android.content.Context;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;

import app.context.BuildConfig;
import log.Logger;
import cn.norvavio.pdf.pay.api.PayApi;
import cn.norvavio.pdf.pay.entity.sku.SkuInfo;
import cn.norvavio.pdf.pay.view.common.center.MemberCenterActivity;
import cn.norvavio.pdf.pay.view.converter.ConverterSubscriptionActivity;
import cn.norvavio.pdf.share.AppConfig;
import cn.norvavio.pdf.share.BaseApplication;
import cn.norvavio.pdf.share.analytics.EventTracker2;
import cn.norvavio.pdf.share.debug.DebugActivity;
import okhttp3.Call;
import cn.norvavio.pdf.share.network.http.callback.NetworkCallback;
import cn.norvavio.pdf.share.network.http.callback.handler.DefaultCallbackHandler;
import cn.norvavio.pdf.share.util.PrefsManager;
import app.share.dialog.ShareDialog;
import cn.norvavio.pdf.share.sharing.ShareUtils;
import cn.norvavio.pdf.share.ui.activity.BaseActivity;
import cn.norvavio.pdf.share.ui.viewmodel.BaseViewModel;
import app.share.model.ShareTarget;
import cn.norvavio.pdf.share.util.LoginHelper;
import cn.norvavio.pdf.share.util.DateUtils2;
import cn.norvavio.pdf.share.util.HelpUtils;
import cn.norvavio.pdf.share.util.GsonUtils;
import cn.norvavio.pdf.share.util.TaskExecutor;
import cn.norvavio.pdf.share.util.ToastUtil;
import cn.norvavio.pdf.user.R;

import java.util.Date;
import java.util.List;

public class ConverterMineFragmentModelView extends BaseViewModel<BaseActivity> {

    public ConverterMineFragmentModelView(BaseActivity activity) {
        super(activity);
        new ObservableField<>();
        new ObservableField<>();
        new ObservableBoolean();
        // Field initialisers run before the constructor body, so this value is not overwritten by
        // the false default declared below; non-release builds start as non-members.
        isNotMember.set(!BuildConfig.isRelease);
        new MutableLiveData<>();
    }

    public void loadSkuInfo() {
        // On success the SKU data is stored as JSON under a fixed preferences key; failure is
        // ignored, leaving any previously stored value in place.
        PayApi.querySkuInfo(new NetworkCallback<SkuInfo>(new DefaultCallbackHandler()) {
            @Override
            public void onSuccess(SkuInfo data) {
                PrefsManager.getInstance().putString("editor_gp_sku_info_key", GsonUtils.toJson(data));
                Logger.debug("click", GsonUtils.toJson(data));
            }

            @Override
            public void onFailure(Call code, int httpCode) {
            }
        });

    }

    // 刷新会员日期
    public void refreshMemberExpiry() {
        String userID = AppConfig.getInstance().getUserId();
        // Without a user id no request is made and the page shows non-VIP.
        if (!TextUtils.isEmpty(userID)) {
            PayApi.queryServerTime(userID, new PayApi.TimeListener() {
                @Override
                public void onSuccess(long time) {
                    // VIP only when the device time is past the stored VIP start and the returned
                    // time is later than the device time; with start 100, now 200 and time 300 the
                    // user is VIP and 300 becomes the displayed date, while time 150 gives
                    // non-VIP.
                    if (System.currentTimeMillis() > AppConfig.getInstance().getVipStartTime() && time > System.currentTimeMillis()) {
                        Date serverDate = new Date(Long.valueOf(time));
                        String mXTime = DateUtils2.formatDate(serverDate);
                        isVip.set(true);
                        // maturityText puts the date before the suffix, while subscriptionText
                        // puts the label, a space, then the date.
                        maturityText.set(String.format("%s%s", mXTime, BaseApplication.getInstance().getResources().getString(R.string.pdf_user_member_permission_vip_maturity)));
                        subscriptionText.set(String.format("%s %s", BaseApplication.getInstance().getResources().getString(R.string.pdf_user_member_permission_member_time), mXTime));
                    } else {
                        isVip.set(false);
                    }
                }

                @Override
                public void onNoNetwork() {
                    // With no network only a toast is shown and isVip keeps its previous value.
                    ToastUtil.show(BaseApplication.getInstance(), BaseApplication.getInstance().getResources().getString(cn.norvavio.pdf.share.R.string.public_upload_no_net));
                }

                @Override
                public void onFinish() {

                }
            });

        } else {
            isVip.set(false);
        }

    }



    public interface RefreshListener {
        void onRefresh();
    }

    /**
     * Stays null until loadShareItems runs; showShareDialog passes it to the dialog as is.
     */
    private List<ShareTarget> shareItems;
    public ObservableField<String> subscriptionText = new ObservableField<>();
    public ObservableField<Boolean> isNotMember = new ObservableField<>(false);
    public ObservableField<String> expiryText = new ObservableField<>();
    public ObservableField<String> maturityText = new ObservableField<>();
    public ObservableBoolean showUpgradeBanner = new ObservableBoolean();
    public ObservableBoolean isVip = new ObservableBoolean();
    private RefreshListener refreshListener;

    public void showShareDialog() {
        // Guards against a view model whose activity is gone before building the dialog.
        if (getActivity() == null) {
            return;
        }
        ShareDialog dialog = new ShareDialog(getActivity(), shareItems);

        dialog.show();
        dialog.setListener(new ShareDialog.ShareListener() {
            @Override
            public void onShareTargetPicked(ShareTarget target) {
                onShareItemClick(target);
            }
        });
    }

    public void onPageShown() {
    }

    /**
     * Kept as a field so the same instance can be removed from TaskExecutor in onCleared.
     */
    private Runnable shareListener = new Runnable() {
        @Override
        public void run() {
            refreshMemberExpiry();
        }
    };

    public void loadShareItems(Context context) {
        shareItems = ShareUtils.loadTargets(context);
        // Every registration made here is undone only by onCleared.
        TaskExecutor.getInstance().addListener(shareListener);
    }

    /**
     * Upgrade and restore open the same subscription screen with the same source tag and differ
     * only in the event sent.
     */
    public void onUpgradeClick(View view) {
        EventTracker2.getInstance().sendEvent("upgrade");
        ConverterSubscriptionActivity.launch(getActivity(), "me_topup");
    }

    public void onShareItemClick(ShareTarget target) {

        EventTracker2.getInstance().trackEvent(21, target.getLabel());

        // Request code 1999 identifies the share result in the activity's onActivityResult.
        getActivity().startActivityForResult(ShareUtils.createIntent(target), 1999);
    }

    public void setRefreshListener(RefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    public void onRestoreClick(View view) {
        EventTracker2.getInstance().sendEvent("restore");
        ConverterSubscriptionActivity.launch(getActivity(), "me_topup");
    }

    public void onHelpClick(View view) {
        EventTracker2.getInstance().track(92);

        HelpUtils.openHelp(getActivity());
    }

    public void onAboutClick(View view) {
        EventTracker2.getInstance().track(22);
        ARouter.getInstance().build("/main/about/EditorAboutActivity").navigation(view.getContext());
    }

    public void onFeedbackClick(View view) {
        EventTracker2.getInstance().trackEvent(22, "feedback");
        // 判断是否为转换器App进行跳转模式的选择
        if (TextUtils.equals("com.ixveno.pdf.converter", BaseApplication.getInstance().getPackageName())) {
            EventTracker2.getInstance().track(74);
            ARouter.getInstance().build("/converter/feedback/ConverterFeedbackActivity").navigation(view.getContext());
        } else {
            ARouter.getInstance().build("/user/AboutFeedBackProblemActivity").navigation(view.getContext());
        }
    }

    public void onSettingsClick(View view) {
        EventTracker2.getInstance().trackEvent(21, "settings");
        ARouter.getInstance().build("/document/setting/activity").navigation(view.getContext());
    }

    public void onDebugClick(View view) {
        // Release builds ignore the click, so the debug screen opens only in other builds.
        if (BuildConfig.isRelease) {
            return;
        }
        DebugActivity.launch(view.getContext());
    }

    public void onGuideClick(View view) {
        EventTracker2.getInstance().track(91);

        HelpUtils.openHelp(getActivity());
    }

    public void onCleanCacheClick(View view) {
        Context context = view.getContext().getApplicationContext();
        // Cache deletion runs on a background executor so file work stays off the main thread.
        executor.TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // 调用AppScanner的函数清理缓存
                AppScanner.getInstance().deleteCacheFile();
            }
        });
    }


    public void onMemberCenterClick(View view) {
        // Logged-in users go to the member center; others are sent to login with request code
        // 10002 for the activity to handle.
        if (LoginHelper.isLoggedIn()) {
            EventTracker2.getInstance().track(153);
            MemberCenterActivity.launch(1);
        } else {
            LoginHelper.loginForResult(getActivity(), 10002);
        }
    }

    public void onRefreshClick(View view) {
        // Does nothing when no listener has been set.
        if (refreshListener != null) {
            refreshListener.onRefresh();
        }
    }

    @Override
    public void onCleared() {
        // The listener is removed before the base cleanup so TaskExecutor no longer calls into
        // this cleared view model.
        TaskExecutor.getInstance().removeListener(shareListener);
        super.onCleared();
    }

}
