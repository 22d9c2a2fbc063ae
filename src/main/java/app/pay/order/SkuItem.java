/*
 * One purchasable line item in an order, holding its id, type, name and count under snake_case
 * JSON keys.
 */
package app.pay.order;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import cn.norvavio.pdf.share.data.JsonModel;

public class SkuItem extends JsonModel {

    /**
     * The no-argument constructor lets Gson create instances when parsing JSON; the ints stay 0
     * and the name stays null.
     */
    public SkuItem() {
    }

    /**
     * The count argument is stored as skuCount and serialized under sku_count.
     */
    public SkuItem(int skuId, int skuType, String skuName, int count) {
        this.skuId = skuId;
        this.skuType = skuType;
        this.skuName = skuName;
        this.skuCount = count;
    }

    @Expose
    @SerializedName("sku_id")
    private int skuId;

    @Expose
    @SerializedName("sku_type")
    private int skuType;

    @Expose
    @SerializedName("sku_name")
    private String skuName;

    @Expose
    @SerializedName("sku_count")
    private int skuCount;

    public int getSkuCount() {
        return skuCount;
    }

    public int getSkuId() {
        return skuId;
    }

    public String getSkuName() {
        return skuName;
    }

    public int getSkuType() {
        return skuType;
    }

    public void setSkuCount(int skuCount) {
        this.skuCount = skuCount;
    }

    public void setSkuId(int skuId) {
        this.skuId = skuId;
    }

    public void setSkuName(String skuName) {
        this.skuName = skuName;
    }

    public void setSkuType(int skuType) {
        this.skuType = skuType;
    }

}
