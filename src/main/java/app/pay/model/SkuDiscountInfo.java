package app.pay.model;

/**
 * A discounted sku's price measured against its regular sku; kept as JSON under skuId.
 */
public class SkuDiscountInfo {
    public String skuId;
    public String skuName;
    public String price;
    public String currencyCode;
    /**
     * Percent off the regular price, rounded.
     */
    public int discount;
    public int free;

    @Override
    public String toString() {
        return "SkuDiscountInfo{skuId=" + skuId + ", skuName=" + skuName + ", price=" + price
                + ", currencyCode=" + currencyCode + ", discount=" + discount + ", free=" + free + "}";
    }
}
