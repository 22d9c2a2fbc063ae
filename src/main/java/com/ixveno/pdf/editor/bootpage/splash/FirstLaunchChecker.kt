/*
 * Reports whether the app is being entered for the first time, as stored in TemporaryPrefs, and
 * logs the answer on debuggable builds.
 */
package com.ixveno.pdf.editor.bootpage.splash

import android.content.Context
import app.context.ContextHolder
import app.log.Logger
import settings.TemporaryPrefs

/**
 * Checks whether this is the first launch.
 */
class FirstLaunchChecker(context: Context) : ContextGuide(context) {

    fun isFirstLaunch(): Boolean {
        val isFirst = TemporaryPrefs.isFirstEnter(appContext)
        if (ContextHolder.isDebuggable()) {
            Logger.log(tag, "Is first: $isFirst")
        }
        return isFirst
    }
}
