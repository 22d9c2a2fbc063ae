/*
 * Holds a SKU's currency, id, name, price, discount flag and free-trial days, as read by Gson,
 * with a toString for logging.
 */
package app.pay.model;

import com.google.gson.annotations.SerializedName;

public class SkuInfo {
    @SerializedName("currencyCode")
    public String currencyCode; //币种
    /**
     * The JSON key is "skudId", not "skuId", and toString prints the same key.
     */
    @SerializedName("skudId")
    public String skuId;//SKU ID
    @SerializedName("skuName")
    public String skuName; //SKU名称
    /**
     * Stored as an int, not a boolean.
     */
    @SerializedName("discount")
    public int discount;//是否打折
    @SerializedName("price")
    public String price; //SKU价格
    @SerializedName("free")
    public int free; //免费试用天数

    public SkuInfo() {
    }

    @Override
    public String toString() {
        return "SkuInfo{" +
                "currencyCode='" + currencyCode + '\'' +
                ", skudId='" + skuId + '\'' +
                ", skuName='" + skuName + '\'' +
                ", discount=" + discount +
                ", price='" + price + '\'' +
                ", free='" + free + '\'' +
                '}';
    }
}
