/*
 * Decides whether the splash flow shows the GDPR step: the result is true only when the privilege
 * GDPR switch is on and the first-click GDPR agreement flag is not yet set.
 */
package com.ixveno.pdf.editor.bootpage.splash

import android.content.Context
import app.context.ContextHolder
import app.log.Logger
import cn.norvavio.pdf.pay.PDFEditorPrivilege
import settings.TemporaryPrefs

class SplashGdprCondition(context: Context) : ContextGuide(context) {
    fun check(): Boolean {
        val show =
            PDFEditorPrivilege.gdprSwitch(appContext) && !TemporaryPrefs.isFirstClickGdprAgreed(
                appContext
            )
        if (ContextHolder.isDebuggable()) {
            Logger.debug(tag, "Is show gdpr: $show")
        }
        return show
    }
}
