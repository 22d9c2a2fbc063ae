/*
 * Handles sign-in and sign-out for the account server as static helpers over shared preferences,
 * the LoginStore singleton and a static listener set. loginWithConfig takes the server's login
 * JSON, resets preferences when the account changes, fetches cloud groups and the user profile
 * with the session id, then saves the result to LoginStore and tells user-info observers and every
 * registered LoginListener. logout posts to the server's logout endpoint and, on a response,
 * clears account preferences and LoginStore. The remaining methods turn a login outcome in an
 * activity into analytics events, toasts, navigation and finishing the activity.
 */
package app.login2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import app.analytics.Analytics;
import app.analytics.EventLogger;
import app.analytics.UserProfileTracker;
import app.attribution.AttributionManager;
import app.bridge.DefaultServiceLocator;
import app.callback2.LoginConfig;
import app.callback2.LoginResult;
import app.cloud4.CloudConfig;
import app.cloud4.CloudRequest;

import cn.norvavio.pdf.login.R;
import cn.norvavio.pdf.share.AppPreferences;
import cn.norvavio.pdf.share.database.items.userItems.UserInfoItem;
import cn.norvavio.pdf.share.ui.activity.BaseActivity;
import cn.norvavio.pdf.share.util.ToastUtil;

import com.google.gson.JsonObject;


import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import net.melsatia.JsonCallback;
import net.ui.text.OkHttpHelper;

import com.alibaba.android.arouter.launcher.ARouter;

import settings.TemporaryPrefs;

import user.UserInfo;
import user.UserInfoNotifier;

import userinfo.UserInfoManager;

import java.util.Random;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class LoginManager {
    /** The account server: this machine, unless "account.host" names another. */
    private static final String ACCOUNT_HOST = System.getProperty("account.host", "http://localhost:8087");
    /**
     * Status codes passed to LoginListener: the login path always sends STATUS_SUCCESS and logout
     * always sends STATUS_FAILURE, while the boolean argument carries whether the attempt worked.
     */
    public static int STATUS_SUCCESS = 1;
    public static int STATUS_FAILURE = 2;

    /**
     * Shared by all callers; the copy-on-write set lets notifyListeners walk a snapshot while
     * listeners are added from other threads, and an equal listener is kept only once.
     */
    private static final Set<LoginListener> loginListeners = new CopyOnWriteArraySet<>();
    private static LoginConfig cachedLoginConfig;

    public interface LoginListener {
        void onLoginFinished(int status, boolean success);
    }

    public interface LogoutCallback {
        void onSuccess(String info);

        void onFailure();
    }

    /**
     * Reads the "last_login_config" preference once and caches the parsed config; if the stored
     * value is not a String or parsing gives null, null is returned and the preference is read
     * again on the next call. loginWithConfig replaces the cache directly.
     */
    public static LoginConfig getLoginConfig() {
        if (cachedLoginConfig != null) {
            return cachedLoginConfig;
        }
        Object raw = AppPreferences.getInstance().getRawValue("last_login_config", "");
        if (raw instanceof String) {
            cachedLoginConfig = LoginConfig.Companion.parseConfig((String) raw);
        }
        return cachedLoginConfig;
    }

    /**
     * Returns what loginWithConfig stored under this key: the LoginResult's login style actually used, or "" when
     * there was none. Returns null only when the stored value is not a String.
     */
    public static String getRealLoginStyle() {
        Object raw = AppPreferences.getInstance().getRawValue("last_real_login_style", "");
        if (raw instanceof String) {
            return (String) raw;
        }
        return null;
    }

    public static UserInfo getLoginInfo() {
        return LoginStore.getInstance().getLoginInfo();
    }

    public static void login(JsonObject data, Context context) {
        loginWithConfig(data, context, null, null);
    }

    /**
     * The JSON must hold "loginmode" and "wps_sid". A failure reading "loginmode" happens before
     * the try, so it reaches the caller and no listener is told; any failure inside the try is
     * reported to listeners as STATUS_SUCCESS with success false.
     */
    public static void loginWithConfig(JsonObject data, Context context, LoginConfig loginConfig, LoginResult loginResult) {
        AppPreferences datas = AppPreferences.getInstance();
        String loginmode = data.get("loginmode").getAsString();
        datas.setEditLoginModel(loginmode);
        EventLogger.getInstance().logLoginSuccessType(loginmode);
        if (!TextUtils.isEmpty(loginmode) && loginmode.contains("email:")) {
            loginmode = loginmode.replace("email:", "");
        }

        // A different account than the stored one: drop the old account data.
        String accountMode = datas.getAccountMode();
        // With no stored mode nothing is cleared. This runs before the config and login style are
        // written below, so those new values survive the clear.
        if (!TextUtils.isEmpty(accountMode) && !TextUtils.equals(accountMode, loginmode)) {
            datas.clearAll();
        }
        if (loginConfig != null) {
            cachedLoginConfig = loginConfig;
            datas.putValue("last_login_config", loginConfig.toString());
        }
        // Stored as "" when there is no result or no style, and getRealLoginStyle hands that ""
        // back unchanged.
        String tokenValue = loginResult != null ? loginResult.getLoginStyle() : null;
        datas.putValue("last_real_login_style", tokenValue != null ? tokenValue : "");
        try {
            String wpsSid = data.get("wps_sid").getAsString();
            datas.setWpsSid(wpsSid);
            // Groups are fetched with the new session id; an empty reply leaves whatever group
            // info is already stored.
            String groups = CloudRequest.listGroups(wpsSid);
            if (!TextUtils.isEmpty(groups)) {
                datas.setCloudGroupInfo(groups);
            }
            // Saved only once the group request has returned without throwing.
            datas.setAccountMode(loginmode);

            UserInfoItem userInfoItem = UserInfoManager.getInstance().fetchUserInfo(wpsSid);
            datas.setAccountName(userInfoItem.getNickName());
            datas.setWpsRegion(userInfoItem.getUzone());
            String userId = userInfoItem.getUserid();
            // The user id is stored as the account email and also becomes the analytics user id.
            datas.setAccountEmail(userId);

            saveUserInfo(userInfoItem);
            Analytics.setUserId(userId);

            // Only on the first login: copies the retain-dialog flag and the countdown time stored
            // under the "account_xxx_empty" key to the current account.
            if (TemporaryPrefs.isFirstLoginIn(context)) {
                TemporaryPrefs.setFirstLoginIn(context, false);
                TemporaryPrefs.setRetainDialogShown(
                        TemporaryPrefs.isRetainDialogShownForKey("account_xxx_empty"));
                TemporaryPrefs.setSubscribeBtnCountdownTime(
                        TemporaryPrefs.getSubscribeBtnCountdownTimeForKey("account_xxx_empty"));
            }

            // The new info is saved to LoginStore before observers are told, so a callback that
            // reads LoginStore.getLoginInfo already sees this login.
            UserInfo loginInfo = buildLoginInfo(loginmode, groups, userInfoItem);
            LoginStore.getInstance().saveLoginInfo(loginInfo);
            UserInfoNotifier.getInstance().notifyUserInfoChanged(loginInfo);
            // The local login-success broadcast is sent from the upsert callback, while registered
            // listeners are called right after this call returns.
            UserInfoManager.getInstance().upsertUserInfo(userInfoItem, item -> sendLoginBroadcast(context, item));
            notifyListeners(STATUS_SUCCESS, true);
        } catch (Exception e) {
            e.printStackTrace();
            notifyListeners(STATUS_SUCCESS, false);
        }
        // Runs after both success and failure, once listeners have been told.
        UserProfileTracker.getInstance().trackUserProperties();
    }

    private static void requestLogout(String sid, LogoutCallback callback) {
        String logoutUrl = String.format("%s%s", ACCOUNT_HOST, "/p/logout");
        OkHttpHelper.newMultipartBuilder().url(logoutUrl)
                .setHeaders(CloudConfig.groupHeaders(logoutUrl, null, sid))
                .setContent("")
                .build()
                .enqueue(new JsonCallback<String>(new DefaultServiceLocator()) {
            @Override
            public void onBefore(okhttp3.Call call, int id) {
                if (callback != null) {
                    callback.onFailure();
                }
            }

            @Override
            public void onError(okhttp3.Call call, Exception e) {
                super.onError(call, e);
                if (callback != null) {
                    callback.onFailure();
                }
            }

            @Override
            public void onResponse(String info) {
                if (callback != null) {
                    callback.onSuccess(info);
                }

                // On any response the account, the cloud group info, the LoginStore file and the
                // analytics user id are cleared and user-info observers get null; the callback has
                // already run by then.
                AppPreferences datas = AppPreferences.getInstance();
                datas.clearAccount();
                datas.removeValue("wps_cloud_group_info_value");
                UserInfoNotifier.getInstance().notifyUserInfoChanged(null);

                LoginStore.getInstance().clear();
                Analytics.setUserId("");
                UserProfileTracker.getInstance().trackUserProperties();
            }
        });
    }

    private static void sendLoginBroadcast(Context context, UserInfoItem item) {
        LocalBroadcastManager.getInstance(context)
                .sendBroadcast(new Intent("local_broadcast_login_success"));
    }

    public static void onLoginResult(BaseActivity activity, String msg, String referrer, String source) {
        onLoginResultWithIntent(activity, msg, referrer, source, null);
    }

    /**
     * Maps the server's message to one of three outcomes: "ok" reports the login and finishes the
     * activity with RESULT_OK and the given intent; the three credential error codes log a failure
     * type and show an account/password toast; anything else, null included, counts as a network
     * error and leaves the activity open.
     */
    public static void onLoginResultWithIntent(BaseActivity activity, String msg, String referrer, String source, Intent intent) {
        if (TextUtils.equals(msg, "ok")) {
            Analytics.trackWithResource("Center", "login", R.string.als_wps_pdf_user_login_success);
            AttributionManager.EventReporter.reportLogin(referrer, source);
            activity.setResult(Activity.RESULT_OK, intent);
            activity.finish();
        } else if (TextUtils.equals(msg, "wrongPassword")
                || TextUtils.equals(msg, "InvalidAccount")
                || TextUtils.equals(msg, "UserNotExists")) {
            Analytics.trackWithParam("Center", "login", msg);
            EventLogger.getInstance().logLoginFailType(msg);
            ToastUtil.show(activity, activity.getResources().getString(R.string.login_account_failed_check_account_and_password));
        } else {
            Analytics.trackWithResource("Center", "login", R.string.als_wps_pdf_user_login_login_network_error);
            ToastUtil.show(activity, activity.getResources().getString(R.string.public_upload_no_net));
        }
    }

    /**
     * The given listener must not be null; it is called directly and then every registered
     * listener is called, so a listener also added with addListener hears the outcome twice. The
     * session id is read from preferences at call time.
     */
    public static void logout(LoginListener listener) {
        String sid = AppPreferences.getInstance().getWpsSid();
        requestLogout(sid, new LogoutCallback() {
            @Override
            public void onSuccess(String info) {
                AppPreferences datas = AppPreferences.getInstance();
                datas.clearAccount();
                datas.removeValue("wps_cloud_group_info_value");
                listener.onLoginFinished(STATUS_FAILURE, true);
                notifyListeners(STATUS_FAILURE, true);
            }

            @Override
            public void onFailure() {
                listener.onLoginFinished(STATUS_FAILURE, false);
                notifyListeners(STATUS_FAILURE, false);
            }
        });
    }

    /**
     * Both branches finish the activity; only success opens the main screen through ARouter and
     * reports attribution.
     */
    public static void navigateAfterLogin(BaseActivity activity, boolean success, String referrer, String source) {
        if (success) {
            ARouter.getInstance().build("/main/MainActivity").navigation();
            AttributionManager.EventReporter.reportLogin(referrer, source);
            activity.finish();
        } else {
            ToastUtil.show(activity, activity.getResources().getString(R.string.login_account_failed_check_account_and_password));
            activity.finish();
        }
    }

    /**
     * Walks a snapshot of the set, so a listener added during a callback is not called in this
     * round.
     */
    private static void notifyListeners(int status, boolean success) {
        for (LoginListener listener : loginListeners) {
            listener.onLoginFinished(status, success);
        }
    }

    public static void addListener(LoginListener listener) {
        loginListeners.add(listener);
    }

    /**
     * With a null item only the mode and the group string are set; the profile fields keep
     * UserInfo's defaults.
     */
    private static UserInfo buildLoginInfo(String modelEmail, String groups, UserInfoItem userInfoItem) {
        UserInfo userInfo = new UserInfo();
        userInfo.setModelEmail(modelEmail);
        userInfo.setGroupIp(groups);
        if (userInfoItem != null) {
            userInfo.setNickName(userInfoItem.getNickName());
            userInfo.setRegion(userInfoItem.getUzone());
            userInfo.setUserId(userInfoItem.getUserid());
            userInfo.setUserIcon(userInfoItem.getPic());
        }
        return userInfo;
    }

    // Stores the avatar letter and a random avatar color for the account.
    private static void saveUserInfo(UserInfoItem userInfoItem) {
        String email = userInfoItem.getEmail();
        String accountName = TextUtils.isEmpty(email) ? userInfoItem.getUserid() : email;
        try {
            Random random = new Random();
            // Picks a color index from 0 to 4.
            TemporaryPrefs.saveHeaderSymbolColor(random.nextInt(5));
            AppPreferences.getInstance().setHeaderSymbol(accountName.substring(0, 1));
        } catch (Exception ignored) {
        }
    }
}
