/*
 * Base for remote ad strategies, holding the "switch" flag that subclasses' parseConfig extends.
 */
package cn.norvavio.business.strategy

import org.json.JSONObject

open class AdStrategyBase {

    var enabled: Boolean = true

    open fun parseConfig(jsonObject: JSONObject) {
        enabled = jsonObject.optBoolean("switch", enabled)
    }

    companion object
}
