/*
 * Paywall settings read from remote config: each field starts with a built-in default, and
 * parseBySelf overwrites only the keys present in the JSON object. getConfigRules groups on six
 * dimensions, taking func and id from condition and the other four from the UTM provider base
 * class.
 */
package cn.norvavio.pdf.pay.entity

import cn.norvavio.pdf.share.remoteconfig.GroupRules
import cn.norvavio.pdf.share.remoteconfig.RemoteConfigBase
import org.json.JSONObject
import app.comment.VipPayConfig

class PayRemoteConfig : RemoteConfigBase() {
    var style: String = "s3"
    var billingStyle: String = "s3"
    var bannerConfigKey: String = VipPayConfig.bannerConfigKey
    var styleTag: String = "default"
    var btn1SkuType: String = "annual"
    var btn2SkuType: String = "monthly"
    var btn2ShowFree: Boolean = true
    var persuadePage: Boolean = true
    var groupName: String = "sku_a_20210804"
    /**
     * Supplies the func and id dimensions in getConfigRules; while it is null, both dimensions
     * return null.
     */
    var condition: Condition? = null

    override fun getConfigRules(): GroupRules {
        return GroupRules(
            arrayOf("network", "utm_source", "campaign_type", "adgroup", "func", "id").toList(),
            object : GroupRules.UtmDimensionProvider() {
                override fun matches(dimension: String): Boolean {
                    return true
                }

                override fun getValue(dimension: String): String? {
                    return when (dimension) {
                        "func" -> condition?.func
                        "id" -> condition?.id
                        else -> super.getValue(dimension)
                    }
                }
            })
    }

    /**
     * Each optString and optBoolean call passes the current value as its fallback, so missing keys
     * keep the defaults above; condition is never read from the JSON object.
     */
    override fun parseBySelf(obj: JSONObject) {
        style = obj.optString("style", style)
        billingStyle = obj.optString("billingStyle", billingStyle)
        bannerConfigKey = obj.optString("bannerConfigKey", bannerConfigKey)
        styleTag = obj.optString("styleTag", styleTag)
        btn1SkuType = obj.optString("btn1SkuType", btn1SkuType)
        btn2SkuType = obj.optString("btn2SkuType", btn2SkuType)
        btn2ShowFree = obj.optBoolean("btn2ShowFree", btn2ShowFree)
        persuadePage = obj.optBoolean("persuadePage", persuadePage)
        groupName = obj.optString("groupName", groupName)
    }
}
