/*
 * Launch settings with local defaults that parseBySelf overwrites from a JSON object; launchStyle
 * is never read from JSON and is set only by the caller. getConfigRules answers the launch_style
 * dimension from this object and every other dimension from the provider's default lookup.
 */
package com.ixveno.pdf.editor.bootpage.splash

import cn.norvavio.pdf.share.remoteconfig.GroupRules
import cn.norvavio.pdf.share.remoteconfig.RemoteConfigBase

import org.json.JSONObject

/**
 * <p>
 * 启动配置，由云控参数解析
 */
class LaunchConfig : RemoteConfigBase() {

    var launchTag = "local_default"
    /**
     * 启动后是否显示计费页
     */
    var billingShow = true

    var enterPage = "main_page"
    var launchStyle = "icon"


    override fun getConfigRules(): GroupRules {
        val rules = GroupRules(listOf("network", "utm_source", "campaign_type", "adgroup", "launch_style"),
            object : GroupRules.UtmDimensionProvider() {
                override fun matches(dimension: String) = true

                override fun getValue(dimension: String) =
                    if (dimension == "launch_style") launchStyle else super.getValue(dimension)
            })

        return rules

    }

    override fun parseBySelf(obj: JSONObject) {
        // Each opt call falls back to the current value, so a missing key keeps the default; for
        // example, no enterPage leaves "main_page".
        launchTag = obj.optString("launchTag", launchTag)
        billingShow = obj.optBoolean("billingShow", billingShow)
        enterPage = obj.optString("enterPage", enterPage)
    }

}
