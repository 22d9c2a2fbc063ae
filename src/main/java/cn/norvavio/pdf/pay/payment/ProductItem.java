/*
 * Holds one purchasable product as offered on a payment page. Gson fills the @Expose fields from
 * JSON, and index and isRetain are set in code only. An item can point to another ProductItem as
 * its original, and it holds a ProductInfo for the product itself and one for a one-time purchase.
 */
package cn.norvavio.pdf.pay.payment;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ProductItem implements Serializable {

    private static final long serialVersionUID = 1455814637832992121L;
    @Expose
    @SerializedName("selected")
    boolean mSelected;
    @Expose
    @SerializedName("type")
    String mType;
    @Expose
    @SerializedName("category")
    String mCategory;
    @Expose
    @SerializedName("original")
    ProductItem mOriginal;
    @Expose
    @SerializedName("oneTime")
    ProductInfo mOneTime;
    /**
     * Title, promo tips, guid and desc default to "" rather than null, so a missing JSON key still
     * gives an empty string.
     */
    @Expose
    @SerializedName("title")
    String mTitle = "";
    @Expose
    @SerializedName("promo_tips")
    String mPromoTips = "";
    /**
     * Defaults to true, so an item counts as enabled unless the JSON or setEnable turns it off.
     */
    @Expose
    @SerializedName("enable")
    boolean mEnable = true;
    @Expose
    @SerializedName("guid")
    String guid = "";
    @Expose
    @SerializedName("desc")
    String desc = "";
    /**
     * Starts as a new ProductInfo, so getProduct is non-null unless the JSON or setProduct
     * supplies null.
     */
    @Expose
    @SerializedName("product")
    ProductInfo mProduct = new ProductInfo();
    /**
     * Not mapped to JSON, so Gson does not fill it and it holds whatever position the code sets
     * through setIndex.
     */
    private int index;
    /**
     * Also set only through setRetain; a fresh item is not retained.
     */
    private boolean isRetain;

    public String getCategory() {
        return mCategory;
    }

    public String getDesc() {
        return desc;
    }

    public String getGuid() {
        return guid;
    }

    public int getIndex() {
        return index;
    }

    public ProductInfo getOneTimeProduct() {
        return mOneTime;
    }

    public ProductItem getOriginal() {
        return mOriginal;
    }

    public ProductInfo getProduct() {
        return mProduct;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getType() {
        return mType;
    }

    public boolean isEnable() {
        return mEnable;
    }

    public boolean isRetain() {
        return isRetain;
    }

    public boolean isSelected() {
        return mSelected;
    }

    public void setCategory(String category) {
        mCategory = category;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setEnable(boolean enable) {
        mEnable = enable;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setOneTimeProduct(ProductInfo oneTime) {
        mOneTime = oneTime;
    }

    public void setOriginal(ProductItem original) {
        mOriginal = original;
    }

    public void setProduct(ProductInfo product) {
        mProduct = product;
    }

    public void setPromoTips(String mPromoTips) {
        this.mPromoTips = mPromoTips;
    }

    public void setRetain(boolean isRetain) {
        this.isRetain = isRetain;
    }

    public void setSelected(boolean selected) {
        mSelected = selected;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public void setType(String type) {
        mType = type;
    }
}
