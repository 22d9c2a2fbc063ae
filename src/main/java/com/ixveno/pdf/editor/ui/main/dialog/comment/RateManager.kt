/*
 * Decides whether the rating dialog appears and with which trigger code, using remote
 * configuration and stored counters. loadRateConfig parses the rate_configure JSON into a
 * RateConfig. getRateStrategy then runs a fixed chain of checks on that config and returns 0 to
 * suppress the dialog.
 */
package com.ixveno.pdf.editor.ui.main.dialog.comment

import cloud.torranor.PelviBexManager
import cn.norvavio.pdf.share.AppPreferences
import cn.norvavio.pdf.share.util.DateUtils2
import cn.norvavio.pdf.share.util.PrefsManager
import org.json.JSONObject
import java.util.Date

object RateManager {

    @JvmStatic
    fun loadRateConfig(): RateConfig {
        val rateConfig = PelviBexManager.getInstance().getValue("rate_configure", "")
        val config = RateConfig()
        // Any exception while parsing or updating is swallowed, and config is returned as it
        // stands.
        runCatching {
            if (rateConfig.isNotEmpty())
                config.updateFromJson(JSONObject(rateConfig))
        }
        return config
    }

    /**
     * Returns the trigger for showing the rate dialog, or 0 when it should not be shown.
     */
    @JvmStatic
    fun getRateStrategy(): Int {
        val config = loadRateConfig()
        if (!config.enabled) {
            return 0
        }
        if (AppPreferences.getInstance().isToGpComment) {
            return 0
        }
        if (AppPreferences.getInstance().appOpenCount >= config.totalSwitch) {
            return 0
        }
        val showCount = AppPreferences.getInstance().commentShowCount
        if (showCount >= config.showTimes) {
            return 0
        }
        val startTime = PrefsManager.getInstance().getLong(storage4.AppPrefs.showCommentTimeKey, 0L)
        // timeGap is in minutes: a prompt shown 30 minutes ago with timeGap 60 gives 0. A stored
        // time of 0 skips this check.
        if (startTime != 0L && DateUtils2.millisToMinutes(System.currentTimeMillis() - startTime) < config.timeGap) {
            return 0
        }
        val startDate = PrefsManager.getInstance().getLong("install_time", 0L)
        // On the day after install, 3 wins if tips were shown; otherwise the code is 1 for the
        // first prompt and 2 after that.
        if (!DateUtils2.isSameDay(Date(startDate), Date()) && DateUtils2.isNextDay(Date(startDate), Date())) {
            if (storage4.AppPrefs.tipsShown) {
                return 3
            }
            return if (showCount == 0) 1 else 2
        }
        if (storage4.AppPrefs.tipsShown) {
            return 3
        }
        // Otherwise, 5 needs enterHomeCount to be exactly 2 and, when the guide was shown, night
        // mode as well.
        return if (storage4.AppPrefs.nightModeEnabled && storage4.AppPrefs.guideShown && AppPreferences.getInstance().enterHomeCount == 2) {
            5
        } else if (storage4.AppPrefs.guideShown) {
            0
        } else if (AppPreferences.getInstance().enterHomeCount == 2) {
            5
        } else {
            0
        }
    }

    /**
     * Reloads the config and rereads every stored value on each call.
     */
    fun shouldShowRate(): Boolean {
        val strategy = getRateStrategy()
        return strategy != 0
    }
}
