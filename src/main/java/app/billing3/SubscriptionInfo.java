/*
 * Names a subscription by package name, subscription type and subscription name. It is a
 * serializable value whose fastjson keys are fixed by the JSONField annotations.
 */
package app.billing3;

import java.io.Serializable;

import com.alibaba.fastjson.JSON;

import com.alibaba.fastjson.annotation.JSONField;

public class SubscriptionInfo implements Serializable {

    /**
     * 包名
     */
    @JSONField(name = "package_name")
    private String packageName;

    /**
     * 订阅类型
     */
    @JSONField(name = "sub_type")
    private String subType;
    /**
     * 订阅名称
     */
    @JSONField(name = "sub_name")
    private String subName;

    /**
     * Stores the three strings unchanged and does not validate them.
     */
    public SubscriptionInfo(String packageName, String subType, String subName) {
        this.packageName = packageName;
        this.subType = subType;
        this.subName = subName;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getSubName() {
        return subName;
    }

    public String getSubType() {
        return subType;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setSubName(String subName) {
        this.subName = subName;
    }

    public void setSubType(String subType) {
        this.subType = subType;
    }

    @Override
    public String toString() {
        // Produces fastjson JSON with the keys "package_name", "sub_type" and "sub_name".
        return JSON.toJSONString(this);
    }

}
