/*
 * Describes one purchasable product: its id, price, currency, quantity and display texts, plus
 * optional billing details and payment info, and whether it is selected. isAckRequired tells from
 * the billing item's type how the purchase is confirmed.
 */
package app.pay.model;

import cn.norvavio.pdf.pay.commonPay.google.billing.model.BillSkuDetailsItem;
import cn.norvavio.pdf.pay.payment.PayInfo;

public class PayProduct {
    public BillSkuDetailsItem billingItem;
    public String price;
    public String productId;
    public PayInfo payment;
    public String currency;
    public int quantity;
    public String productName;
    public String subtitle;

    public PayProduct() {
    }

    /** A subscription is acknowledged through the ack service; other products are confirmed by the pay server. */
    public boolean isAckRequired() {
        // A null billingItem returns false. Putting the constant first in equals also gives false
        // for a null type, so only a billing item of type "subs" returns true.
        return billingItem != null && "subs".equals(billingItem.getType());
    }

    public PayInfo getPayment() {
        return payment;
    }

    public String getProductId() {
        return productId;
    }

    /**
     * The field is public and also has accessors, so callers may set it either way.
     */
    public boolean selected;

    public boolean isSelected() {
        return selected;
    }

    public void setPayment(PayInfo payment) {
        this.payment = payment;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    /**
     * This constructor leaves currency null; use the four-argument form when the currency is
     * known.
     */
    public PayProduct(String productId,String price,int quantity){
        this.productId = productId;
        this.price = price;
        this.quantity = quantity;
    }

    public PayProduct(String productId,String price,String currency,int quantity){
        this.productId = productId;
        this.price = price;
        this.currency = currency;
        this.quantity = quantity;
    }
}
