/*
 * Describes one SKU, with its id, type, name and count, as a serializable value whose JSON keys
 * are fixed by the JSONField annotations, such as "sku_id" for the id.
 */
package app.billing3;

import java.io.Serializable;

import com.alibaba.fastjson.JSON;

import com.alibaba.fastjson.annotation.JSONField;

public class SkuItem implements Serializable {

    /**
     * SKU ID
     */
    @JSONField(name = "sku_id")
    private long skuId;

    /**
     * SKU类型
     */
    @JSONField(name = "sku_type")
    private int skuType;

    /**
     * SKU Name
     */
    @JSONField(name = "sku_name")
    private String skuName;

    /**
     * SKU 数量
     */
    @JSONField(name = "sku_count")
    private int skuCount;

    /**
     * Creates an empty item whose id, type and count start at 0 and whose name starts at null, for
     * callers that fill it through the setters.
     */
    public SkuItem() {

    }

    public SkuItem(
            long skuId,
            int skuType,
            String skuName,
            int skuCount) {
        this.skuId = skuId;
        this.skuType = skuType;
        this.skuName = skuName;
        this.skuCount = skuCount;
    }

    public int getSkuCount() {
        return skuCount;
    }

    public long getSkuId() {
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

    public void setSkuId(long skuId) {
        this.skuId = skuId;
    }

    public void setSkuName(String skuName) {
        this.skuName = skuName;
    }

    public void setSkuType(int skuType) {
        this.skuType = skuType;
    }

    @Override
    public String toString() {
        // Writes the item as fastjson JSON using the snake_case keys above, e.g.
        // {"sku_count":1,...}.
        return JSON.toJSONString(this);
    }
}
