/*
 * Plain mutable bean for one purchase. Each setter stores its argument as given, with no check or
 * synchronization. Unset fields keep Java's defaults: null strings, zero type and time, and false
 * for the result flag.
 */
package cn.norvavio.pdf.pay.commonPay.google.billing.model;

/**
 * The purchase in progress: filled from the order when the purchase starts, from the store's
 * product details once they are known, and reported once as the purchase result.
 */
public class PayProductDetail {
    private String orderId;
    private String productId;
    /**
     * An int code chosen by callers; this class gives its values no meaning.
     */
    private int productType;
    /**
     * Held as text, so no arithmetic or rounding happens here; amount and currency are set
     * separately and can disagree.
     */
    private String amount;
    private String currency;
    private String subscriptionPeriod;
    /**
     * Zero until a caller sets it; nothing here fills it from the clock.
     */
    private long timeStamp;
    /**
     * Starts false. Callers check it with isHasSetPurchaseResult and set it once the result is
     * reported, which stops a second report of the same purchase.
     */
    private boolean hasSetPurchaseResult;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public int getProductType() {
        return productType;
    }

    public void setProductType(int productType) {
        this.productType = productType;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getSubscriptionPeriod() {
        return subscriptionPeriod;
    }

    public void setSubscriptionPeriod(String subscriptionPeriod) {
        this.subscriptionPeriod = subscriptionPeriod;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    public boolean isHasSetPurchaseResult() {
        return hasSetPurchaseResult;
    }

    public void setHasSetPurchaseResult(boolean hasSetPurchaseResult) {
        this.hasSetPurchaseResult = hasSetPurchaseResult;
    }

    @Override
    public String toString() {
        // Leaves out hasSetPurchaseResult, so two details that differ only in that flag print the
        // same text.
        return "PayProductDetail{orderId=" + orderId + ", productId=" + productId + ", productType=" + productType
                + ", amount=" + amount + ", currency=" + currency + ", subscriptionPeriod=" + subscriptionPeriod
                + ", timeStamp=" + timeStamp + "}";
    }
}
