/*
 * Reads the remote firebase_switch JSON string through PelviBexManager and turns it into a
 * SwitchConfig of feature flags and style names. Each getter calls loadSwitches anew, so every
 * read re-fetches and re-parses the string rather than using a cached config.
 */
package cn.norvavio.pdf.share.util

import cloud.torranor.PelviBexManager
import org.json.JSONObject

object RemoteSwitches {
    @JvmStatic
    val mainTopStyle get() = loadSwitches().mainTopStyle
    @JvmStatic
    val moreToolSwitch get() = loadSwitches().moreToolSwitch

    @JvmStatic
    fun isCompatV4(): Boolean {
        return loadSwitches().compatV4
    }

    @JvmStatic
    fun isTop24Sub(): Boolean {
        return loadSwitches().top24Sub
    }

    fun loadSwitches(): SwitchConfig {
        val js: String = PelviBexManager.getInstance().getValue("firebase_switch", "")
        // Defaults stay in place when the string is empty or is not valid JSON, since the
        // JSONObject constructor throws and runCatching swallows it.
        return SwitchConfig().apply {
            runCatching {
                if (js.isNotEmpty()) {
                    parse(JSONObject(js))
                }
            }
        }
    }

    class SwitchConfig {
        var top24Sub: Boolean = false
            private set
        var extraFlag: Boolean = false
            private set
        var reader2Scanner: Boolean = false
            private set
        var compatV4: Boolean = true
            private set
        var mainTopStyle: String = "s1"
            private set
        var moreToolSwitch: String= "tools"
            private set
        var convertSupportOfficeEncrypted: Boolean = true
            private set
        fun parse(jsonObject: JSONObject) {
            // Boolean keys fall back to the current field value when missing or not convertible to
            // a boolean.
            top24Sub = jsonObject.optBoolean("top_24_sub", top24Sub)
            compatV4 = jsonObject.optBoolean("compat_v4", compatV4)
            mainTopStyle = jsonObject.optString("main_top_style")
            moreToolSwitch = jsonObject.optString("more_tool_switch")
            convertSupportOfficeEncrypted = jsonObject.optBoolean("convert_support_office_encrypted", convertSupportOfficeEncrypted)
            reader2Scanner = jsonObject.optBoolean("reader2scanner", reader2Scanner)
        }
    }
}
