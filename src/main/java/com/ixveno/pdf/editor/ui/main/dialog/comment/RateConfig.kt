/*
 * Holds the rating-prompt settings with built-in defaults. NewCommentActivity reads star as its
 * feedback-versus-store threshold.
 */
package com.ixveno.pdf.editor.ui.main.dialog.comment

import org.json.JSONObject

class RateConfig {
    var enabled: Boolean = true
        private set

    var totalSwitch: Int = 2
        private set

    var showTimes: Int = 2
        private set

    var timeGap: Int = 30
        private set

    var style: String = "s2"
        private set

    private var _star: Int = 4
    val star: Int get() = _star

    /**
     * Each opt call falls back to the current value, so missing or uncoercible keys keep their
     * previous setting and partial JSON updates only the fields it contains.
     */
    fun updateFromJson(json: JSONObject) {
        enabled = json.optBoolean("rate_switch", enabled)
        totalSwitch = json.optInt("rate_switch_total", totalSwitch)
        showTimes = json.optInt("rate_show_times", showTimes)
        timeGap = json.optInt("rate_time_gap", timeGap)
        style = json.optString("rate_style", style)
        _star = json.optInt("rate_star", _star)
    }

    companion object
}
