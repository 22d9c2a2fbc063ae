/*
 * Splash step that opens the subscription screen with a function type derived from the origin.
 * Unlike the intent variant, it runs next at once only when nextDirectly is true. Otherwise it
 * calls registerBroadcast and leaves next unrun here. Navigation to the subscription screen
 * happens in both cases.
 */
package com.ixveno.pdf.editor.bootpage.splash

import android.app.Activity
import app.comment.VipPayConfig
import app.context.ContextHolder
import app.log.Logger

class SplashSubscriptionPage(
    activity: Activity,
    private val from: String,
    private val nextDirectly: Boolean = false,
    finalRunnable: Runnable
) : BaseGuide(activity, null, finalRunnable) {

    override fun action() {
        if (ContextHolder.isDebuggable()) {
            Logger.debug(tag, "Show new subscription ui")
        }

        if (nextDirectly) {
            next.run()
        } else {
            registerBroadcast()
        }

        VipPayConfig.VipRouteBuilder()
            .withOrigin(from)
            .withFuncType(
                when (from.trim { it <= ' ' }) {
                    "convert_submit" -> {
                        "convert"
                    }
                    "scan" -> {
                        "scan"
                    }
                    "remark_logic" -> {
                        "edit"
                    }
                    "launch_first" -> {
                        "launch"
                    }
                    "text_edit" -> {
                        "edit"
                    }
                    "edit_submit" -> {
                        "edit"
                    }
                    "annotate" -> {
                        "annotate"
                    }
                    "sign" -> {
                        "sign"
                    }
                    "fill" -> {
                        "fillform"
                    }
                    else -> ""
                }
            )
            .navigate(activity)
    }
}
