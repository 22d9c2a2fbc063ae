package util;

import android.app.Activity;
import android.webkit.WebView;

import java.util.Map;

import account.AccountInfo;

/** Opens the app's pay page for what the web pay page asked for: its function type and source. */
public final class PayLauncher {

    private PayLauncher() {
    }

    public static void launch(Activity activity, WebView webView, Map<String, String> params) {
        String funcType = params.get("funcType");
        AccountInfo.getInstance().getPayDelegate().startPaymentPage(activity, null, funcType,
                params.get("source"), funcType, null, null);
    }
}
