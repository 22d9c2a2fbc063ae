/*
 * Drives a PayTm purchase for a font product through a PayTmManager, which reports back through
 * the PayTmListener methods here. loadSkuDetail fetches SKU details and caches them as JSON in
 * EditorPrefs, keyed by SKU id. startPurchase later reads that cache by the product's subtitle, so
 * it does nothing until details for that id are stored. Submitting an order leads to
 * onOrderResponse, which keeps the order and launches payment; refreshOrderState reuses the kept
 * order to verify it. Errors and query results go to the PayTmCallback set through setListener.
 */
package purchase;

import android.text.TextUtils;

import app.pay.callback.RequestCallback;
import app.comment.EditorPrefs;
import log.Logger;
import app.pay.model.PayProduct;
import app.pay.order.OrderInfo;
import app.pay.order.PayRequest;
import app.pay.order.SkuItem;
import app.pay3.PayTmCallback;
import app.pay3.PayTmListener;
import app.pay3.PayTmManager;

import cn.norvavio.pdf.pay.commonPay.paytm.model.entity.PayTmHolder;
import cn.norvavio.pdf.pay.commonPay.paytm.model.entity.PayTmOrderResponse;
import cn.norvavio.pdf.pay.commonPay.paytm.model.entity.PayTmResult;
import cn.norvavio.pdf.pay.commonPay.paytm.model.entity.PayTmSkuInfo;
import cn.norvavio.pdf.pay.commonPay.paytm.model.entity.PayTmSkuResponse;
import cn.norvavio.pdf.pay.entity.AttributionIds;
import cn.norvavio.pdf.share.AppPreferences;
import cn.norvavio.pdf.share.util.GsonUtils;

import java.util.List;

public class FontPayTmPurchase implements PayTmListener {

    private static final String TAG = "FontPayTmPayPurchase";
    /**
     * The last order passed to onOrderResponse; refreshOrderState does nothing while it is null.
     */
    private PayTmOrderResponse order;
    private PayTmSkuInfo skuInfo;
    /**
     * Created in the constructor with this object as its listener; startPurchase recreates it only
     * if it is null.
     */
    private PayTmManager presenter;
    private PayTmCallback listener;
    /**
     * Read only by onPayResponse; loadSkuDetail takes its callback as a parameter and does not
     * store it here.
     */
    private FontPayTmPurchase.SkuInfoCallback callback;

    public FontPayTmPurchase() {
        presenter = new PayTmManager(this);
    }

    @Override
    public void onError(int i, String s) {
        // Each error is logged and passed to the listener with the same code and message; without
        // a listener it is only logged.
        Logger.error(TAG, "code: " + i + "  message: " + s);
        if (listener != null) {
            listener.onPayFailed(i, s);
        }
    }

    @Override
    public void onStatusChanged(int i) {

    }

    @Override
    public void onPayResponse(PayTmResult result) {
        // Other result types are ignored. The SKU details are cached as JSON under the SKU id
        // before the callback is told, the same way loadSkuDetail does it.
        if (result instanceof PayTmSkuResponse) {
            PayTmSkuResponse skuDetailResponse = (PayTmSkuResponse) result;
            Logger.info(TAG, "skuDetailResponse:  " + skuDetailResponse.getMessage());
            PayTmSkuInfo payTmSkuInfo = skuDetailResponse.getPayTmSkuInfoResponse();
            String jsonData = GsonUtils.toJson(payTmSkuInfo);
            EditorPrefs.getInstance().putPrefString(payTmSkuInfo.getSkuId(), jsonData);
            if (callback != null) {
                callback.onSkuInfo(skuDetailResponse.getPayTmSkuInfoResponse());
            }
        }
    }

    public void loadSkuDetail(String skuId, FontPayTmPurchase.SkuInfoCallback callback) {
        // onSkuInfo is called only for a PayTmSkuResponse; onFailure has an empty body, so on
        // failure the callback is never called.
        presenter.fetchToken(skuId, new RequestCallback() {
            @Override
            public void onResponse(int code, String msg, PayTmResult result) {
                if (result instanceof PayTmSkuResponse) {
                    PayTmSkuResponse data = (PayTmSkuResponse) result;
                    Logger.info(TAG, "skuDetailResponse:  " + data.getMessage());
                    PayTmSkuInfo payTmSkuInfo = data.getPayTmSkuInfoResponse();
                    String jsonData = GsonUtils.toJson(payTmSkuInfo);
                    // The JSON stored here under getSkuId() is what startPurchase reads back,
                    // looked up by product.subtitle, so the two ids have to match.
                    EditorPrefs.getInstance().putPrefString(payTmSkuInfo.getSkuId(), jsonData);
                    if (callback != null) {
                        callback.onSkuInfo(data.getPayTmSkuInfoResponse());
                    }
                }
            }

            @Override
            public void onFailure(int code, String msg) {

            }
        });
    }

    @Override
    public void onOrderResponse(PayTmOrderResponse orderResponse) {
        if (presenter != null) {
            // Stored before payment is launched so that refreshOrderState can verify this order
            // later.
            order = orderResponse;
            // The check request is built from the order plus a token request made from the current
            // getWpsSid value.
            presenter.launchPayment(orderResponse, presenter.buildCheckRequest(orderResponse,
                    presenter.buildTokenRequest(AppPreferences.getInstance().getWpsSid())));
        }
    }

    public void startPurchase(PayProduct product) {
        if (presenter == null) {
            presenter = new PayTmManager(this);
        }
        // Returns without telling the listener when the subtitle is empty or when no SKU details
        // were cached for it by loadSkuDetail or onPayResponse.
        if (TextUtils.isEmpty(EditorPrefs.getInstance().getPrefString(product.subtitle)) || TextUtils.isEmpty(product.subtitle)) {
            return;
        }
        skuInfo = GsonUtils.fromJson(EditorPrefs.getInstance().getPrefString(product.subtitle), PayTmSkuInfo.class);
        // The cached SKU name is used both for the item list and as thirdSkuName in the
        // attribution JSON.
        String thirdSkuName = skuInfo.getSkuBaseInfo().getSkuName();

        PayRequest request = presenter.buildTokenRequest(AppPreferences.getInstance().getWpsSid());
        List<SkuItem> skuItemList = presenter.buildItemList(product, thirdSkuName, 1);

        AttributionIds attributionIds = new AttributionIds();
        attributionIds.setThirdSkuName(thirdSkuName);
        attributionIds.setOneTimePayVipId(product.subtitle);
        // The attribution JSON carries the subtitle as oneTimePayVipId and an empty AppsFlyer id.
        attributionIds.setAppsFlyerId("");
        String attr = GsonUtils.getGson().toJson(attributionIds);
        presenter.submitOrder(presenter.buildOrderRequest(request, skuItemList, attr, AppPreferences.getInstance().getWpsRegion(), 1));
        // onSuccessState is called right after the order is submitted, before onOrderResponse or
        // any payment result arrives.
        if (listener != null) {
            listener.onSuccessState();
        }
    }

    public void refreshOrderState() {
        // Requires an earlier onOrderResponse; until one arrives, this call does nothing.
        if (presenter != null && order != null) {
            PayRequest payRequest = presenter.buildTokenRequest(AppPreferences.getInstance().getWpsSid());
            OrderInfo orderInfo = presenter.buildCheckRequest(order, payRequest);
            presenter.verifyOrder(orderInfo);
        }
    }

    @Override
    public void onQueryResult(PayTmHolder payTmHolder) {
        // When a listener is set, each query result is reported to it as failure code -11 with an
        // empty message.
        if (listener != null) {
            if (payTmHolder != null) {
                payTmHolder.getNode();
            }
            listener.onPayFailed(-11, "");
        }
    }

    /**
     * This listener receives errors, failures and the state change from startPurchase; setting
     * null stops those reports.
     */
    public void setListener(PayTmCallback listener) {
        this.listener = listener;
    }


    public interface SkuInfoCallback {
        void onSkuInfo(PayTmSkuInfo skuInfo);
    }
}
