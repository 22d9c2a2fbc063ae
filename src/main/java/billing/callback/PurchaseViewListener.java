package billing.callback;

import android.view.View;

import app.pay.model.PayProduct;

/**
 * The billing screen's answer to a plan card being chosen; the view's tag is its PayProduct.
 */
public interface PurchaseViewListener {
    void onPurchaseClick(View view, PayProduct payProduct);

    void onPurchaseShow(View view, PayProduct payProduct);
}
