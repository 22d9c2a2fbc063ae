/*
 * Base for JSON-backed configs. parse turns a string into an object, lets the subclass's
 * GroupRules pick a group variant, then passes the result to parseBySelf.
 */
package cn.norvavio.pdf.share.remoteconfig

import app.highlight.CacheModel
import org.json.JSONObject

/**
 * 远程配置基类
 *
 * */
abstract class RemoteConfigBase : CacheModel {

    fun parse(json: String): Boolean {
        val obj = try {
            JSONObject(json)
        } catch (e: Throwable) {
            null
        } ?: return false
        // If group selection throws, parsing goes on with the unfiltered object instead of
        // failing.
        val selectGroup = try {
            getConfigRules().selectGroup(obj)
        } catch (e: Throwable) {
            null
        }
        // Fields set before an exception in parseBySelf keep their new values even though false is
        // returned.
        try {
            parseBySelf(selectGroup ?: obj)
        } catch (e: Throwable) {
            return false
        }
        return true
    }

    /**
     * 获取规则
     * */
    protected abstract fun getConfigRules(): GroupRules

    /**
     * 解析（结构为json化后的数据）
     * */
    protected abstract fun parseBySelf(obj: JSONObject)
}
