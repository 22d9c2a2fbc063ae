/*
 * Decides whether the launch flow should show the billing page, combining subscriber and free-user
 * checks, a stored first-billing flag and the billingShow setting loaded for refer.
 */
package com.ixveno.pdf.editor.bootpage.splash

import android.content.Context
import app.context.ContextHolder
import app.log.Logger
import settings.TemporaryPrefs

/**
 * Checks whether the billing page should be shown.
 */
class SubscriptionSwitchChecker(
    context: Context,
    private val refer: String
) : ContextGuide(context) {

    fun isSubscriptionSwitchOn(): Boolean {
        val launchConfig = LaunchConfigLoader.loadConfig(refer)
        // All four conditions must hold, and && stops at the first false one, so a current
        // subscriber gets false without the other checks running.
        val result =
            !SplashSubscriberCondition(appContext).check() &&
                SplashFreeCondition(appContext).check() &&
                !TemporaryPrefs.isFirstEnterBilling(appContext) &&
                launchConfig.billingShow

        if (ContextHolder.isDebuggable()) {
            Logger.log(tag, "Is subscriptionSwitch: $result")
        }
        return result
    }
}
