/*
 * Queries Google Play product details for SKUs one request at a time, and reports either the plain
 * product or a computed discount measurement to each request's callback. A request stays at the
 * head of a blocking queue while its billing queries run. QueueDispatcher removes it only after a
 * callback fires, then starts the next one. For a request with a discount SKU, the discount
 * product is queried first, then the regular product if needed. The two are combined in the shared
 * SkuPair into a SkuDiscountInfo, which is cached in PrefsUtils under the discount SKU id.
 */
package purchase;

import android.content.Context;
import android.text.TextUtils;

import cn.norvavio.pdf.pay.commonPay.google.billing.model.ProductDetail;
import cn.norvavio.pdf.pay.entity.SkuInfo;
import cn.norvavio.pdf.share.util.GsonUtils;
import pay.google.GooglePayController;
import log.Logger;
import app.pay.model.SkuDiscountInfo;
import app.pay.model.PayProduct;
import storage.prefs.PrefsUtils;
import app.billing.callback.PurchasesCallback;

import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;

public class SkuInfoMeasureProxy {

    private Context context;
    private GooglePayController billingClient;
    private LinkedBlockingQueue<MeasureRequest> requestQueue;
    private QueueDispatcher dispatcher;
    /**
     * Holds the two products of the current discount request; a new pair is made for each discount
     * request, and plain requests do not use it.
     */
    private SkuPair currentPair;

    public SkuInfoMeasureProxy(Context context, GooglePayController billingClient) {
        this.context = context;
        this.billingClient = billingClient;
        this.dispatcher = new QueueDispatcher();
        requestQueue = new LinkedBlockingQueue<>();
    }

    private void processNext() {
        // Peek, not poll: onQueryResult reads this same head request, and dequeueAndProceed
        // removes it later.
        MeasureRequest request = requestQueue.peek();
        if (request == null) return;
        String sku;
        // 没有指定discount优惠码
        if (TextUtils.isEmpty(request.skuParam.getDiscountSkuId())) {
            sku = request.skuParam.getSkuId();
        } else {
            currentPair = new SkuPair(); // 有discount优惠码的情况
            sku = request.skuParam.getDiscountSkuId();
        }
        queryMeasure(sku, request.type);
    }

    private void queryMeasure(String sku, int type) {
        PayProduct product = new PayProduct();
        product.productId = sku;
        // The request type is passed to the billing query as the product quantity.
        product.quantity = type;
        billingClient.getManager().queryProducts(context, product, new PurchasesCallback() {
            @Override
            public void onResult(int responseCode, String debugMessage, String orderId, List<ProductDetail> skuInfos) {
                onQueryResult(responseCode, debugMessage, skuInfos);
            }
        });
    }

    private void saveMeasure(String sku, SkuDiscountInfo measure) {
        PrefsUtils.put(sku, GsonUtils.toJson(measure));
    }

    void onQueryResult(int responseCode, String debugMessage, List<ProductDetail> skuInfos) {
        MeasureRequest request = requestQueue.peek();
        if (request == null) return;
        // A non-zero code or an empty list ends the request and moves to the next one, with
        // onFailed only if a callback exists. Otherwise only the first product is used.
        if (responseCode != 0 || skuInfos == null || skuInfos.size() <= 0) {
            if (request.callback != null) {
                request.callback.onFailed();
                Logger.error("SkuWrapper", "code: " + responseCode + " msg: " + debugMessage);
            }
            dispatcher.dequeueAndProceed();
            return;
        }

        ProductDetail sku = skuInfos.get(0);
        String discountSku = request.skuParam.getDiscountSkuId();
        // 没有discount优惠码
        if (TextUtils.isEmpty(discountSku)) {
            dispatcher.notifySku(sku, request);
        } else {
            // Step one of the discount path: the discount product arrives, and measure does
            // nothing yet because regularSku is still null.
            if (sku.getSku().equals(discountSku)) { // discount已匹配
                currentPair.discountSku = sku;
                currentPair.measure(dispatcher, request);
                String skuInfoStr = PrefsUtils.get(discountSku, "");
                SkuDiscountInfo oldSkuInfo = GsonUtils.fromJson(skuInfoStr, SkuDiscountInfo.class);
                // PrefsUtils数据没找到或价格不相同，就刷新
                if (TextUtils.isEmpty(skuInfoStr) || !oldSkuInfo.price.equals(sku.getOriginalPrice())) {
                    queryMeasure(request.skuParam.getSkuId(), request.type);
                } else {
                    dispatcher.notifyMeasured(oldSkuInfo, request);
                }
            } else if (sku.getSku().equals(request.skuParam.getSkuId())) {
                currentPair.regularSku = sku;
                currentPair.measure(dispatcher, request);
            }
        }
    }

    public void enqueue(SkuInfo skuDetail, MeasureCallback callback, int type) {
        MeasureRequest request = new MeasureRequest(skuDetail, callback, type);
        try {
            // put on this unbounded LinkedBlockingQueue does not block.
            requestQueue.put(request);
            // A size of one means nothing was in flight, so processing starts here; otherwise the
            // running request starts this one when it finishes.
            if (requestQueue.size() == 1) {
                processNext();
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    public interface MeasureCallback {
        void onSkuResult(ProductDetail skuDetail, SkuInfo skuDetailEntity);

        void onMeasured(SkuDiscountInfo measureInfo, SkuInfo skuDetail);

        void onFailed();
    }

    private class SkuPair {

        ProductDetail regularSku;
        ProductDetail discountSku;

        void measure(QueueDispatcher dispatcher, MeasureRequest request) {
            // Runs only once both products are set; the first call in each discount request
            // returns without effect.
            if (discountSku != null && regularSku != null) {
                SkuDiscountInfo measureInfo = new SkuDiscountInfo();
                measureInfo.currencyCode = discountSku.getPriceCurrencyCode();
                measureInfo.skuId = discountSku.getSku();
                measureInfo.skuName = discountSku.getDescription();
                measureInfo.price = discountSku.getOriginalPrice();
                // 折扣百分比，四舍五入为整数
                measureInfo.discount = Math.round((1.0f - discountSku.getOriginalPriceAmountMicros()
                        / (float)regularSku.getOriginalPriceAmountMicros()) * 100.0f);

                measureInfo.free = request.skuParam.getFreeDays();
                saveMeasure(measureInfo.skuId, measureInfo);
                dispatcher.notifyMeasured(measureInfo, request);
                Logger.info("SkuInfoMeasureProxy", "measureInfo: " + measureInfo.toString());
            }
        }
    }

    private class MeasureRequest {
        private SkuInfo skuParam;
        private MeasureCallback callback;
        private int type;

        private MeasureRequest(SkuInfo skuParam, MeasureCallback callback, int type) {
            this.skuParam = skuParam;
            this.callback = callback;
            this.type = type;
        }
    }

    private class QueueDispatcher {
        private void dequeueAndProceed() {
            // Removes the finished head request, then starts the next one if any remain.
            requestQueue.poll();
            if (!requestQueue.isEmpty()) {
                processNext();
            }
        }

        void notifySku(ProductDetail skuDetail, MeasureRequest request) {
            request.callback.onSkuResult(skuDetail, request.skuParam);
            dequeueAndProceed();
        }

        void notifyMeasured(SkuDiscountInfo measureInfo, MeasureRequest request) {
            request.callback.onMeasured(measureInfo, request.skuParam);
            dequeueAndProceed();
        }
    }
}
