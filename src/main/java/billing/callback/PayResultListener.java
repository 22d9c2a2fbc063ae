package billing.callback;

import cn.norvavio.pdf.pay.entity.SkuDetails;

import java.util.List;

/**
 * Answer to a price query: the products found, or the error.
 */
public interface PayResultListener {
    void onPriceLoaded(int code, String message, String requestId, List<SkuDetails> skuDetailsList);

    void onError(int code, String msg);
}
