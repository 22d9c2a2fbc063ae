/*
 * Base class for JavaScript handlers that accept only pages whose URL host exactly matches an
 * entry in hostWhitelist. Subclasses call isAllowedHost with the request before doing any work.
 */
package app.pay.handler;

import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebView;

import java.util.ArrayList;
import java.util.List;

import cn.norvavio.kspaybase.webView.JsCallContext;
import s3.JsApiHandler;
import s3.JsRequest;

@Deprecated
public abstract class HostWhitelistHandler implements JsApiHandler {

    /**
     * Empty at construction, so isAllowedHost returns false until entries are added.
     */
    protected final List<String> hostWhitelist = new ArrayList<>();

    protected boolean isAllowedHost(JsRequest request, JsCallContext context) {
        WebView webView = request.getWebView();
        if (webView == null) {
            return false;
        }
        String url = webView.getUrl();
        try {
            if (!TextUtils.isEmpty(url)) {
                String host = Uri.parse(url).getHost();
                for (String validHost : hostWhitelist) {
                    if (validHost.equals(host)) {
                        return true;
                    }
                }
            }
        } catch (Exception ignored) {
        }
        return false;
    }

}
