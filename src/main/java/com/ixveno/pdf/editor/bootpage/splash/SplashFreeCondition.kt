/*
 * Reads the subscription switch from PDFEditorPrivilege for the splash flow and returns it
 * unchanged, logging the value only in debuggable builds.
 */
package com.ixveno.pdf.editor.bootpage.splash

import android.content.Context
import app.context.ContextHolder
import app.log.Logger
import cn.norvavio.pdf.pay.PDFEditorPrivilege

class SplashFreeCondition(context: Context) : ContextGuide(context) {
    fun check(): Boolean {
        val pdfEditSwitch = PDFEditorPrivilege.subscriptionSwitch(appContext)
        if (ContextHolder.isDebuggable()) {
            Logger.debug(tag, "Is subscription free: $pdfEditSwitch")
        }
        return pdfEditSwitch
    }
}
