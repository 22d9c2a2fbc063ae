/*
 * Keeps only the application context, so subclasses hold no reference to the Activity passed in.
 */
package com.ixveno.pdf.editor.bootpage.splash

import android.content.Context

abstract class ContextGuide(context: Context) {
    protected val appContext: Context = context.applicationContext

    protected val tag = "function_guide"
}
