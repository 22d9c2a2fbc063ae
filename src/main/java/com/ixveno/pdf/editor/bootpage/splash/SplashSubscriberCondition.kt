/*
 * Reports whether the privilege PDF edit switch is on, returning that value unchanged and logging
 * it only in debuggable builds.
 */
package com.ixveno.pdf.editor.bootpage.splash

import android.content.Context
import app.context.ContextHolder
import app.log.Logger
import cn.norvavio.pdf.pay.PDFEditorPrivilege

class SplashSubscriberCondition(context: Context) : ContextGuide(context) {

    fun check(): Boolean {
        val b = PDFEditorPrivilege.isPDFEditSwitch(appContext)
        if (ContextHolder.isDebuggable()) {
            Logger.debug(tag, "Is subscription user: $b")
        }
        return b
    }
}
