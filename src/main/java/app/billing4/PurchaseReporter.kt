/*
 * Starts a purchase query for the "inapp" type when the billing library is present and a flag is
 * set, and passes pending purchases to FallbackDelegate from the query callback. Each entry point
 * first returns if CrashGuard marks this object as crashing, and sends any Throwable to
 * CrashGuard.handle instead of letting it propagate.
 */
package app.billing4

import android.content.Context
import guard.CrashGuard

object PurchaseReporter {
    @JvmStatic
    fun initialize(context: Context) {
        if (CrashGuard.isCrashing(PurchaseReporter::class.java)) return
        try {
            // Returns quietly when the Purchase class cannot be found, so nothing below touches
            // the billing API without it.
            if (ReflectionUtils.findClass("com.android.billingclient.api.Purchase") == null) return
            val helper = StringUtils
            val billingListener = helper.createStringUtils(context) ?: return
            // Only query purchases while the flag is set
            if (helper.enabledFlag().get()) {
                // FallbackDelegate.isEnabled chooses between sendUpdate and sendFallback; both
                // callbacks end in flushPending.
                if (FallbackDelegate.isEnabled()) {
                    billingListener.sendUpdate("inapp") {
                        onPurchaseUpdate()
                    }
                } else {
                    billingListener.sendFallback("inapp") {
                        onPurchaseFallback()
                    }
                }
            }
        } catch (e: Throwable) {
            CrashGuard.handle(e, PurchaseReporter::class.java)
        }
    }

    private fun onPurchaseUpdate() {
        if (CrashGuard.isCrashing(PurchaseReporter::class.java)) return
        try {
            flushPending()
        } catch (e: Throwable) {
            CrashGuard.handle(e, PurchaseReporter::class.java)
        }
    }

    private fun onPurchaseFallback() {
        if (CrashGuard.isCrashing(PurchaseReporter::class.java)) return
        try {
            flushPending()
        } catch (e: Throwable) {
            CrashGuard.handle(e, PurchaseReporter::class.java)
        }
    }

    private fun flushPending() {
        if (CrashGuard.isCrashing(this)) return
        try {
            FallbackDelegate.flush(
                StringUtils.pendingPurchases(),
                StringUtils.purchaseTypes()
            )
            // The list is cleared only after flush returns; if flush throws, the pending entries
            // remain for a later call.
            StringUtils.pendingPurchases().clear()
        } catch (e: Throwable) {
            CrashGuard.handle(e, this)
        }
    }
}
