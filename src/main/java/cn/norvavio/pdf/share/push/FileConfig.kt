/*
 * Model for a "file" push. It reads a file URL and file type from the notification JSON after
 * group selection, and keeps the empty defaults for any key that is absent.
 */
package cn.norvavio.pdf.share.push

import cn.norvavio.pdf.share.remoteconfig.GroupRules
import cn.norvavio.pdf.share.remoteconfig.RemoteConfigBase
import org.json.JSONObject

/**
 * 推送文件模型
 * */
class FileConfig : RemoteConfigBase() {
    var fileUrl: String = ""

    var fileType: String = ""

    override fun getConfigRules(): GroupRules {
        // With an empty dimension list the last "group" entry always matches, and FileMatchAll is
        // never consulted.
        return GroupRules(ArrayList<String>(), FileMatchAll())
    }

    override fun parseBySelf(obj: JSONObject) {
        fileUrl = obj.optString("file_url", fileUrl)
        fileType = obj.optString("file_type", fileType)
    }

    class FileMatchAll : GroupRules.DimensionProvider {
        override fun matches(dimension: String): Boolean {
            return true
        }

        override fun getValue(dimension: String): String? {
            return null
        }
    }
}
