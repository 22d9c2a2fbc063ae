/*
 * Decides whether the splash guide page shows: the remote value "guide_page_switch" must be on,
 * and the end-of-guide flag must still be unset.
 */
package com.ixveno.pdf.editor.bootpage.splash

import android.content.Context
import app.context.ContextHolder
import app.log.Logger
import cloud.torranor.PelviBexManager
import settings.TemporaryPrefs

class SplashGuideCondition(context: Context) : ContextGuide(context) {


    fun check(): Boolean {
        // The second argument is passed as the default, and the cast throws ClassCastException if
        // the returned value is not a Boolean.
        val b =
            PelviBexManager.getInstance().getValue("guide_page_switch", true) as Boolean
        val ans = b && !TemporaryPrefs.isEndGuideProcessed(appContext)
        if (ContextHolder.isDebuggable()) {
            Logger.debug(tag, "Is guidePageSwitch: $ans")
        }
        return ans
    }
}
