/*
 * Static helpers that prepare WebViews and build a device user-agent string. getUserAgent
 * assembles version, OS or variant, a device id hash and the device model, Base64-encodes the
 * result and caches it; setUserAgentCookie writes that value as a cookie for a URL's origin.
 * setupWebView applies settings, cookie policy and a user-agent marker, and resetWebView clears a
 * WebView back to a blank page.
 */
package cn.norvavio.kspaybase.webView;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import app.context.ContextHolder;
import account.AccountInfo;
import imageloader.Md5Util;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;
import java.util.Random;

public class WebViewHelper {

    /**
     * Cached encoded user-agent, filled by the first successful getUserAgent call; no shown code
     * resets it.
     */
    private static String userAgent;

    /**
     * 将userAgent的值以wpsua cookie写入浏览器webview
     * @param url 需要设置的URL
     */
    public static void setUserAgentCookie(String url) {
        String userAgent = getUserAgent();
        try {
            if (!TextUtils.isEmpty(userAgent)) {
                Uri uri = Uri.parse(url);
                Uri originUri = new Uri.Builder().scheme(uri.getScheme()).authority(uri.getAuthority()).build();
                CookieManager.getInstance().setCookie(originUri.toString(), "wpsua=" + userAgent);
            }
        } catch (Exception e) {

        }

    }

    public static void resetWebView(WebView webView) {
        if (null != webView) {
            // Stops the load and clears history, form data and matches before loading about:blank,
            // so the old page is no longer shown; a null WebView is ignored.
            webView.stopLoading();
            webView.clearFormData();
            webView.clearHistory();
            webView.clearSslPreferences();
            webView.clearMatches();
            webView.loadUrl("about:blank");
        }
    }

    /**
     * 随机生成数字
     * @param len 数字的长度
     * @return 长度为len的随机数字串
     */
    public static String randomDigits(int len) {
        char[] DIGITS = { '1', '2', '3', '4', '5', '6', '7', '8', '9', '0' };
        Random ran = new Random();
        StringBuffer buf = new StringBuffer();
        // A len of zero or less returns an empty string.
        while (len-- > 0) {
            int n = ran.nextInt();
            // Math.abs(Integer.MIN_VALUE) stays negative and would give a negative index, so it is
            // mapped to 0. Example: n = -17 gives 17 % 10 = 7, which picks '8' because the table
            // starts at '1'.
            if (n == Integer.MIN_VALUE)
                n = 0;
            buf.append(DIGITS[Math.abs(n) % DIGITS.length]);
        }
        return buf.toString();
    }

    private static String getAndroidIdHash() {
        String androidID = Settings.Secure.getString(AccountInfo.getInstance().getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        // Without a usable id, a three-letter prefix plus 29 random digits gives a 32-character
        // value; it differs on every call, so only the cached user-agent keeps it stable.
        if (androidID == null || androidID.length() == 0) {
            return "aaa" + randomDigits(29);
        } else if (androidID.equals("9774d56d682e549c")) {
            return "bbb" + randomDigits(29);
        } else {
            return md5String(androidID);
        }
    }

    private static String getDeviceModel() {

        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        String modelStandard = model.toLowerCase(Locale.getDefault());
        //型号已以厂商名开头时不再重复拼接厂商名
        if (modelStandard.startsWith(manufacturer.toLowerCase(Locale.getDefault()))) {
            return model;
        }
        return manufacturer + " " + model;
    }

    /**
     * Null text throws NullPointerException. Returns null if UTF-8 encoding is unavailable.
     */
    public static String md5String(String text) {
        String md5String = null;
        try {
            md5String = md5Hex(text.getBytes("utf-8"));
        } catch (UnsupportedEncodingException e) { }
        return md5String;
    }

    public static String md5Hex(byte[] source) {
        String md5Ret = null;
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            md5.update(source);
            byte[] data = md5.digest();

            md5Ret = Md5Util.toHex(data);
        } catch (NoSuchAlgorithmException e) {
        }
        return md5Ret;
    }

    /**
     * 生成并缓存经Base64编码的WPSUA字符串
     */
    public synchronized static String getUserAgent() {
        // Rebuilt only while the cache is null or empty, so an attempt that failed and left it
        // null is retried on the next call; synchronized keeps concurrent first calls from
        // building it twice.
        if (TextUtils.isEmpty(userAgent)) {
            try {
                String versionCode = String.valueOf(ContextHolder.getVersionCode());
                if (TextUtils.isEmpty(versionCode)) {
                    versionCode = "unknow";
                }
                String version = "";
                // Without a known variant the OS release is reported; otherwise the variant's
                // version and base version, joined by a space.
                if (ReaderApp.getVariant() == ReaderApp.Variant.Unknow) {
                    version = Build.VERSION.RELEASE;
                    if (TextUtils.isEmpty(version)) {
                        version = "unknow";
                    }
                } else {
                    version = ReaderApp.getVariant().getVersion() + " " + ReaderApp.getVariant().getBaseVersion();
                }

                String model = getDeviceModel();
                if (TextUtils.isEmpty(model)) {
                    model = "unknow";
                } else {
                    String str = model.toString();
                    // URL_SAFE without NO_WRAP inserts line breaks, which replaceAll strips so the
                    // model fits in the single-line string below.
                    model = Base64.encodeToString(str.getBytes("UTF-8"), Base64.URL_SAFE).replaceAll("\\n+", "");
                }
                // Fields in order: version code, version, device id hash, encoded model, then
                // brand and raw model after the closing parenthesis.
                String buffer = String.format(Locale.US, "WPSUA/1.0 (android-office:%s;android:%s;%s:%s)%s/%s", versionCode, version,
                        getAndroidIdHash(), model, Build.BRAND, Build.MODEL);

                // The whole string is Base64-encoded again, so the cookie value holds only
                // URL-safe Base64 characters and '=' padding.
                userAgent = Base64.encodeToString(buffer.toString().getBytes("UTF-8"), Base64.URL_SAFE).replaceAll("\\n+", "");
            } catch (UnsupportedEncodingException e1) {
            }
        }
        return userAgent;
    }

    @SuppressLint("SetJavaScriptEnabled")
    public static WebView setupWebView(WebView currentWebView) {
        WebView retWc = currentWebView;
        //设置webview不能左右滚动
        retWc.setHorizontalScrollBarEnabled(false);
        //设置滚动条样式
        retWc.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        // Requesting focus on press and release lets inputs inside the page take focus; returning
        // false leaves the event to the WebView's own handling.
        retWc.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                case MotionEvent.ACTION_UP:
                    if (!v.hasFocus()) {
                        v.requestFocus();
                    }
                    break;
                }
                return false;
            }
        });

        WebSettings ws = retWc.getSettings();

        // 设置支持DomStorage
        ws.setDomStorageEnabled(true);
        ws.setSavePassword(false);
        // 设置支持js
        ws.setJavaScriptEnabled(true);
        // 使用默认缓存模式
        ws.setCacheMode(WebSettings.LOAD_DEFAULT);
        // 设置保存表单数据
        ws.setSaveFormData(true);
        // 设置支持本地读写
        ws.setAllowFileAccess(true);
        // 设置打开view的宽适配屏幕
        ws.setUseWideViewPort(true);
        ws.setLoadWithOverviewMode(true);
        CookieSyncManager.createInstance(AccountInfo.getInstance().getContext());
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.flush();
        cookieManager.setAcceptCookie(true);

        // Third-party cookies are enabled per WebView, so this applies only to the one being set
        // up.
        cookieManager.setAcceptThirdPartyCookies(retWc, true);

        // Fixed at 100 percent so the system font size setting does not rescale page text.
        ws.setTextZoom(100);

        ws.setDatabaseEnabled(true);

        ws.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);

        //在UA中追加WpsMoffice版本标识
        String oldUa = ws.getUserAgentString();
        // The contains check keeps repeated setup of the same WebView from appending the marker
        // twice.
        if (!oldUa.contains("WpsMoffice")) {
            String newUA = oldUa + " WpsMoffice" + "/" + ContextHolder.getVersionCode();
            ws.setUserAgentString(newUA);
        }

        return retWc;
    }

}
