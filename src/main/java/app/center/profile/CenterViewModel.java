/*
 * Drives the account center screen through data binding: observable fields hold the user and
 * visibility state, and the on...Click methods each take the clicked View, log an event and then
 * navigate or change state. The share target list is loaded on a background thread by
 * onRefreshClick and kept in items. It is then published to itemList from the main thread through
 * the single dataRefreshTask instance, which onCleared removes again. showFeedbackDialog is the
 * switch the screen observes for its dialog: onMemberClick raises it for logged-out users, and
 * onCloseDialog or onCancelClick lower it.
 */
package app.center.profile;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.view.View;

import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import cn.norvavio.pdf.pay.view.common.center.MemberCenterActivity;
import cn.norvavio.pdf.pay.view.common.font.FontPurchaseActivity;
import cn.norvavio.pdf.share.arouter.service.IPayConfigService;
import cn.norvavio.pdf.share.util.AppUtil;
import cn.norvavio.pdf.share.util.LoginHelper;
import cn.norvavio.pdf.share.util.MainThreadHandler;
import cn.norvavio.pdf.user.feedbackproblem.AboutFeedBackProblemActivity;

import app.context.BuildConfig;
import app.share.model.ShareTarget;
import app.share.dialog.ShareIntents;
import app.analytics.EventLogger;
import service.router.ServiceRouter;
import com.alibaba.android.arouter.launcher.ARouter;
import executor.TaskExecutor;

import java.util.List;

public class CenterViewModel extends AndroidViewModel {
    public ObservableField<Integer> userTitle = new ObservableField<>();
    public ObservableField<String> userName = new ObservableField<>();
    public ObservableField<String> accountName = new ObservableField<>();
    public ObservableField<String> avatarUrl = new ObservableField<>();
    public ObservableBoolean isMember = new ObservableBoolean();
    public ObservableBoolean isLogin = new ObservableBoolean();
    public ObservableBoolean showBanner = new ObservableBoolean();
    public ObservableBoolean showVip = new ObservableBoolean();
    public ObservableBoolean showFontPurchase = new ObservableBoolean();
    public ObservableBoolean showAbout = new ObservableBoolean();
    public ObservableField<String> subtitle = new ObservableField<>();
    public ObservableField<Boolean> isVisible = new ObservableField<>(false);
    /**
     * Field initializers run after super(app) has stored the Application, so getApplication() is
     * already usable here.
     */
    public ObservableField<Boolean> isMemberVisible = new ObservableField<>(AppUtil.isEditor(getApplication()));
    public MutableLiveData<List<ShareTarget>> itemList = new MutableLiveData<>();
    public MutableLiveData<Boolean> showFeedbackDialog = new MutableLiveData<>();

    /**
     * Kept as one instance so onCleared can remove exactly the callback that loadItems posted.
     */
    private Runnable dataRefreshTask = CenterViewModel.this::postItems;

    private List<ShareTarget> items;

    public CenterViewModel(Application app) {
        super(app);
        // XOR with true negates the flag, so the entry is visible only when HIDE_ENTRY is false.
        isVisible.set(true ^ BuildConfig.HIDE_ENTRY);
    }

    private void postItems() {
        itemList.postValue(items);
    }

    /**
     * Runs on the TaskExecutor thread; items is written before the post so the main-thread task
     * reads the new list.
     */
    private void loadItems(Context context) {
        items = ShareIntents.queryShareTargets(context);
        MainThreadHandler.getInstance().post(dataRefreshTask);
    }

    public void onServiceClick(View view) {
        EventLogger.getInstance().logCenterPremiumTopClick();
        EventLogger.getInstance().logCenterClick(23);
        EventLogger.getInstance().logLoginEntrance(153);
        IPayConfigService payConfigService = ServiceRouter.getInstance().getPayConfigService();
        if (payConfigService != null) {
            // Navigation happens only when the router supplies the pay config service; otherwise
            // the click just logs its events.
            ARouter.getInstance().build(payConfigService.getOverseaPayPath()).withString("origin", "center_button").navigation(view.getContext());
        }
    }

    public void onCloseDialog(View view) {
        EventLogger.getInstance().logCenterClick(92);
        showFeedbackDialog.postValue(false);
    }

    public void onEditAboutClick(View view) {
        EventLogger.getInstance().logCenterClick(22);
        ARouter.getInstance().build("/main/about/EditorAboutActivity").navigation(view.getContext());
    }

    public void onFeedbackClick(View view) {
        // The view's context must be an Activity, since it is cast directly.
        AboutFeedBackProblemActivity.startFeedback((Activity) view.getContext(), null, "center");
    }

    public void onSettingClick(View view) {
        EventLogger.getInstance().logCenterClick(19);
        ARouter.getInstance().build("/document/setting/activity").navigation(view.getContext());
    }

    public void onNoopClick(View view) {
        /// noop
    }

    public void onFontClick(View view) {
        EventLogger.getInstance().logCenterClick(24);
        // Logged-in users open the subscription screen with argument 2, while others go to the
        // font purchase screen tagged "me_font".
        if (LoginHelper.isLoggedIn()) {
            MemberCenterActivity.openSubscription(2);
        } else {
            FontPurchaseActivity.launch("me_font");
        }

    }

    public void onCancelClick(View view) {
        EventLogger.getInstance().logCenterClick(91);
        showFeedbackDialog.postValue(false);
    }

    public void onRefreshClick(View view) {
        // The application context is captured so the background load holds no reference to the
        // view's activity.
        Context context = view.getContext().getApplicationContext();
        TaskExecutor.execute(() -> loadItems(context));
    }

    public void onMemberClick(View view) {
        // Logged-in users open the subscription screen with argument 1, while logged-out users get
        // the dialog through showFeedbackDialog.
        if (LoginHelper.isLoggedIn()) {
            EventLogger.getInstance().logLoginEntrance(153);
            MemberCenterActivity.openSubscription(1);
        } else {
            showFeedbackDialog.postValue(true);
        }
    }

    public void onEmptyClick(View view) {
        /// noop
    }


    @Override
    public void onCleared() {
        // Drops a refresh still queued on the main thread so it doesn't post into a cleared model.
        MainThreadHandler.getInstance().removeCallback(dataRefreshTask);
        super.onCleared();
    }
}
