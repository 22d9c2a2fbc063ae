/*
 * Builds the request URLs for the pay and sku servers from an order or a price id. Each builder
 * joins a host constant, a fixed path and a query string with String.format. Only the mobile
 * number and email pass through URL encoding; the other values are inserted as they are.
 */
package app.pay.api;

import app.pay.order.OrderInfo;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class PayUrls {

    // The pay and sku servers: this machine, unless "pay.srv.host" / "sku.srv.host" name others.
    private static final String TM_URL = System.getProperty("pay.srv.host", "http://localhost:8088");
    private static final String SKU_DOMAIN_URL = System.getProperty("sku.srv.host", "http://localhost:8088");

    private static final String ORDER_STATUS_PATH = "/api/pay/transaction-status";
    private static final String SKU_PRODUCT_DETAIL_PATH = "/kpaysku/api/sku/detail_info";


    /**
     * 获取订单的信息
     */
    public static String buildTransactionStatusUrl(OrderInfo orderInfo) {
        // wps_sid, order_id and platform go into the query unencoded, so they must already be
        // URL-safe.
        return String.format("%s%s?wps_sid=%s&order_id=%s&platform=%s",
                TM_URL, ORDER_STATUS_PATH,
                orderInfo.getWpsSid(), orderInfo.getOrderId(), orderInfo.getPlatform());
    }

    public static String buildSkuDetailUrl(String priceId) {
        return String.format("%s%s?sku_id=%s",
                SKU_DOMAIN_URL, SKU_PRODUCT_DETAIL_PATH, priceId);
    }

    public static String buildOrderUrl(String url, OrderInfo orderInfo) {
        // The caller gives the whole base URL here, so no host constant is prepended; mobile_no
        // and email are the only encoded values.
        return String.format("%s?wps_sid=%s&mobile_no=%s&email=%s&order_id=%s&platform=%s",
                url,
                orderInfo.getWpsSid(),
                encode(orderInfo.getMobileNo()),
                encode(orderInfo.getEmail()),
                orderInfo.getOrderId(),
                orderInfo.getPlatform());

    }

    private static String encode(String value) {
        try {
            // String.valueOf turns a null value into the text "null" rather than throwing, so a
            // missing email is sent as that word.
            return URLEncoder.encode(String.valueOf(value), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Java platforms must support UTF-8, so this only turns the checked exception into an
            // unchecked one.
            throw new IllegalStateException(e);
        }
    }
}
