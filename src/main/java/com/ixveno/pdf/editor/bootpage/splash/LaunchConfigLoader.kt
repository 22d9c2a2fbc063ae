/*
 * Returns a LaunchConfig for the given style and applies the "first_launch" remote value only when
 * it is non-empty. Any parse failure is swallowed, and the config is still returned.
 */
package com.ixveno.pdf.editor.bootpage.splash

import cloud.torranor.PelviBexManager

/**
 * <p>
 * 辅助获取 LaunchConfig 开放给需要它配置的地方
 */
object LaunchConfigLoader {

    fun loadConfig(launchStyle: String): LaunchConfig {
        val json = PelviBexManager.getInstance()
            .getValue("first_launch", "") as String

        val config = LaunchConfig().apply {
            this.launchStyle = launchStyle
        }
        try {
            if (json.isNotEmpty()) {
                config.parse(json)
            }
        } catch (e: Throwable) {

        }

        return config
    }
}
