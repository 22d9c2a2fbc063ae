/*
 * Drives the account header screen, both through observable fields that the layout binds to and by
 * changing the binding's views and the activity window directly. onResume rereads the remote VIP
 * switch. It then either resets to the guest look or loads the stored user info and passes it to
 * applyUserInfo. applyUserInfo picks the free or subscribed palette and, when the switch is off,
 * also fetches the cloud storage quota. refreshUser also reaches applyUserInfo, but only after
 * MemberUtils.checkPermit reports an expiry time. Click handlers log an event and then navigate by
 * route, open login, or build a share dialog off the main thread.
 */
package mine;

import android.app.Activity;
import android.app.Application;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableInt;
import androidx.lifecycle.AndroidViewModel;

import app.bridge.DefaultServiceLocator;
import app.cloud.storage.SpaceInfo;
import app.cloud4.CloudConfig;
import app.comment.MemberUtils;
import app.comment.VipPayConfig;
import app.analytics.EventLogger;
import cn.norvavio.moffice.ktangram.common.shadow.ShadowProperty;
import app.shadow.ShadowDrawable;
import app.share.dialog.ShareDialog;
import app.share.dialog.ShareIntents;
import app.share.model.ShareTarget;

import cn.norvavio.pdf.pay.view.common.center.MemberCenterActivity;
import cn.norvavio.pdf.share.AppPreferences;
import cn.norvavio.pdf.share.pelvibex.datamodel.PelviBexConfig;
import cn.norvavio.pdf.share.data.JsonModel;
import cn.norvavio.pdf.share.database.items.userItems.UserInfoItem;
import cn.norvavio.pdf.share.util.DisplayUtil;
import cn.norvavio.pdf.share.util.ImageLoader;
import cn.norvavio.pdf.share.util.LoginHelper;
import cn.norvavio.pdf.share.util.MainThreadHandler;
import cn.norvavio.pdf.share.util.MarketUtil;
import cn.norvavio.pdf.user.R;
import cn.norvavio.pdf.user.feedbackproblem.AboutFeedBackProblemActivity;

import cloud.torranor.PelviBexManager;

import com.alibaba.android.arouter.launcher.ARouter;

import net.ui.text.OkHttpHelper;

import httprequest.GetRequestBuilder;

import net.melsatia.JsonCallback;

import okhttp3.Call;

import com.bumptech.glide.request.target.CustomTarget;

import com.bumptech.glide.request.transition.Transition;

import executor.TaskExecutor;

import userinfo.UserInfoManager;

import user.databinding.AbstractUserHeaderBinding;

import java.text.DateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public final class MineViewModel extends AndroidViewModel {

    /**
     * Built directly by MineFragment.onViewCreated. The binding is kept because most state changes
     * also touch the views, animations and window it leads to.
     */
    public MineViewModel(Application application, AbstractUserHeaderBinding binding) {
        super(application);
        this.binding = binding;
    }

    /**
     * Color.parseColor accepts #RRGGBB or #AARRGGBB and throws IllegalArgumentException on
     * anything else; every caller here passes a literal.
     */
    private int parseColor(String hex) {
        return Color.parseColor(hex);
    }

    private String getStringRes(int resId) {
        return getApplication().getString(resId);
    }
    public void onAboutClicked(View view) {
        EventLogger.getInstance().logCenterClick(22);
        ARouter.getInstance().build("/main/about/EditorAboutActivity").navigation(view.getContext());
    }

    /**
     * The view's context must be an Activity, or the cast throws ClassCastException. The same
     * holds for the other handlers here that cast view.getContext().
     */
    public void onBackClicked(View view) {
        ((Activity) view.getContext()).onBackPressed();
    }

    public void onFeedbackClicked(View view) {
        AboutFeedBackProblemActivity.startFeedback(
            (Activity) view.getContext(), null, "center"
        );
    }

    /**
     * An empty session id counts as signed out and goes to login. Otherwise the user info screen
     * opens for a result under request code 10005.
     */
    public void onUserInfoClicked(View view) {
        if (TextUtils.isEmpty(AppPreferences.getInstance().getWpsSid())) {
            onLoginClicked(view);
        } else {
            EventLogger.getInstance().logCenterClick(18);
            ARouter.getInstance().build("/user/login/UserInfoActivity").navigation(
                (Activity) view.getContext(), 10005
            );
        }
    }

    public void onLoginClicked(View view) {
        EventLogger.getInstance().logCenterClick(17);
        LoginHelper.loginForResult((Activity) view.getContext(), 10002);
    }

    /**
     * Returns early only when the user is subscribed and no trial button shows.
     * applySubscribedState sets that state when membership is supported, so the tap opens the
     * purchase route only for non-subscribers.
     */
    public void onVipClicked(View view) {
        if (isSubscribed.get() && !showTrialButton.get()) {
            return;
        }
        EventLogger.getInstance().logCenterPremiumTopClick();
        EventLogger.getInstance().logCenterClick(23);
        EventLogger.getInstance().logLoginEntrance(153);
        new VipPayConfig.VipRouteBuilder()
                .withOrigin("center_button")
                .withFuncType("center")
                .navigate(view.getContext());
    }

    /**
     * True only after applySubscribedState with membership supported. updateCardShadow,
     * playAvatarAnimation and playHeaderAnimation also read it, so it must be set before they run.
     */
    public ObservableBoolean isSubscribed = new ObservableBoolean(false);
    public ObservableBoolean headerAnimationShown = new ObservableBoolean(false);
    /**
     * Colors are stored as ARGB ints; -1 is opaque white.
     */
    public ObservableInt titleColor = new ObservableInt();
    public ObservableInt secondaryTextColor = new ObservableInt();
    /**
     * Recomputed from the remote config at each onResume, before any user info is applied.
     */
    public ObservableBoolean vipSwitchOff = new ObservableBoolean(false);
    public ObservableBoolean showTrialButton = new ObservableBoolean(false);
    /**
     * Set only by updateStorage. It holds either a usedMB/totalGB text with a colored used part or
     * the placeholder string.
     */
    public ObservableField<Spannable> storageText = new ObservableField<>();
    /**
     * Share of the cloud quota in use, in percent; 0 while the placeholder shows.
     */
    public ObservableInt storagePercent = new ObservableInt(0);
    public ObservableField<String> nickName = new ObservableField<>();
    public ObservableField<String> premiumText = new ObservableField<>();
    public ObservableField<String> trialText = new ObservableField<>();
    public ObservableInt primaryColor = new ObservableInt();
    public ObservableInt highlightColor = new ObservableInt();
    public ObservableInt accentColor = new ObservableInt();
    public ObservableInt primaryColorAlt = new ObservableInt();
    public ObservableInt highlightColorAlt = new ObservableInt();
    public ObservableInt accentColorAlt = new ObservableInt();
    public ObservableInt shadowTextColor = new ObservableInt();
    public ObservableInt shadowHighlightColor = new ObservableInt();
    public ObservableInt shadowAccentColor = new ObservableInt();
    public ObservableInt subscribedTextColor = new ObservableInt();
    public ObservableInt subscribedAccentColor = new ObservableInt();
    public ObservableInt avatarSize = new ObservableInt(45);
    /**
     * Rebuilt by updateCardShadow on every state change, since its shadow color depends on
     * isSubscribed.
     */
    public ObservableField<Drawable> cardBackground = new ObservableField<>();
    private final AbstractUserHeaderBinding binding;

    public void onSettingsClicked(View view) {
        EventLogger.getInstance().logCenterClick(19);
        ARouter.getInstance().build("/document/setting/activity").navigation(view.getContext());
    }

    /**
     * Logs the chosen target and launches its share intent under request code 1999, the code
     * MineFragment.onActivityResult matches for its success toast. It then closes the dialog.
     */
    private static void shareToTarget(Activity activity, ShareDialog dialog, ShareTarget target) {
        EventLogger.getInstance().logCenterClickEvent(21, target.getLabel());
        activity.startActivityForResult(ShareIntents.buildShareIntent(target), 1999);
        dialog.dismiss();
    }

    private static void showShareDialog(Activity activity, List list) {
        ShareDialog dialog = new ShareDialog(activity, list);
        dialog.show();
        // The listener is attached right after show, in the same main-thread task, so it is in
        // place before any click can be handled.
        dialog.setListener(target -> shareToTarget(activity, dialog, target));
    }

    /**
     * Runs on a TaskExecutor thread so the package-manager query stays off the main thread. The
     * dialog is then built and shown back on the main thread through MainThreadHandler.
     */
    private static void loadAndShowShare(View view) {
        Activity activity = (Activity) view.getContext();
        List list = ShareIntents.queryShareTargets(activity);
        MainThreadHandler.getInstance().post(() -> showShareDialog(activity, list));
    }

    public void onShareClicked(View view) {
        TaskExecutor.execute(() -> loadAndShowShare(view));
    }

    /**
     * An empty URL shows the symbol view in place of the picture. Otherwise the picture view shows
     * first, and a circle-cropped bitmap fills it once loaded.
     */
    private void loadAvatar(String url) {
        Runnable fallback = () -> {
            binding.avatarImage.setVisibility(View.GONE);
            binding.headSymbolView.setVisibility(View.VISIBLE);
            binding.headSymbolView.setTextSize(24.0F);
            binding.headSymbolView.refreshView();
        };
        if (TextUtils.isEmpty(url)) {
            fallback.run();
        } else {
            binding.avatarImage.setVisibility(View.VISIBLE);
            binding.headSymbolView.setVisibility(View.GONE);
            ImageLoader.loadBitmap(
                binding.getRoot().getContext(),
                url,
                com.bumptech.glide.request.RequestOptions.bitmapTransform(new com.bumptech.glide.load.resource.bitmap.CircleCrop()),
                new CustomTarget<Bitmap>() {
                    @Override
                    public void onLoadCleared(Drawable drawable) {
                    }

                    @Override
                    public void onLoadFailed(Drawable drawable) {
                        super.onLoadFailed(drawable);
                        if (!TextUtils.isEmpty(AppPreferences.getInstance().getAccountEmail())) {
                            fallback.run();
                        }
                    }

                    @Override
                    public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                        binding.avatarImage.setImageBitmap(bitmap);
                    }
                }
            );
        }
    }

    public void onHelpClicked(View view) {
        MarketUtil.openMarket((Activity) view.getContext());
    }

    /**
     * A null item still gets the free palette, but without a nickname or avatar.
     */
    private void applyUserInfo(UserInfoItem item) {
        if (item == null) {
            applyFreeUserState(null);
            return;
        }
        // Quota is fetched only while the VIP switch is off. With no session id the placeholder
        // text shows instead, because -1 for both sizes selects it in updateStorage.
        if (vipSwitchOff.get()) {
            String sid = AppPreferences.getInstance().getWpsSid();
            if (!TextUtils.isEmpty(sid)) {
                fetchStorageQuota(sid);
            } else {
                updateStorage(-1, -1);
            }
        }
        // The subscribed palette needs the VIP switch on and membership supported; every other
        // case gets the free palette.
        if (vipSwitchOff.get() || !MemberUtils.isSupported()) {
            applyFreeUserState(item);
        } else {
            applySubscribedState(item);
        }
    }

    /**
     * Does nothing without a stored account email. Otherwise user info is loaded only once
     * checkPermit reports an expiry time, and onFailed leaves the header as it is.
     */
    private void fetchUserInfo() {
        String email = AppPreferences.getInstance().getAccountEmail();
        if (TextUtils.isEmpty(email)) {
            return;
        }
        MemberUtils.checkPermit(email, new MemberUtils.ExpireCallback() {
            private static void applyUserInfoTo(MineViewModel viewModel, UserInfoItem item) {
                viewModel.applyUserInfo(item);
            }

            @Override
            public void onExpireTime(long expireTime) {
                UserInfoManager manager = UserInfoManager.getInstance();
                MineViewModel viewModel = MineViewModel.this;
                manager.loadUserInfo(item -> applyUserInfoTo(viewModel, item),
                        AppPreferences.getInstance().getAccountEmail());
            }

            @Override
            public void onFailed() {
            }
        });
    }

    /**
     * Guest look for signed-out users: clears the nickname and shows the trial button and the
     * bundled default header image. isSubscribed is set first because the animation and shadow
     * steps at the end read it.
     */
    private void resetToGuest() {
        isSubscribed.set(false);
        nickName.set("");
        showTrialButton.set(true);
        setPremiumLabels(getStringRes(R.string.pdf_user_premium), getStringRes(R.string.pdf_user_free_trial));
        titleColor.set(-1);
        secondaryTextColor.set(-1);
        primaryColorAlt.set(-1);
        highlightColorAlt.set(-1);
        accentColorAlt.set(-1);
        shadowTextColor.set(parseColor("#99ffffff"));
        shadowHighlightColor.set(parseColor("#99ffffff"));
        shadowAccentColor.set(parseColor("#99ffffff"));
        subscribedTextColor.set(parseColor("#FF637E"));
        subscribedAccentColor.set(parseColor("#EE1037"));
        binding.avatarImage.setVisibility(View.VISIBLE);
        binding.headSymbolView.setVisibility(View.GONE);
        com.bumptech.glide.Glide.with(binding.getRoot().getContext()).load(R.drawable.default_header)
                .apply(com.bumptech.glide.request.RequestOptions.bitmapTransform(new com.bumptech.glide.load.resource.bitmap.CircleCrop()))
                .into(binding.avatarImage);
        setStatusBarLightMode(false);
        playHeaderAnimation(false);
        playAvatarAnimation();
        updateCardShadow();
    }

    /**
     * Free palette: dark translucent primary colors with white title and alt colors. The nickname
     * and avatar change only when an item is given, so a null item keeps whatever was shown.
     */
    private void applyFreeUserState(UserInfoItem item) {
        isSubscribed.set(false);
        showTrialButton.set(true);
        setPremiumLabels(getStringRes(R.string.pdf_user_premium), getStringRes(R.string.pdf_user_free_trial));
        titleColor.set(-1);
        secondaryTextColor.set(-1);
        primaryColor.set(parseColor("#cc000000"));
        highlightColor.set(parseColor("#cc000000"));
        accentColor.set(parseColor("#cc000000"));
        primaryColorAlt.set(-1);
        highlightColorAlt.set(-1);
        accentColorAlt.set(-1);
        shadowTextColor.set(parseColor("#99ffffff"));
        shadowHighlightColor.set(parseColor("#99ffffff"));
        shadowAccentColor.set(parseColor("#99ffffff"));
        subscribedTextColor.set(parseColor("#FF637E"));
        subscribedAccentColor.set(parseColor("#EE1037"));
        playHeaderAnimation(false);
        playAvatarAnimation();
        updateCardShadow();
        setStatusBarLightMode(false);
        if (item != null) {
            nickName.set(item.getNickName());
            loadAvatar(item.getPic());
        }
    }

    private void setPremiumLabels(String premium, String trial) {
        // Each label gets one space on each side, so "Go" becomes " Go ".
        premiumText.set(" " + premium + " ");
        trialText.set(" " + trial + " ");
    }

    /**
     * Non-subscribers get one shadow tint and subscribers another. Sizes are given in dp and
     * converted to pixels: 16dp left and right padding, 10dp bottom padding, 5dp corner and shadow
     * radius, and a 10dp downward offset.
     */
    private void updateCardShadow() {
        int defaultShadow = Color.parseColor("#33ef173d");
        int shadowColor = isSubscribed.get() ? Color.parseColor("#33181818") : defaultShadow;
        float cornerRadius = DisplayUtil.dpToPxInt(getApplication(), 5);
        float sidePadding = DisplayUtil.dpToPxInt(getApplication(), 16);
        float bottomPadding = DisplayUtil.dpToPxInt(getApplication(), 10);
        int radius = DisplayUtil.dpToPxInt(getApplication(), 5);
        int shadowDy = DisplayUtil.dpToPxInt(getApplication(), 10);
        ShadowProperty builder = new ShadowProperty()
                .setShadowColor(shadowColor)
                .setShadowPadding(new RectF(sidePadding, 0.0F, sidePadding, bottomPadding))
                .setShadowRadius(radius)
                .setShadowDy(shadowDy)
                .setShadowSide(4369);
        ShadowDrawable drawable = new ShadowDrawable(builder, -1, cornerRadius, cornerRadius);
        cardBackground.set(drawable);
    }

    private void updateStorage(int usedMb, int totalGb) {
        // -1 for both sizes selects the placeholder text. Example: usedMb 512 and totalGb 2 give
        // "512MB/2GB", with the span over indices 0 to 5, which covers "512MB".
        if (usedMb > -1 || totalGb > -1) {
            String totalText = totalGb + "GB";
            String usedText = usedMb + "MB";
            SpannableStringBuilder builder = new SpannableStringBuilder(usedText + "/" + totalText);
            builder.setSpan(
                new ForegroundColorSpan(Color.parseColor("#F7002B")),
                0,
                usedText.length(),
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE
            );
            storageText.set(builder);
            // Integer division truncates. For usedMb 512 and totalGb 2, the result is
            // 512*100/1024/2 = 25. A total below 1 GB shows as 0GB and gives 0%.
            storagePercent.set(totalGb > 0 ? usedMb * 100 / 1024 / totalGb : 0);
        } else {
            storageText.set(new SpannableString(getStringRes(R.string.home_setting_wps_cloud_space)));
            storagePercent.set(0);
        }
    }

    /**
     * true clears the light-status-bar flag and false sets it. The read-modify-write keeps every
     * other flag, such as the layout flags MineFragment.onCreate sets. The subscribed state passes
     * true; the free and guest states pass false.
     */
    private void setStatusBarLightMode(boolean darkBackground) {
        Activity activity = (Activity) binding.getRoot().getContext();
        int systemUiVisibility = activity.getWindow().getDecorView().getSystemUiVisibility();
        int flags = darkBackground
                ? (systemUiVisibility & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR)
                : (systemUiVisibility | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        activity.getWindow().getDecorView().setSystemUiVisibility(flags);
    }

    /**
     * Callers must pass a non-null item, which applyUserInfo ensures. With membership supported,
     * the stored member time is read as milliseconds for Date and shown as a short locale date in
     * the expiry label. Otherwise the labels are set without a date and isSubscribed ends false,
     * while the palette below still applies.
     */
    private void applySubscribedState(UserInfoItem item) {
        isSubscribed.set(true);
        showTrialButton.set(false);
        if (MemberUtils.isSupported()) {
            long expireTime = AppPreferences.getInstance().getMemberTime();
            AppPreferences.getInstance().getNowTime();
            isSubscribed.set(true);
            String formattedDate = DateFormat.getDateInstance(
                DateFormat.SHORT, Locale.getDefault()
            ).format(new Date(expireTime));
            setPremiumLabels(
                getStringRes(R.string.pdf_user_subscribed),
                getApplication().getResources().getString(R.string.pdf_user_vip_maturity, formattedDate)
            );
        } else {
            setPremiumLabels(getStringRes(R.string.pdf_user_subscribed), "");
            showTrialButton.set(false);
            isSubscribed.set(false);
        }
        titleColor.set(parseColor("#2A2A2A"));
        secondaryTextColor.set(parseColor("#1E1E1E"));
        primaryColor.set(parseColor("#ffFFA42C"));
        highlightColor.set(parseColor("#ffFFBF64"));
        accentColor.set(parseColor("#ff935B02"));
        primaryColorAlt.set(parseColor("#ffFFA42C"));
        highlightColorAlt.set(parseColor("#ffFFBF64"));
        accentColorAlt.set(parseColor("#ff935B02"));
        shadowTextColor.set(parseColor("#99FFA42C"));
        shadowHighlightColor.set(parseColor("#99FFBF64"));
        shadowAccentColor.set(parseColor("#99935B02"));
        subscribedTextColor.set(parseColor("#2A2A2A"));
        subscribedAccentColor.set(parseColor("#131313"));
        playHeaderAnimation(true);
        playAvatarAnimation();
        updateCardShadow();
        setStatusBarLightMode(true);
        nickName.set(item.getNickName());
        loadAvatar(item.getPic());
    }

    private void fetchStorageQuota(String sid) {
        // The host comes from the drive.host system property, with the local default as fallback;
        // the session headers are built from the sid.
        String url = String.format("%s%s", System.getProperty("drive.host", "http://localhost:8091"), "/api/v3/spaces");
        GetRequestBuilder request = OkHttpHelper.newPostBuilder().setUrl(url);
        request.setHeaders(CloudConfig.sessionHeaders(sid))
                .build()
                .enqueue(new JsonCallback<String>(new DefaultServiceLocator()) {
            @Override
            public void onBefore(Call request, int id) {
                // Shows the placeholder while the request is in flight, so earlier numbers are
                // cleared.
                updateStorage(-1, -1);
            }

            @Override
            public void onResponse(String response) {
                // Byte counts are reduced by integer division: a total of 5,368,709,120 gives 5
                // GB, 157,286,400 used gives 150 MB, and updateStorage then shows 2%. An
                // unparsable body leaves the placeholder from onBefore in place. The raw byte
                // sizes are stored in preferences before the conversion.
                if (!TextUtils.isEmpty(response)) {
                    SpaceInfo spaceInfo = null;
                    try {
                        spaceInfo = JsonModel.fromJson(response, SpaceInfo.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (spaceInfo != null) {
                        AppPreferences.getInstance().setCloudSpaceTotalSize(spaceInfo.total);
                        AppPreferences.getInstance().setCloudSpaceUsedSize(spaceInfo.used);
                        int totalGb = (int) (spaceInfo.total / 1024L / 1024L / 1024L);
                        int usedMb = (int) (spaceInfo.used / 1024L / 1024L);
                        updateStorage(usedMb, totalGb);
                    }
                } else {
                    updateStorage(-1, -1);
                }
            }
        });
    }

    private void playAvatarAnimation() {
        // Any running loop is cancelled before the asset is swapped. The asset is chosen from
        // isSubscribed, so this must run after that field is set.
        if (binding.successAnimation.isAnimating()) {
            binding.successAnimation.cancelAnimation();
        }
        binding.successAnimation.setImageAssetsFolder(".");
        if (isSubscribed.get()) {
            binding.successAnimation.setAnimation("mine_subscribe_data.json");
        } else {
            binding.successAnimation.setAnimation("mine_no_subscribe_data.json");
        }
        binding.successAnimation.setRepeatCount(-1);
        binding.successAnimation.playAnimation();
    }

    private void playHeaderAnimation(boolean play) {
        // false stops and clears the header animation. true plays it with three repeats, but only
        // for a signed-in subscribed user whose flag is still set. That flag lives in the _mine
        // preferences, keyed by account email, and defaults to true.
        if (!play) {
            if (binding.loadingAnimation.isAnimating()) {
                binding.loadingAnimation.cancelAnimation();
                binding.loadingAnimation.clearAnimation();
            }
            headerAnimationShown.set(false);
        } else {
            SharedPreferences prefs = getApplication().getSharedPreferences("_mine", 0);
            String email = AppPreferences.getInstance().getAccountEmail();
            // The header animation plays only once per account.
            if (!TextUtils.isEmpty(email) && isSubscribed.get() && prefs.getBoolean(email, true)) {
                // The flag is cleared before playing, so a cancelled run is not retried on a later
                // call.
                prefs.edit().putBoolean(email, false).apply();
                headerAnimationShown.set(true);
                binding.loadingAnimation.setImageAssetsFolder(".");
                binding.loadingAnimation.setAnimation("mine_header_data.json");
                binding.loadingAnimation.setRepeatCount(3);
                if (!binding.loadingAnimation.isAnimating()) {
                    binding.loadingAnimation.playAnimation();
                }
            } else {
                headerAnimationShown.set(false);
                binding.loadingAnimation.cancelAnimation();
                binding.loadingAnimation.clearAnimation();
            }
        }
    }

    /**
     * Called from MineFragment.onStart. onResume loads user info as well, so applyUserInfo can run
     * twice when the screen comes back.
     */
    public void refreshUser() {
        fetchUserInfo();
    }

    /**
     * Signed-in users open the subscription center. Others go through onLoginClicked, which logs
     * its own event.
     */
    public void onMemberClicked(View view) {
        if (LoginHelper.isLoggedIn()) {
            EventLogger.getInstance().logLoginEntrance(153);
            MemberCenterActivity.openSubscription(1);
        } else {
            onLoginClicked(view);
        }
    }

    public void onResume() {
        // This flag must be set before applyUserInfo runs, because that method reads it to choose
        // the palette and whether to fetch the quota.
        vipSwitchOff.set(!PelviBexManager.getInstance().getConfig(PelviBexConfig.class).isVipSwitch());
        if (!LoginHelper.isLoggedIn()) {
            resetToGuest();
        } else {
            MineViewModel self = this;
            UserInfoManager.getInstance().loadUserInfo(item -> self.applyUserInfo(item), AppPreferences.getInstance().getAccountEmail());
        }
    }
}
