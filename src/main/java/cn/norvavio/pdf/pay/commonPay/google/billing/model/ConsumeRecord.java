/*
 * Holds one purchase waiting to be consumed: the constructor captures the user id, product id and
 * type, purchase token, timestamp, account id and a shop-pay flag. The class is Serializable, so a
 * record can be stored or passed as a single object.
 */
package cn.norvavio.pdf.pay.commonPay.google.billing.model;

import java.io.Serializable;

public class ConsumeRecord implements Serializable {

    private String uid;
    private String productId;
    private int productType;
    private String token;
    private long timeStamp;
    /**
     * This field has no setter, so it keeps the value given to the constructor for the life of the
     * object; every other field can be replaced later.
     */
    private String obfuscatedAccountId;
    /**
     * Read through isShopPay() and written through setShopPay(), the bean-style pair for a boolean
     * property.
     */
    private boolean isShopPay;

    public ConsumeRecord(String uid, String productId, int productType, String token, long timeStamp,String obfuscatedAccountId, boolean isShopPay) {
        this.uid = uid;
        this.productId = productId;
        this.productType = productType;
        this.token = token;
        this.timeStamp = timeStamp;
        this.obfuscatedAccountId = obfuscatedAccountId;
        this.isShopPay = isShopPay;
    }

    public String getObfuscatedAccountId() {
        return obfuscatedAccountId;
    }

    public String getProductId() {
        return productId;
    }

    public int getProductType() {
        return productType;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public String getToken() {
        return token;
    }

    public String getUid() {
        return uid;
    }

    public boolean isShopPay() {
        return isShopPay;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setProductType(int productType) {
        this.productType = productType;
    }

    public void setShopPay(boolean shopPay) {
        isShopPay = shopPay;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
