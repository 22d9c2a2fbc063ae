/*
 * Model for a "billing" push. RemoteConfigBase.parse hands it the notification JSON, and it keeps
 * only the vip page id, which NotifyHelper logs as notify_id.
 */
package cn.norvavio.pdf.share.push

import cn.norvavio.pdf.share.remoteconfig.GroupRules
import cn.norvavio.pdf.share.remoteconfig.RemoteConfigBase
import org.json.JSONObject

/**
 * 推送订阅页面模型
 * */
class BillingConfig : RemoteConfigBase() {

    var vipPageInfoId: String = ""

    override fun getConfigRules(): GroupRules {
        // With no dimensions every group entry matches, so the last one wins and BillingMatchAll
        // is never asked.
        return GroupRules(ArrayList<String>(), BillingMatchAll())
    }

    override fun parseBySelf(obj: JSONObject) {
        vipPageInfoId = obj.optString("vip_page_info_id", "")
    }

    class BillingMatchAll : GroupRules.DimensionProvider {
        override fun matches(dimension: String): Boolean {
            return true
        }

        override fun getValue(dimension: String): String? {
            return null
        }
    }
}
