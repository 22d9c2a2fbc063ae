/*
 * Exposes native methods to page script in a WebView and routes them to a JsBridgeCallback set
 * through setCallback. Most void entry points post their work to the UI thread and skip it when no
 * callback is set. Methods that return a value, and a few void ones, call the callback directly on
 * the calling thread. The generic invoke path looks up a handler in methodRegistry and wraps the
 * call in a JsCallContext. The handler answers through sendSuccess or sendErrorFor, which build a
 * JSON result and call the page function named by the callback id through a javascript: URL.
 */
package cn.norvavio.kspaybase.webView;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import java.util.Iterator;
import java.util.Map;

import account.AccountInfo;
import s3.JsApiHandler;
import s3.JsApiRegistry;
import s3.JsRequest;
import org.json.JSONException;
import org.json.JSONObject;
import util.UiThreads;

public class JsBridge {
    /**
     * Read directly by invoke, sendSuccess, sendErrorFor and JsCallContext.getActivity, so it must
     * be set before the page uses invoke.
     */
    public JsBridgeCallback callback;
    /**
     * Holds the handlers that invoke looks up by method name; this class never adds to it, so
     * callers fill it through this public field.
     */
    public final JsApiRegistry methodRegistry = new JsApiRegistry();

    /**
     * Native side of the bridge; each method backs one script entry point, and its implementation
     * decides what happens, including any further thread switching.
     */
    public interface JsBridgeCallback {
        void jumpUri(String uri, String source, String extra);

        void openUrl(String url);

        WebView getWebView2();

        Activity getActivity();

        String getUserMail();

        String getDeviceInfo();

        void setPageLevel(int level);

        String handleRequest(String request);

        void onLoginCallback();

        String getShopItems(String shopItem);

        void openDefinedInterface(String jsonStr, String strFrom);

        void setSwipeRefreshEnabled(boolean enabled);

        void showToast(String toast);

        void startGooglePay(String payId, String payType, String funcType, String source, String priceCurrencyCode, String couponCode, String activityId, String activityName);

        void openAppFunction(int function);

        void onIdentityFinish();

        void goBack(boolean forceFinish);

        void setRequestedOrientation(int orientation);

        boolean isPremiumMember2();

        boolean isAppInstalled(String packageName);

        void completePaypal(String state, String info);

        void goToLogin2();

        void startNewActivity2(String strFrom, String className);

        void loadHyperlink2(String url, String title);

        void requestSession2();

        void hideTitlebar();

        void openPcHome(String strFrom);

        void showExperience(String strFrom);

        boolean canLaunchDeeplink(String deeplink, String packageName);

        void loginAndCallBack();

        void startPayment(Map<String, String> map);

        void sendSessionCallbackWithUser();

        void onLoginSuccess(Bundle bundle);

        void onEmailDelivered(boolean delivered);

        void refreshWebviewByUrl(String url);
    }

    /**
     * Script calls arrive on a WebView background thread, so work that touches views is posted
     * here; each posted runnable reads callback again when it runs, so it uses whatever callback
     * is set at that moment.
     */
    private void postToUi(Runnable runnable) {
        UiThreads.runOnUi(runnable, false);
    }

    /**
     * Builds the error object and delivers it to the page function named by the context's callback
     * id. The errMsg text depends on code: 16712191 gives method:message, 16776960 gives the bare
     * method name, 16776961 gives method:cancel, and any other code passes message unchanged. For
     * example, method pay with code 16776961 yields {"errMsg":"pay:cancel","code":16776961}.
     */
    public void sendErrorFor(final JsCallContext jsCallContext, final int code, final String message) {
        final JSONObject response = new JSONObject();
        try {
            switch (code) {
                case 16712191:
                    response.put("errMsg", jsCallContext.getMethodName() + ":" + message);
                    break;
                case 16776960:
                    response.put("errMsg", jsCallContext.getMethodName() + "");
                    break;
                case 16776961:
                    response.put("errMsg", jsCallContext.getMethodName() + ":cancel");
                    break;
                default:
                    response.put("errMsg", message);
                    break;
            }
            response.put("code", code);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        postToUi(new Runnable() {
            @Override // java.lang.Runnable
            public void run() {
                // Posted because WebView.loadUrl must run on the UI thread; the callback id is
                // turned into a window property lookup instead of being pasted in as code.
                JsBridge.this.callback.getWebView2().loadUrl("javascript:" + jsFunctionRef(jsCallContext.getCallbackId()) + "(" + response.toString() + ")");
            }
        });
    }

    // Builds a property lookup on window for a (possibly dotted) function name
    private static String jsFunctionRef(String name) {
        StringBuilder ref = new StringBuilder("window");
        // Each dot-separated segment becomes a JSON-quoted key, so pay.done becomes
        // window["pay"]["done"] and any character in a segment stays inside its string. The -1
        // limit keeps empty segments, so "a." gives window["a"][""], and a null name becomes
        // window["null"].
        for (String part : String.valueOf(name).split("\\.", -1)) {
            ref.append('[').append(JSONObject.quote(part).replace("%", "\\u0025")).append(']');
        }
        return ref.toString();
    }

    public void setCallback(JsBridgeCallback jsBridgeCallback) {
        this.callback = jsBridgeCallback;
    }

    /**
     * Reports code 16776960 with the bare method name as errMsg, then copies every key of data on
     * top, so a data key named code or errMsg replaces those values. Method getX with data
     * {"id":1} sends {"errMsg":"getX","code":16776960,"id":1}; null data sends only the two
     * fields.
     */
    public void sendSuccess(final JsCallContext jsCallContext, final JSONObject data) {
        final JSONObject response = new JSONObject();
        try {
            int code = 16776960;
            response.put("errMsg", jsCallContext.getMethodName() + "");
            response.put("code", code);
            if (data != null) {
                Iterator<String> keys = data.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    response.put(key, data.get(key));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        postToUi(new Runnable() {
            @Override // java.lang.Runnable
            public void run() {
                JsBridge.this.callback.getWebView2().loadUrl("javascript:" + jsFunctionRef(jsCallContext.getCallbackId()) + "(" + response.toString() + ")");
            }
        });
    }

    @JavascriptInterface
    public void JSHideTitlebar() {
        postToUi(new Runnable() {
            @Override // java.lang.Runnable
            public void run() {
                JsBridgeCallback jsBridgeCallback = JsBridge.this.callback;
                if (jsBridgeCallback != null) {
                    jsBridgeCallback.hideTitlebar();
                }
            }
        });
    }

    @JavascriptInterface
    public void JSJumpURI(final String uri, final String source, final String extra) {
        postToUi(new Runnable() {
            @Override // java.lang.Runnable
            public void run() {
                JsBridgeCallback jsBridgeCallback = JsBridge.this.callback;
                if (jsBridgeCallback != null) {
                    jsBridgeCallback.jumpUri(uri, source, extra);
                }
            }
        });
    }

    @JavascriptInterface
    public void JSLoginCallback() {
        postToUi(new Runnable() {
            @Override // java.lang.Runnable
            public void run() {
                JsBridgeCallback jsBridgeCallback = JsBridge.this.callback;
                if (jsBridgeCallback != null) {
                    jsBridgeCallback.onLoginCallback();
                }
            }
        });
    }

    @JavascriptInterface
    public void JSRefreshWebviewByUrl(final String url) {
        postToUi(new Runnable() {
            @Override // java.lang.Runnable
            public void run() {
                JsBridgeCallback jsBridgeCallback = JsBridge.this.callback;
                if (jsBridgeCallback != null) {
                    jsBridgeCallback.refreshWebviewByUrl(url);
                }
            }
        });
    }

    @JavascriptInterface
    public void JSSetSwipeRefreshEnabled(final boolean swipeRefreshEnabled) {
        postToUi(new Runnable() {
            @Override // java.lang.Runnable
            public void run() {
                // Exceptions thrown by the callback are caught and printed here, so they do not
                // escape the posted runnable.
                try {
                    JsBridgeCallback jsBridgeCallback = JsBridge.this.callback;
                    if (jsBridgeCallback != null) {
                        jsBridgeCallback.setSwipeRefreshEnabled(swipeRefreshEnabled);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @JavascriptInterface
    public void JSShowToast(final String toast) {
        postToUi(new Runnable() {
            @Override // java.lang.Runnable
            public void run() {
                JsBridgeCallback jsBridgeCallback = JsBridge.this.callback;
                if (jsBridgeCallback != null) {
                    jsBridgeCallback.showToast(toast);
                }
            }
        });
    }

    @JavascriptInterface
    public void JSStartGooglePay(final String payId, final String payType, final String funcType, final String source, final String couponCode, final String activityId, final String activityName) {
        postToUi(new Runnable() {
            @Override // java.lang.Runnable
            public void run() {
                JsBridgeCallback jsBridgeCallback = JsBridge.this.callback;
                if (jsBridgeCallback != null) {
                    // The script signature has no currency argument, so null fills that slot of
                    // startGooglePay.
                    jsBridgeCallback.startGooglePay(payId, payType, funcType, source, null, couponCode, activityId, activityName);
                }
            }
        });
    }

    /**
     * Runs on the calling thread because the script receives the return value synchronously;
     * returns false when no callback is set.
     */
    @JavascriptInterface
    public boolean JSSupportLaunchDeeplink(String deeplink, String packageName) {
        JsBridgeCallback jsBridgeCallback = this.callback;
        if (jsBridgeCallback != null) {
            return jsBridgeCallback.canLaunchDeeplink(deeplink, packageName);
        }
        return false;
    }

    /**
     * Turns paramsJson into a Bundle of string values and logs it under eventName.
     * JSONObject.getString coerces numbers and booleans to text, so {"n":2,"ok":true} stores "2"
     * and "true". Malformed JSON, a null paramsJson or a logging failure is swallowed; when
     * parsing fails, no event is logged.
     */
    @JavascriptInterface
    public void dataStatistics(String eventName, String paramsJson) {
        try {
            Bundle bundle = new Bundle();
            JSONObject params = new JSONObject(paramsJson);
            Iterator<String> keys = params.keys();
            while (keys.hasNext()) {
                String next = keys.next();
                bundle.putString(next, params.getString(next));
            }
            AccountInfo.getInstance().getAnalytics().logEvent(eventName, bundle);
        } catch (Exception ignored) {
        }
    }

    /**
     * Same conversion, logging and failure handling as dataStatistics, written out separately.
     */
    @JavascriptInterface
    public void dataStatisticsFbAndRT(String eventName, String paramsJson) {
        try {
            Bundle bundle = new Bundle();
            JSONObject params = new JSONObject(paramsJson);
            Iterator<String> keys = params.keys();
            while (keys.hasNext()) {
                String next = keys.next();
                bundle.putString(next, params.getString(next));
            }
            AccountInfo.getInstance().getAnalytics().logEvent(eventName, bundle);
        } catch (Exception ignored) {
        }
    }

    /**
     * Delegates to dataStatistics, so the same string conversion and swallowed failures apply.
     */
    @JavascriptInterface
    public void dataStatisticsOversea(String eventName, String paramsJson) {
        dataStatistics(eventName, paramsJson);
    }

    /**
     * Returns an empty string when no callback is set. Otherwise it returns what getShopItems
     * gives, and in WebViewJsHost that call also pushes the items to a page function.
     */
    @JavascriptInterface
    public String getShopItemJson(String shopItem) {
        JsBridgeCallback jsBridgeCallback = this.callback;
        return jsBridgeCallback != null ? jsBridgeCallback.getShopItems(shopItem) : "";
    }

    @JavascriptInterface
    public void goToLogin() {
        postToUi(new Runnable() {
            @Override // java.lang.Runnable
            public void run() {
                JsBridgeCallback jsBridgeCallback = JsBridge.this.callback;
                if (jsBridgeCallback != null) {
                    jsBridgeCallback.goToLogin2();
                }
            }
        });
    }

    @JavascriptInterface
    public void goToLoginAndCallBack() {
        postToUi(new Runnable() {
            @Override // java.lang.Runnable
            public void run() {
                JsBridgeCallback jsBridgeCallback = JsBridge.this.callback;
                if (jsBridgeCallback != null) {
                    jsBridgeCallback.loginAndCallBack();
                }
            }
        });
    }

    @JavascriptInterface
    public void goToLoginAndCallBackUserInfo() {
        postToUi(new Runnable() {
            @Override // java.lang.Runnable
            public void run() {
                JsBridgeCallback jsBridgeCallback = JsBridge.this.callback;
                if (jsBridgeCallback != null) {
                    // No login data comes from the page, so the callback receives a null Bundle.
                    jsBridgeCallback.onLoginSuccess(null);
                }
            }
        });
    }

    /**
     * Returns null when no callback is set, unlike getShopItemJson and jsGetUserMail, which return
     * an empty string.
     */
    @JavascriptInterface
    public String handleReq(String request) {
        JsBridgeCallback jsBridgeCallback = this.callback;
        if (jsBridgeCallback != null) {
            return jsBridgeCallback.handleRequest(request);
        }
        return null;
    }

    @JavascriptInterface
    public void identityFinish() {
        postToUi(new Runnable() {
            @Override // java.lang.Runnable
            public void run() {
                JsBridgeCallback jsBridgeCallback = JsBridge.this.callback;
                if (jsBridgeCallback != null) {
                    jsBridgeCallback.onIdentityFinish();
                }
            }
        });
    }

    /**
     * Generic entry point: the page names a registered method, a parameter string and its callback
     * function. An unknown method returns at once, and the page's callback is never called.
     * Parsing the parameters and running the handler both happen on the UI thread. An exception
     * from either is printed, and unless the handler had already replied, no response reaches the
     * page.
     */
    @JavascriptInterface
    public void invoke(final String methodName, final String params, final String invokeCallback) {
        final JsCallContext jsCallContext = new JsCallContext(this, methodName, invokeCallback);
        final JsApiHandler handler = this.methodRegistry.get(methodName);
        if (handler == null) {
            return;
        }
        postToUi(new Runnable() {
            @Override // java.lang.Runnable
            public void run() {
                try {
                    JsRequest jsRequest = JsRequest.parse(params, JsBridge.this.callback.getWebView2());
                    handler.handle(jsRequest, jsCallContext);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Returns false when no callback is set, without asking whether the package exists.
     */
    @JavascriptInterface
    public boolean isInstalledApp(String packageName) {
        JsBridgeCallback jsBridgeCallback = this.callback;
        return jsBridgeCallback != null && jsBridgeCallback.isAppInstalled(packageName);
    }

    @JavascriptInterface
    public boolean isPremiumMember() {
        JsBridgeCallback jsBridgeCallback = this.callback;
        return jsBridgeCallback != null && jsBridgeCallback.isPremiumMember2();
    }

    /**
     * Runs on the calling thread without posting, as do jsOpenAppFunction, openBrowser,
     * setPageLevelNum and setRequestedOrientation.
     */
    @JavascriptInterface
    public void jsEmailDilivered(boolean delivered) {
        JsBridgeCallback jsBridgeCallback = this.callback;
        if (jsBridgeCallback != null) {
            jsBridgeCallback.onEmailDelivered(delivered);
        }
    }

    @JavascriptInterface
    public String jsGetDeviceInfo() {
        JsBridgeCallback jsBridgeCallback = this.callback;
        if (jsBridgeCallback != null) {
            return jsBridgeCallback.getDeviceInfo();
        }
        return null;
    }

    @JavascriptInterface
    public void jsGetPcHome(final String strFrom) {
        postToUi(new Runnable() {
            @Override // java.lang.Runnable
            public void run() {
                JsBridgeCallback jsBridgeCallback = JsBridge.this.callback;
                if (jsBridgeCallback != null) {
                    jsBridgeCallback.openPcHome(strFrom);
                }
            }
        });
    }

    @JavascriptInterface
    public String jsGetUserMail() {
        JsBridgeCallback jsBridgeCallback = this.callback;
        return jsBridgeCallback != null ? jsBridgeCallback.getUserMail() : "";
    }

    @JavascriptInterface
    public void jsOpenAppFunction(int function) {
        JsBridgeCallback jsBridgeCallback = this.callback;
        if (jsBridgeCallback != null) {
            jsBridgeCallback.openAppFunction(function);
        }
    }

    @JavascriptInterface
    public void jsOpenDefinedInterface(final String jsonStr, final String strFrom) {
        postToUi(new Runnable() {
            @Override // java.lang.Runnable
            public void run() {
                JsBridgeCallback jsBridgeCallback = JsBridge.this.callback;
                if (jsBridgeCallback != null) {
                    jsBridgeCallback.openDefinedInterface(jsonStr, strFrom);
                }
            }
        });
    }

    @Deprecated
    @JavascriptInterface
    public void jsShowExperiece(final String type) {
        postToUi(new Runnable() {
            @Override // java.lang.Runnable
            public void run() {
                JsBridgeCallback jsBridgeCallback = JsBridge.this.callback;
                if (jsBridgeCallback != null) {
                    jsBridgeCallback.showExperience(type);
                }
            }
        });
    }

    @JavascriptInterface
    public void loadHyperlink(final String url, final String title) {
        postToUi(new Runnable() {
            @Override // java.lang.Runnable
            public void run() {
                JsBridgeCallback jsBridgeCallback = JsBridge.this.callback;
                if (jsBridgeCallback != null) {
                    jsBridgeCallback.loadHyperlink2(url, title);
                }
            }
        });
    }

    /**
     * WebViewJsHost finishes the activity when forceFinish is true; otherwise it steps back in
     * page history when it can.
     */
    @JavascriptInterface
    public void onBackPressed(final boolean forceFinish) {
        postToUi(new Runnable() {
            @Override // java.lang.Runnable
            public void run() {
                try {
                    JsBridgeCallback jsBridgeCallback = JsBridge.this.callback;
                    if (jsBridgeCallback != null) {
                        jsBridgeCallback.goBack(forceFinish);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @JavascriptInterface
    public void openBrowser(String url) {
        JsBridgeCallback jsBridgeCallback = this.callback;
        if (jsBridgeCallback != null) {
            jsBridgeCallback.openUrl(url);
        }
    }

    @JavascriptInterface
    public void paypalComplete(final String state, final String plan) {
        postToUi(new Runnable() {
            @Override // java.lang.Runnable
            public void run() {
                // Exceptions from completePaypal are dropped without being printed, unlike the
                // other guarded runnables.
                try {
                    JsBridgeCallback jsBridgeCallback = JsBridge.this.callback;
                    if (jsBridgeCallback != null) {
                        jsBridgeCallback.completePaypal(state, plan);
                    }
                } catch (Exception ignored) {
                }
            }
        });
    }

    @JavascriptInterface
    public void requestSession() {
        postToUi(new Runnable() {
            @Override // java.lang.Runnable
            public void run() {
                JsBridgeCallback jsBridgeCallback = JsBridge.this.callback;
                if (jsBridgeCallback != null) {
                    jsBridgeCallback.requestSession2();
                }
            }
        });
    }

    @JavascriptInterface
    public void requestSessionUserInfo() {
        postToUi(new Runnable() {
            @Override // java.lang.Runnable
            public void run() {
                JsBridgeCallback jsBridgeCallback = JsBridge.this.callback;
                if (jsBridgeCallback != null) {
                    jsBridgeCallback.sendSessionCallbackWithUser();
                }
            }
        });
    }

    @JavascriptInterface
    public void setLoginNoH5(boolean loginNoH5) {
    }

    @JavascriptInterface
    public void setPageLevelNum(int level) {
        JsBridgeCallback jsBridgeCallback = this.callback;
        if (jsBridgeCallback != null) {
            jsBridgeCallback.setPageLevel(level);
        }
    }

    @JavascriptInterface
    public void setRequestedOrientation(int orientation) {
        JsBridgeCallback jsBridgeCallback = this.callback;
        if (jsBridgeCallback != null) {
            jsBridgeCallback.setRequestedOrientation(orientation);
        }
    }

    @JavascriptInterface
    public void startNewActivity(final String strFrom, final String className) {
        postToUi(new Runnable() {
            @Override // java.lang.Runnable
            public void run() {
                try {
                    JsBridgeCallback jsBridgeCallback = JsBridge.this.callback;
                    if (jsBridgeCallback != null) {
                        jsBridgeCallback.startNewActivity2(strFrom, className);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
