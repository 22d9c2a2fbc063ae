/*
 * Collects the inputs of a new order and writes them out as JSON text. The constructor fills most
 * fields and builds three nested parts, a one-item cart array, a request-parameter JSON string and
 * an extern-order-info JSON string; toJson then reads those fields, adds a few values fetched at
 * call time and writes everything under snake_case keys. Login state is checked in both places.
 */
package cn.norvavio.pdf.pay.entity;

import app.analytics.ChannelHelper;
import app.context.ContextHolder;
import app.guide.GuideDialogHelper;
import cn.norvavio.pdf.share.util.DeviceUtil;
import cn.norvavio.pdf.share.AppPreferences;
import cn.norvavio.pdf.share.util.LoginHelper;

import android.content.Context;
import android.text.TextUtils;

import com.mopub.network.util.KMD5;

import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import storage4.AppPrefs;

public class OrderRequest {

    public String uid, email, source;

    /**
     * Field initializers run before the constructor body, so this raw identifier is already set
     * when the constructor decides whether to replace it.
     */
    public String deviceId = DeviceUtil.getDeviceIdentifier(ContextHolder.getContext());

    public final int orderType;

    public String channel, client, clientVersion, language, payWay, country;

    public String platform;

    public JSONArray cartInfos;

    public String reqParam, clientId, tradeType, shopWindowGroup;

    public final String externOrderInfo;

    public String appsflyerId;

    public OrderRequest(String type,
                        int orderType,
                        String payment,
                        String vasSource,
                        String skuCurrency,
                        String orderCurrency,
                        int skuItemId,
                        long price,
                        String shopWindowGroup,
                        String windowId) {
        // When logged in, the account values fill uid and email and deviceId stays raw; otherwise
        // deviceId is replaced by the KMD5.md5Byte32 value of itself.
        if (LoginHelper.isLoggedIn()) {
            uid = AppPreferences.getInstance().getAccountEmail();
            email = AppPreferences.getInstance().getAccountMode();
        } else {
            deviceId = KMD5.md5Byte32(deviceId);
        }
        this.orderType = orderType;
        this.source = payment;
        this.channel = ChannelHelper.getMetaChannelOrDefault("Unknown");
        this.client = "ANDROID";
        this.clientVersion = ContextHolder.getVersionName();
        this.language = AppPrefs.getAppLanguage(ContextHolder.getContext());
        this.payWay = "GOOGLE_PAY";
        this.platform = "ANDROID";
        this.country = Locale.getDefault().getCountry();
        this.cartInfos = buildCartInfos(orderCurrency, skuItemId, price);
        this.reqParam = buildReqParam(skuCurrency);
        this.clientId = "PDF_PRO";
        this.externOrderInfo = buildExternOrderInfo(vasSource, payment, skuItemId, windowId);
        this.appsflyerId = "";
        this.tradeType = type;
        this.shopWindowGroup = shopWindowGroup;
    }

    /**
     * Always returns a one-element array with item_count fixed at 1; for example ("INR", 42, 9900)
     * gives [{"item_count":1,"item_id":42,"currency":"INR","amount":9900}]. If a put throws, the
     * stack trace is printed and the partly filled object is still added.
     */
    private JSONArray buildCartInfos(String currency, int itemId, long amount) {
        JSONArray arr = new JSONArray();

        JSONObject obj = new JSONObject();
        try {
            obj.put("item_count", 1).put("item_id", itemId).put("currency", currency).put("amount", amount);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        arr.put(obj);

        return arr;
    }

    /**
     * Returns JSON text, not an object, so toJson embeds it as an escaped string value under
     * "req_param".
     */
    private String buildReqParam(String currency) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("package_name", ContextHolder.getPackageName());
            obj.put("currency", currency);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj.toString();
    }

    /**
     * Login is checked again here, and oem_channel and package_name are fetched now, not at
     * construction. JSONObject.put removes a key whose value is null, so null string fields are
     * left out; a JSONException stops filling and keeps the keys written so far.
     */
    public static String toJson(OrderRequest request) {
        JSONObject obj = new JSONObject();
        try {
            if (LoginHelper.isLoggedIn()) {
                // When logged in, uid must be a decimal int string: Integer.parseInt throws
                // NumberFormatException, which the JSONException catch does not handle.
                obj.put("uid", Integer.parseInt(request.uid));
                obj.put("email", request.email);
            }
            obj.put("order_type", request.orderType);
            obj.put("source", request.source);
            obj.put("channel", request.channel);
            obj.put("client", request.client);
            obj.put("client_version", request.clientVersion);
            obj.put("language", request.language);
            obj.put("pay_way", request.payWay);
            obj.put("platform", request.platform);
            obj.put("oem_channel", ChannelHelper.getStoredChannel());
            obj.put("device_id", request.deviceId);
            // cart_infos goes in as a nested array, while req_param and extern_order_info go in as
            // strings holding JSON text.
            obj.put("cart_infos", request.cartInfos);
            obj.put("req_param", request.reqParam);
            obj.put("client_id", request.clientId);
            obj.put("extern_order_info", request.externOrderInfo);
            obj.put("appsflyer_id", request.appsflyerId);
            obj.put("country", request.country);
            obj.put("package_name", ContextHolder.getPackageName());
            obj.put("app_code", "pdf_pro");
            obj.put("shop_window_group", request.shopWindowGroup);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj.toString();
    }

    /**
     * Written as one chained call under a catch of Exception, so a failure midway keeps only the
     * earlier keys, and the text is returned anyway. vas_source takes source unless
     * TextUtils.isEmpty finds it null or empty, e.g. source "" with vasSource "toolbar" gives
     * "toolbar"; is_new_user is 1 when GuideDialogHelper.shouldShowGuide() is true, else 0.
     */
    private String buildExternOrderInfo(String vasSource,
                                        String source,
                                        int skuItemId,
                                        String windowId) {
        JSONObject externOrderInfo = new JSONObject();
        try {
            externOrderInfo.put("windowId", windowId)
                    .put("func", vasSource)
                    .put("ip_country",
                            ContextHolder.getContext().getSharedPreferences("", Context.MODE_PRIVATE))
                    .put("vas_source",
                            TextUtils.isEmpty(source) ? vasSource : source)
                    .put("is_new_user", GuideDialogHelper.shouldShowGuide() ? 1 : 0)
                    .put("item_id", skuItemId)
                    .put("platform", "ANDROID")
                    .put("channel", ChannelHelper.getMetaChannelOrDefault("Unknown"))
                    .put("client_version", ContextHolder.getVersionName());
        } catch (Exception e) {
            // Ignored
        }
        return externOrderInfo.toString();
    }

}
