/*
 * Config model read by Gson from the GDPR_switch, vip_switch and vip_page_info keys; both switches
 * default to true, and JvmName gives the Boolean getters is-prefixed names.
 */
package cn.norvavio.pdf.share.pelvibex.datamodel

import app.highlight.CacheModel
import com.google.gson.annotations.SerializedName

class PelviBexConfig : CacheModel {
    @SerializedName("GDPR_switch")
    @get:JvmName("isGdprSwitch")
    var gdprSwitch = true

    @SerializedName("vip_switch")
    @get:JvmName("isVipSwitch")
    var vipSwitch = true

    @SerializedName("vip_page_info")
    var vipPageInfo: String = ""
}
