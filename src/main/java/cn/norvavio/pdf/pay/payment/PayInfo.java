/*
 * Holds the data for one payment request: a type, a source string, a product type, the products
 * offered and the payment options. The five @Expose fields carry JSON names for Gson. The other
 * fields are set only through setters and carry no JSON names. The list and custom-parameter
 * getters create empty collections when none exist, so callers always get a non-null list or map
 * to add to. The source is kept two ways: the raw string mSource and a parsed PaySource. The
 * parsed form is built lazily from the string, and setting it rewrites the string.
 */
package cn.norvavio.pdf.pay.payment;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PayInfo implements Serializable {

    private static final long serialVersionUID = 3637832299285455821L;
    @Expose
    @SerializedName("type")
    String mType = "unknown";

    @Expose
    @SerializedName("source")
    String mSource = "unknown";

    @Expose
    @SerializedName("productType")
    String mProductType;

    @Expose
    @SerializedName("products")
    List<ProductItem> mProducts;

    @Expose
    @SerializedName("payments")
    List<PaymentOption> mPayments;

    private String mWindowPageName;

    private boolean isLocalData;
    private String mBillingPeriod;

    /**
     * Created on first use by getCustomParams or putCustomParams, so it stays null until a caller
     * touches it.
     */
    HashMap<String, String> mCustomParams;

    /**
     * Cache of the parsed mSource; once built, getPaySource returns this object without reparsing.
     */
    private PaySource mPaySource;

    private Map<String, String> mParamsMap;
    private String mStyleContentJson;
    private ProductItem mCurrentProduct;
    private boolean isFromGuide;

    /**
     * Creates the list on the first call and returns this so calls can be chained, e.g.
     * info.addPayment(a).addPayment(b).
     */
    public PayInfo addPayment(PaymentOption payment) {
        if (mPayments == null) {
            mPayments = new ArrayList<PaymentOption>();
        }
        mPayments.add(payment);
        return this;
    }

    public PayInfo addProduct(ProductItem product) {
        if (mProducts == null) {
            mProducts = new ArrayList<ProductItem>();
        }
        mProducts.add(product);

        return this;
    }

    public String getBillingPeriod() {
        return mBillingPeriod;
    }

    public ProductItem getCurrentProduct() {
        return mCurrentProduct;
    }

    /**
     * Returns the live map, so entries a caller puts into it are stored on this object.
     */
    public HashMap<String, String> getCustomParams() {
        if (mCustomParams == null) {
            mCustomParams = new HashMap<String, String>();
        }
        return mCustomParams;
    }

    public Map<String, String> getParamsMap() {
        return mParamsMap;
    }

    /**
     * Parses only when nothing is cached. Once a PaySource is cached, a later change to mSource,
     * for example by deserialization, is not picked up.
     */
    public PaySource getPaySource() {
        if (mPaySource == null) {
            mPaySource = PaySource.create(this.mSource);
        }
        return mPaySource;
    }

    /**
     * Like getProducts, this returns the stored list itself rather than a copy, so edits to it
     * change this PayInfo.
     */
    public List<PaymentOption> getPayments() {
        if (mPayments == null) {
            mPayments = new ArrayList<PaymentOption>();
        }
        return mPayments;
    }

    public String getProductType() {
        return mProductType;
    }

    public List<ProductItem> getProducts() {
        if (mProducts == null) {
            mProducts = new ArrayList<ProductItem>();
        }
        return mProducts;
    }

    public String getStyleContentJson() {
        return mStyleContentJson;
    }

    public String getType() {
        return mType;
    }

    public String getWindowPageName() {
        return mWindowPageName;
    }

    public boolean isFromGuide() {
        return isFromGuide;
    }

    public boolean isLocalData() {
        return isLocalData;
    }

    public void putCustomParams(String key, String value) {
        if (mCustomParams == null) {
            mCustomParams = new HashMap<String, String>();
        }
        mCustomParams.put(key, value);
    }

    public void setBillingPeriod(String billingPeriod) {
        mBillingPeriod = billingPeriod;
    }

    public void setCurrentProduct(ProductItem currentProduct) {
        mCurrentProduct = currentProduct;
    }

    public void setFromGuide(boolean fromGuide) {
        isFromGuide = fromGuide;
    }

    public void setLocalData(boolean isLocalData) {
        this.isLocalData = isLocalData;
    }

    public void setParamsMap(Map<String, String> paramsMap) {
        mParamsMap = paramsMap;
    }

    /**
     * Writes the string back from the new PaySource so mSource and mPaySource describe the same
     * source. E.g. func "quickpay" with position "banner" sets mSource to "quickpay;banner".
     */
    public void setPaySource(PaySource paySource) {
        mPaySource = paySource;
        mSource = mPaySource.getSource();
    }

    public void setPayments(List<PaymentOption> payments) {
        mPayments = payments;
    }

    public void setProductType(String productType) {
        mProductType = productType;
    }

    public void setProducts(List<ProductItem> products) {
        mProducts = products;
    }

    public void setStyleContentJson(String styleContentJson) {
        mStyleContentJson = styleContentJson;
    }

    /**
     * A null or empty type is ignored and the current type kept, so the "unknown" default survives
     * such calls.
     */
    public void setType(String type) {
        if (!TextUtils.isEmpty(type)) {
            mType = type;
        }
    }

    public void setWindowPageName(String windowPageName) {
        mWindowPageName = windowPageName;
    }
}
