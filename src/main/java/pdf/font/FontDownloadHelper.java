/*
 * Wraps two network calls about fonts. One forwards a purchase's order and payment ids through
 * MemberUtils. The other uploads statistics made of the account email, app package name, app
 * version and app id.
 */
package pdf.font;

import app.comment.MemberUtils;
import billing.callback.PayAppConfig;
import net.melsatia.JsonCallback;
import net.ui.text.OkHttpHelper;
import endpoints.PayUrls;
import app.context.ContextHolder;

import cn.norvavio.pdf.share.AppPreferences;

public class FontDownloadHelper {

    public void downloadFont(String orderId, String paymentId, MemberUtils.MemberPostListener listener) {
        // Only posts the purchase record, and the listener receives the outcome.
        MemberUtils.postPurchase(orderId, paymentId, listener);
    }

    public void postStatistics(JsonCallback jsonCallback) {
        // The app id goes in a header while the other values are form parameters, and the result
        // reaches only jsonCallback.
        OkHttpHelper.newUploadBuilder()
                .url(PayUrls.getFontInfoUrl())
                .addParam("userid", AppPreferences.getInstance().getAccountEmail())
                .addParam("apppackage", ContextHolder.getPackageName())
                .addParam("appversion", ContextHolder.getVersionName())
                .addHeader("client_id", PayAppConfig.getInstance().getAppId())
                .build()
                .enqueue(jsonCallback);
    }
}
