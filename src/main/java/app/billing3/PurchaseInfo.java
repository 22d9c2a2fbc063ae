/*
 * Holds one purchase's details: user id, product id, package name, purchase token, currency,
 * amount and product type. It is a serializable value with plain getters and setters. The
 * JSONField annotations give fastjson the snake_case keys, so a product id appears under
 * "product_id".
 */
package app.billing3;

import java.io.Serializable;

import com.alibaba.fastjson.JSON;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * Amount is kept as a string, so no numeric parsing or rounding happens in this class.
 */
public class PurchaseInfo implements Serializable {

    /**
     * 用户id
     */
    @JSONField(name = "uid")
    private String uid;

    /**
     * 购买的产品id
     */
    @JSONField(name = "product_id")
    private String productId;

    /**
     * 包名
     */
    @JSONField(name = "package_name")
    private String packageName;

    /**
     * 购买token
     */
    @JSONField(name = "token")
    private String token;

    /**
     * 货币
     */
    @JSONField(name = "currency")
    private String currency;

    /**
     * 金额
     */
    @JSONField(name = "amount")
    private String amount;

    /**
     * 商品内容类型
     */
    @JSONField(name = "product_type")
    private int productType;

    /**
     * Stores all seven values as given, with no checks, so null strings stay null.
     */
    public PurchaseInfo(String uid, String productId, String packageName, String token, String currency, String amount, int productType) {
        this.uid = uid;
        this.productId = productId;
        this.packageName = packageName;
        this.token = token;
        this.currency = currency;
        this.amount = amount;
        this.productType = productType;
    }

    public String getAmount() {
        return amount;
    }

    public String getCurrency() {
        return currency;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getProductId() {
        return productId;
    }

    public int getProductType() {
        return productType;
    }

    public String getToken() {
        return token;
    }

    public String getUid() {
        return uid;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setProductType(int productType) {
        this.productType = productType;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    @Override
    public String toString() {
        // Serializes with fastjson, so the output keys are the annotated names such as
        // "package_name" and "product_type", not the Java field names.
        return JSON.toJSONString(this);
    }
}
