/*
 * Splash step that hands over to the subscription screen and then resumes a given launch intent.
 * It runs the next step first. It then builds a VIP route whose function type comes from the
 * origin string. Finally it navigates, using right-slide animations both for the subscription
 * screen and for the follow-up intent.
 */
package com.ixveno.pdf.editor.bootpage.splash

import android.app.Activity
import android.content.Intent
import com.paytm.pgsdk.R
import app.comment.VipPayConfig
import app.context.ContextHolder
import app.log.Logger

class SplashIntentPage(
    activity: Activity,
    private val from: String,
    private val launchIntent: Intent?,
    finalRunnable: Runnable
) : BaseGuide(activity, null, finalRunnable) {

    override fun action() {
        if (ContextHolder.isDebuggable()) {
            Logger.debug(tag, "Show new subscription ui")
        }

        // next runs before navigation, so the rest of the splash chain is not held back by the
        // subscription screen.
        next.run()

        VipPayConfig.VipRouteBuilder()
            .withOrigin(from)
            .withFuncType(
                when (from) {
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
                    "launch_first_third" -> {
                        "launch_third"
                    }
                    "edit_submit" -> {
                        "edit"
                    }

                    else -> ""
                }
            )
            .withNextJumpIntent(
                launchIntent, true, R.anim.right_in_anim,
                R.anim.right_out_anim
            )
            .withTransition(
                R.anim.right_in_anim,
                R.anim.right_out_anim
            )
            .navigate(activity)
    }
}
