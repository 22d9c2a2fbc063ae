/*
 * Sends rating-prompt events to analytics under the single event name rateguide, with every
 * parameter packed as a string in a Bundle.
 */
package com.ixveno.pdf.editor.ui.main.dialog.comment

import android.os.Bundle
import app.analytics.Analytics

object RateLogger {

    /**
     * Star counts are converted with toString, so a rating of 4 is sent as the text 4 in both star
     * fields.
     */
    @JvmStatic
    fun logRateEvent(
        item: String,
        actioin: String,
        trigger: String?,
        showTimes: String,
        userStar: Int,
        firebaseStar: Int
    ) {

        val bundle = Bundle().apply {
            putString("item", item)
            putString("action", actioin)
            putString("trigger", trigger)
            putString("show_times", showTimes)
            putString("user_star", userStar.toString())
            putString("firebase_star", firebaseStar.toString())
        }
        Analytics.trackEvent("rateguide", bundle)
    }

    /**
     * RateDialog uses this for its show and click events. Unlike logRateEvent, it carries no star
     * values.
     */
    @JvmStatic
    fun logRateGuideEvent(
        item: String,
        actioin: String,
        trigger: String?,
        showTimes: String
    ) {

        val bundle = Bundle().apply {
            putString("item", item)
            putString("action", actioin)
            putString("trigger", trigger)
            putString("show_times", showTimes)
        }
        Analytics.trackEvent("rateguide", bundle)
    }
}
