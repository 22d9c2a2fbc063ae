/*
 * Model for a "page" push. It reads the target page name and a guide flag from the notification
 * JSON after group selection.
 */
package cn.norvavio.pdf.share.push

import cn.norvavio.pdf.share.remoteconfig.GroupRules
import cn.norvavio.pdf.share.remoteconfig.RemoteConfigBase
import org.json.JSONObject

/**
 * 推送页面模型
 * */
class PageConfig : RemoteConfigBase()  {
    var pageName: String = ""

    var showGuide: Boolean = true

    override fun getConfigRules(): GroupRules {
        return GroupRules(ArrayList<String>(), PageMatchAll())
    }

    override fun parseBySelf(obj: JSONObject) {
        // Absent keys keep the defaults, an empty page name and showGuide true; the flag's key is
        // camel-case "showGuide", unlike "page_name".
        pageName = obj.optString("page_name", pageName)
        showGuide = obj.optBoolean("showGuide", showGuide)
    }

    class PageMatchAll : GroupRules.DimensionProvider {
        override fun matches(dimension: String): Boolean {
            return true
        }

        override fun getValue(dimension: String): String? {
            return null
        }
    }
}
