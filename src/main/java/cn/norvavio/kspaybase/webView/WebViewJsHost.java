/*
 * Implements the bridge callback for one WebView and the Context that hosts it; several methods
 * cast that Context to Activity, so it must be one. Answers come from the shared AccountInfo
 * session, shop and device helpers. They are pushed back into the page by loading javascript: URLs
 * that call appJs_loginCallback, appJs_sessionCallback or a function the page names. Payment
 * requests become a string map launched through PayLauncher after the session's login step, and a
 * PayPal completion ends the activity with a result.
 */
package cn.norvavio.kspaybase.webView;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;

import java.util.HashMap;
import java.util.Map;

import account.AccountInfo;
import org.json.JSONObject;
import app.login2.LoginStore;
import ui.statusbar.AppInstallChecker;
import util.PayLauncher;

public class WebViewJsHost implements JsBridge.JsBridgeCallback {
    private Context context;
    private WebView webView;

    public WebViewJsHost(Context context, WebView webView) {
        this.context = context;
        this.webView = webView;
    }

    private String getSessionToken() {
        return AccountInfo.getInstance().getSession().getToken();
    }

    // Escapes a value for use inside a single-quoted JavaScript string literal
    private static String escapeJs(String value) {
        // Backslashes are doubled before quotes are escaped, so the backslash added for a quote is
        // not doubled again: it's becomes it\'s and a\b becomes a\\b.
        return value.replace("\\", "\\\\").replace("'", "\\'");
    }

    // Builds a property lookup on window for a (possibly dotted) function name
    private static String jsFunctionRef(String name) {
        // Same construction as JsBridge.jsFunctionRef, used here for the page function that
        // receives the shop items.
        StringBuilder ref = new StringBuilder("window");
        for (String part : String.valueOf(name).split("\\.", -1)) {
            ref.append('[').append(JSONObject.quote(part).replace("%", "\\u0025")).append(']');
        }
        return ref.toString();
    }

    @Override
    public void openUrl(String url) {
        // Opens url in an activity that handles a VIEW intent for it. A null context returns
        // early, and any failure, such as a null url or no matching activity, is ignored without a
        // trace.
        Intent intent;
        try {
            Context context = this.context;
            if (context == null) {
                return;
            }
            Uri uri = Uri.parse(url);
            String action = "android.intent.action.VIEW";
            intent = new Intent(action, uri);
            intent.addFlags(268435456);
            context.startActivity(intent);
        } catch (Exception ignored) {
        }
    }

    @Override
    public boolean isAppInstalled(String packageName) {
        return AppInstallChecker.isPackageInstalled(this.context, packageName);
    }

    @Override
    public synchronized void startGooglePay(final String payId, String payType, String funcType, String source, String priceCurrencyCode, String couponCode, String activityId, String activityName) {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("payID", payId);
        hashMap.put("payType", payType);
        hashMap.put("funcType", funcType);
        hashMap.put("source", source);
        hashMap.put("priceCurrencyCode", priceCurrencyCode);
        hashMap.put("couponCode", couponCode);
        hashMap.put("activityId", activityId);
        hashMap.put("activityName", activityName);

        startPayment(hashMap);

    }

    @Override
    public void setPageLevel(final int level) {
    }

    @Override
    public void onLoginSuccess(Bundle bundle) {
        // When already logged in, the page's appJs_loginCallback gets the token and escaped user
        // name at once. Otherwise the same call is made from the runnable handed to the session's
        // login, which reads the token and name only then. The Bundle is not read.
        if (AccountInfo.getInstance().getSession().isLoggedIn()) {
            String token = AccountInfo.getInstance().getSession().getToken();
            String userName = AccountInfo.getInstance().getSession().getUserName();
            webView.loadUrl("javascript:appJs_loginCallback('" + token + "', '" + escapeJs(userName) + "')");
        } else {
            AccountInfo.getInstance().getSession().login(getActivity(), new Runnable() {
                @Override
                public void run() {
                    String userName = AccountInfo.getInstance().getSession().getUserName();
                    webView.loadUrl("javascript:appJs_loginCallback('" + AccountInfo.getInstance().getSession().getToken() + "', '" + escapeJs(userName) + "')");
                }
            });
        }
    }

    @Override
    public void onEmailDelivered(boolean delivered) {

    }

    @Override
    public void sendSessionCallbackWithUser() {
        // A null token is sent as an empty string, and the user name is looked up only for a
        // non-empty token, so a signed-out session sends appJs_sessionCallback('', '').
        String sessionToken = getSessionToken();
        if (sessionToken == null) {
            sessionToken = "";
        }
        String userName = !TextUtils.isEmpty(sessionToken) ? AccountInfo.getInstance().getSession().getUserName() : "";
        this.webView.loadUrl("javascript:appJs_sessionCallback('" + sessionToken + "', '" + escapeJs(userName) + "')");
    }

    @Override
    public boolean canLaunchDeeplink(String deeplink, String packageName) {
        return false;
    }

    @Override
    public void openAppFunction(int function) {

    }

    @Override
    public boolean isPremiumMember2() {
        return AccountInfo.getInstance().getSession().isPremium();
    }

    @Override
    public Activity getActivity() {
        // A plain cast: a Context that is not an Activity throws ClassCastException here.
        return (Activity) this.context;
    }

    @Override
    public void startPayment(final Map<String, String> mapFrom) {
        // The payment starts from the runnable given to the session's login call, so PayLauncher
        // receives the activity, the WebView and the unchanged map only when that runnable runs.
        AccountInfo.getInstance().getSession().login(getActivity(), new Runnable() {
            @Override
            public void run() {
                PayLauncher.launch((Activity) context, webView, mapFrom);
            }
        });
    }

    @Override
    public String handleRequest(String request) {
        return CreateMenuBaseBinding.handle(this.context, this.webView, request);
    }

    @Override
    public WebView getWebView2() {
        return this.webView;
    }

    @Override
    public void loginAndCallBack() {
        getSessionToken();
        // Same flow as onLoginSuccess, except the page callback receives only the token, with no
        // user name.
        if (AccountInfo.getInstance().getSession().isLoggedIn()) {
            String token = AccountInfo.getInstance().getSession().getToken();
            webView.loadUrl("javascript:appJs_loginCallback('" + token + "')");
        } else {
            AccountInfo.getInstance().getSession().login(getActivity(), new Runnable() {
                @Override
                public void run() {
                    webView.loadUrl("javascript:appJs_loginCallback('" + AccountInfo.getInstance().getSession().getToken() + "')");

                }
            });
        }
    }

    @Override
    public void goBack(boolean forceFinish) {
        // forceFinish finishes the activity outright. Otherwise the WebView steps back in its
        // history when it has any, and the activity finishes only when there is none. Exceptions,
        // including a context that is not an Activity, are printed.
        try {
            Context context = this.context;
            if (context != null) {
                Activity activity = (Activity) context;
                if (forceFinish) {
                    activity.finish();
                } else if (this.webView.canGoBack()) {
                    this.webView.goBack();
                } else {
                    activity.finish();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showExperience(String strFrom) {
    }

    @Override
    public void showToast(String toast) {
    }

    @Override
    public void hideTitlebar() {

    }

    @Override
    public void goToLogin2() {

    }

    @Override
    public void setSwipeRefreshEnabled(boolean enabled) {

    }

    @Override
    public void openDefinedInterface(String jsonStr, String strFrom) {

    }

    @Override
    public void requestSession2() {
        // Same null-to-empty rule as sendSessionCallbackWithUser, but only the token is sent.
        String sessionToken = AccountInfo.getInstance().getSession().getToken();
        if (sessionToken == null) {
            sessionToken = "";
        }
        webView.loadUrl("javascript:appJs_sessionCallback('" + sessionToken + "')");
    }

    @Override
    public String getShopItems(final String name) {
        String itemsJson = AccountInfo.getInstance().getShop().getItemsJson();
        webView.post(new Runnable() {
            @Override
            public void run() {
                webView.loadUrl("javascript:" + jsFunctionRef(name) + "(" + itemsJson + ")");

            }
        });
        return itemsJson;
    }

    @Override
    public void setRequestedOrientation(int orientation) {

    }

    @Override
    public void onIdentityFinish() {

    }

    @Override
    public void refreshWebviewByUrl(String url) {

    }

    @Override
    public void openPcHome(String strFrom) {

    }

    @Override
    public void onLoginCallback() {

    }

    @Override
    public void loadHyperlink2(String url, String title) {

    }

    @Override
    public void jumpUri(String uri, String source, String extra) {

    }

    @Override
    public void completePaypal(String state, String info) {
        // Acts only on success or error, compared case-insensitively: it clears LoginStore,
        // returns state and info as intent extras through setResult, and finishes the activity.
        // Any other state does nothing.
        if ("success".equalsIgnoreCase(state) || "error".equalsIgnoreCase(state)) {
            LoginStore.getInstance().clear();
            Intent putExtra = new Intent().putExtra("state", state).putExtra("info", info);
            ((Activity) context).setResult(-1, putExtra);
            ((Activity) context).finish();
        }
    }

    @Override
    public void startNewActivity2(String strFrom, String className) {

    }

    @Override
    public String getDeviceInfo() {
        String deviceInfo = null;
        // Any exception from the device helper leaves the result null.
        try {
            deviceInfo = AccountInfo.getInstance().getDeviceHelper().getDeviceInfo(context);
        } catch (Exception ignored) {
        }
        return deviceInfo;
    }

    @Override
    public String getUserMail() {
        return null;
    }

}
