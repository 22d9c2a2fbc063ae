/*
 * A startup step without a root layout. Unless the activity is finishing, it opens
 * SplashSubscriptionPage with from and runs next when that page calls back.
 */
package com.ixveno.pdf.editor.bootpage.splash

import android.app.Activity

import androidx.annotation.Keep

/**
 * <p>
 * 展示订阅页，结束后交给下一个功能
 * </p>
 */
@Keep
class ShowSubscriptionUI(context: Activity, finalRunnable: Runnable)
    : BaseGuide(context, null, finalRunnable) {
    @Keep
    var from = ""

    @Keep
    override fun action() {
        if (activity.isFinishing) {
            return
        }
        SplashSubscriptionPage(activity, from) { next.run() }.action()
    }
}
