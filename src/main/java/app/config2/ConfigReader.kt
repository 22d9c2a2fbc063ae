/*
 * Returns fixed values for any key: isEnabled is false, getters give null, defaultValue ignored.
 */
package app.config2

import org.json.JSONObject

/**
 * リモート設定のスタブ。
 * 値は返さない（isEnabled は false、その他は null）。
 */
object ConfigReader {
    fun isEnabled(): Boolean = false
    fun getString(key: String, defaultValue: String): String? = null
    fun getJson(key: String): JSONObject? = null
}
