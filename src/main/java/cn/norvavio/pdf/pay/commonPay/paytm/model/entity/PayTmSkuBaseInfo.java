/*
 * Gson model of a SKU's "base_info" block, holding four strings: category, order name, order
 * period and SKU name, each filled from the matching snake_case key and left null when that key is
 * missing.
 */
package cn.norvavio.pdf.pay.commonPay.paytm.model.entity;

import cn.norvavio.pdf.share.data.JsonModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PayTmSkuBaseInfo extends JsonModel {

    @SerializedName("category")
    @Expose
    private String category;
    @SerializedName("order_name")
    @Expose
    private String orderName;
    /**
     * order_period is kept as raw text; nothing here parses it into a duration or a number.
     */
    @SerializedName("order_period")
    @Expose
    private String orderPeriod;
    @SerializedName("sku_name")
    @Expose
    private String skuName;

    public String getCategory() {
        return category;
    }

    public String getOrderName() {
        return orderName;
    }

    public String getOrderPeriod() {
        return orderPeriod;
    }

    public String getSkuName() {
        return skuName;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setOrderName(String orderName) {
        this.orderName = orderName;
    }

    public void setOrderPeriod(String orderPeriod) {
        this.orderPeriod = orderPeriod;
    }

    public void setSkuName(String skuName) {
        this.skuName = skuName;
    }
}
