/*
 * Plain holder for an order's id, SKU id, description and auto-renew flag, read and written
 * through accessors, with no JSON annotations.
 */
package cn.norvavio.pdf.pay.entity;

public class PayOrderInfo {
    private String orderId;
    private  String skuId;
    private  String description;

    public String getSkuId() {
        return skuId;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getDescription() {
        return description;
    }

    public boolean isAutoRenew() {
        return autoRenew;
    }

    public void setAutoRenew(boolean autoRenew) {
        this.autoRenew = autoRenew;
    }

    /**
     * Declared after its accessors; as a boolean it starts false until setAutoRenew is called.
     */
    private boolean autoRenew;


    public PayOrderInfo() {
    }

    public void setSkuId(String skuId) {
        this.skuId = skuId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
