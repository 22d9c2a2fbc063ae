/*
 * Tracks subscription purchases so a free trial is reported when bought and reported again as a
 * paid subscription once the server confirms the order. reportPurchase sends trial or subscription
 * events and keeps pending trial orders in the billing_record preferences: an id set under
 * ORDER_IDS_KEY, plus per-id purchase JSON, signature and product JSON written by OrderInfo. A
 * lazily started HandlerThread delivers message 1 to queryOrders. queryOrders asks MemberUtils for
 * order details and passes each completed, paid, still-pending order back into reportPurchase with
 * reopened set. The checking flag makes queryOrders return early while a query is outstanding, and
 * scheduleIfOrdersPending queues a four-hour check while any id remains.
 */
package app.billing2

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.HandlerThread
import android.os.Message
import android.content.SharedPreferences
import cn.norvavio.pdf.pay.commonPay.google.billing.model.SubscriptionPeriod
import cn.norvavio.pdf.pay.entity.Order
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import app.analytics.Analytics
import app.attribution.AttributionManager.EventReporter
import app.bridge.DefaultServiceLocator
import app.comment.MemberUtils
import app.comment.SkuUtils
import app.context.ContextHolder
import app.log.JsonUtil
import app.log.Logger
import app.log.formatDate
import net.melsatia.JsonCallback
import okhttp3.Call
import java.util.HashSet
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean

object BillingReportChecker {
    private val TAG = BillingReportChecker::class.java.name
    /**
     * Set before an order query is sent and cleared in each of that query's callbacks: error,
     * failure and response.
     */
    private val checking = AtomicBoolean(false)
    /**
     * The thread and handler are created together by the first postMessage and then reused for
     * every later message.
     */
    private var reportThread: HandlerThread? = null
    private var reportHandler: Handler? = null
    private val handlerCallback = Handler.Callback { msg -> handleMessage(msg) }

    private fun handleMessage(msg: Message): Boolean {
        // Message 1 is the only code acted on; any other what is still reported as handled.
        when (msg.what) {
            1 -> queryOrders()
        }
        return true // 标志消息已处理完毕
    }

    /**
     * Posts a delayed check only when the stored pending-id set exists and is non-empty; a missing
     * or empty set posts nothing.
     */
    private fun scheduleIfOrdersPending() {
        ContextHolder.getContext().getSharedPreferences(OrderInfo.PREFS_NAME, Context.MODE_PRIVATE)
            .getStringSet(OrderInfo.ORDER_IDS_KEY, null)
            ?.isNotEmpty()
            ?.takeIf { it }
            ?.let {
                // Four hours is 14,400,000 ms; unlike the 20-second post in reportPurchase, this
                // does not cancel a message 1 already queued.
                postMessage(1, TimeUnit.HOURS.toMillis(4))
            }
    }

    /**
     * Runs a first query on whichever thread first touches the object, so ids kept in preferences
     * from an earlier run are checked right away.
     */
    init {
        queryOrders()
    }

    /**
     * The handler is reused only while reportThread is also set; otherwise a new thread is
     * started, and its looper backs a new handler, and both are stored for later calls.
     */
    private fun postMessage(what: Int, delayMillis: Long) {
        (reportHandler?.takeIf { reportThread != null }
            ?: HandlerThread("billing_check_report").run {
                reportThread = this
                start()
                val handler = Handler(this.looper, handlerCallback)
                reportHandler = handler
                handler
            }).let {
                when {
                    // A zero delay queues the message at once; any other value is a delay in
                    // milliseconds.
                    delayMillis == 0L -> it.sendEmptyMessage(what)
                    else -> it.sendEmptyMessageDelayed(what, delayMillis)
                }
            }
    }

    private fun queryOrders() {
        if (checking.get()) {
            return
        }
        if (ContextHolder.isDebuggable())
            Logger.debug(TAG, "query order start: " + System.currentTimeMillis().formatDate())
        val prefs =
            ContextHolder.getContext().getSharedPreferences(OrderInfo.PREFS_NAME, Context.MODE_PRIVATE)
        val orderIds = prefs.getStringSet(OrderInfo.ORDER_IDS_KEY, null)
        // With nothing pending, no request is made and checking stays false.
        if (orderIds.isNullOrEmpty()) {
            if (ContextHolder.isDebuggable()) {
                Logger.info(TAG, "There is no order to be reported, just exit")
            }
            return
        }

        // Set only after the pending set is known to be non-empty, so the early returns above
        // leave the flag untouched.
        checking.set(true)
        val serviceLocator = DefaultServiceLocator()
        MemberUtils.queryOrderDetail(object :
            JsonCallback<Order.OrderResponse>(serviceLocator) {
            override fun onError(call: Call, e: Exception) {
                super.onError(call, e)
                checking.set(false)
                if (ContextHolder.isDebuggable()) {
                    Logger.info(TAG, "query order error: ${e.message}")
                }
            }

            // Reports each order that is complete, has a positive real pay price, is still in the
            // pending set and has both stored purchase and product details; every other order is
            // skipped and stays pending.
            private fun handleOrders(orders: List<Order>?) {
                var isNeedRetry = false
                orders?.forEach { order ->
                    val status = order.status
                    val wpsOrderId = order.orderId
                    val realPayPrice = order.realPayPrice

                    if (ContextHolder.isDebuggable()) {
                        val cartInfo: String = order.cartInfoString
                        // Server times are in seconds and are multiplied by 1000 for formatDate,
                        // e.g. 60 becomes 60000 ms.
                        val createTime = order.createTm.toLong() * 1000
                        val payTime = order.payTm.toLong() * 1000
                        val updateTime = order.updateTm.toLong() * 1000
                        val showPayPrice: String = order.showPayPrice
                        val debugMessage = "orderId=$wpsOrderId" +
                                " status=$status" +
                                " createTm=${createTime.formatDate()}" +
                                " payTm=${payTime.formatDate()}" +
                                " updateTm=${updateTime.formatDate()}" +
                                " showPayPrice=$showPayPrice" +
                                " realPayPrice=$realPayPrice" +
                                " cart=$cartInfo"
                        Logger.debug(TAG, debugMessage)
                    }

                    if (status != "ORDER_COMPLETE") {
                        return@forEach
                    }

                    if (realPayPrice <= 0) {
                        return@forEach
                    }

                    // orderIds is the set read before the request, so ids added while the request
                    // was in flight are not matched here.
                    if (orderIds.contains(wpsOrderId).not()) {
                        return@forEach
                    }

                    val orderInfo = OrderInfo.loadOrderInfo(wpsOrderId)
                    val skuDetails = orderInfo?.skuDetails
                    val purchase = orderInfo?.purchase
                    if (skuDetails == null || purchase == null) {
                        return@forEach
                    }

                    // reopened = true forces the subscription branch of reportPurchase, which
                    // reports the order, drops its id and stored details, and calls
                    // scheduleIfOrdersPending itself.
                    reportPurchase(skuDetails, purchase, true)

                    isNeedRetry = true
                }
                // If something was reported, reportPurchase has already rescheduled; otherwise the
                // remaining pending ids get a new four-hour check here.
                if (isNeedRetry.not()) {
                    scheduleIfOrdersPending()
                }
            }

            override fun onResponse(response: Order.OrderResponse?) {
                // Only code 200 is processed; any other code or a null response clears the flag
                // without scheduling another check.
                response?.takeIf { it.code == 200 }?.run {
                    handleOrders(data)
                }
                checking.set(false)
            }

            // Like onError, this clears the flag and schedules no further check.
            override fun onFailure(call: Call, id: Int) {
                checking.set(false)
                if (ContextHolder.isDebuggable()) {
                    Logger.info(TAG, "query order error: $id")
                }
            }

        })
    }

    private fun cancelMessage(what: Int) {
        reportHandler?.removeMessages(what)
    }

    fun release() {
    }

    fun reportLaunchBilling(
        gdpr: Boolean, guidepage: Boolean,
        skuGroup: String, contentTag: String, billingStyle: String
    ) {
        val params = Bundle().apply {
            putBoolean("gdpr", gdpr)
            putBoolean("guidepage", guidepage)
            putString("sku_group", skuGroup)
            putString("content_tag", contentTag)
            putString("billing_style", billingStyle)
        }
        Analytics.trackEvent("launch_billing", params)
    }

    fun reportPurchase(skuDetails: ProductDetails, purchase: Purchase, reopened: Boolean) {
        // Only the purchase's first product is compared; a mismatch reports nothing and leaves
        // stored state unchanged.
        if (skuDetails.productId != purchase.products[0]) {
            if (ContextHolder.isDebuggable()) {
                Logger.debug(TAG, "sku diff: " + skuDetails.productId + " != " + purchase.products[0])
            }
            return
        }
        val sku = purchase.products[0]
        // This account id is the key for the pending set and for OrderInfo's stored entries; when
        // it is null, the events carry "unknown".
        val wpsOrderId = purchase.accountIdentifiers?.obfuscatedAccountId
        val orderId = purchase.orderId ?: ""
        // Converts micros to currency units, e.g. 4990000 becomes 4.99.
        val price = SkuUtils.getPriceAmountMicros2(skuDetails) * 1.0 / 1000000
        val currency = SkuUtils.getPriceCurrencyCode2(skuDetails)
        val freeTrialPeriod = SubscriptionPeriod(SkuUtils.getFreeTrialBillingPeriod(skuDetails))
        val subscribePeriod = SubscriptionPeriod(SkuUtils.getBillingPeriod2(skuDetails))
        // Falls one day past the trial end, e.g. a 3-day trial expires at purchaseTime plus 4 days
        // (345,600,000 ms).
        val freeExpiration = purchase.purchaseTime + TimeUnit.DAYS.toMillis(freeTrialPeriod.totalDays + 1L)

        if (ContextHolder.isDebuggable()) {
            Logger.debug(TAG, """
                check report: 
                orderId: $orderId
                sku: $sku
                price: $price
                currency: $currency
                freeDays: ${freeTrialPeriod.totalDays}
                freeExpirationTime: ${freeExpiration.formatDate()}
            """.trimIndent())
        }

        val prefs =
            ContextHolder.getContext().getSharedPreferences(OrderInfo.PREFS_NAME, Context.MODE_PRIVATE)
        // The set is copied because the one returned by getStringSet must not be modified in
        // place; a missing key gives an empty set.
        val orderIds =
            prefs.getStringSet(OrderInfo.ORDER_IDS_KEY, null)
                ?.run { HashSet<String?>(this) } ?: HashSet<String?>()
        // The trial branch needs a first report (not reopened), a trial longer than zero days and
        // a purchase still inside the trial window; every other case is reported as a
        // subscription.
        if (reopened.not() && freeTrialPeriod.totalDays > 0 && freeExpiration > System.currentTimeMillis()) {
            // trial
            if (orderIds.contains(wpsOrderId).not()) {
                if (ContextHolder.isDebuggable()) {
                    Logger.debug(TAG, "report start trial: $orderId")
                }
                reportFreeTrial(
                    sku,
                    price,
                    currency,
                    orderId,
                    wpsOrderId ?: "unknown",
                    subscribePeriod.unitName
                )
                val orderInfo = OrderInfo(skuDetails, purchase)
                // Order details and the updated id set go through one editor and are committed
                // together by apply().
                prefs.edit()
                    .also { spEditor ->
                        orderInfo.saveToPrefs(spEditor)
                    }
                    .also { spEditor ->
                        orderIds.add(wpsOrderId)
                        spEditor.putStringSet(OrderInfo.ORDER_IDS_KEY, orderIds)
                    }
                    .apply()
                // Replaces any queued message 1 with one due in 20 s (20,000 ms).
                cancelMessage(1)
                postMessage(1, 20L * 1000)
            }
        } else {
            if (ContextHolder.isDebuggable()) {
                Logger.debug(TAG, "report subscribe: $orderId")
            }
            reportSubscribe(
                sku,
                price,
                currency,
                orderId,
                wpsOrderId ?: "unknown",
                subscribePeriod.unitName
            )
            val orderInfo = OrderInfo(skuDetails, purchase)
            // Removing an id that was never pending leaves the set unchanged.
            orderIds.remove(wpsOrderId)
            prefs.edit()
                .also { spEditor ->
                    spEditor.putStringSet(OrderInfo.ORDER_IDS_KEY, orderIds)
                }
                .also { spEditor -> orderInfo.removeFromPrefs(spEditor) }
                .apply()
        }
        // Runs after both branches; after the trial branch it queues a four-hour check alongside
        // the 20-second one rather than replacing it.
        scheduleIfOrdersPending()
    }

    private fun reportFreeTrial(
        sku: String,
        price: Double,
        currency: String,
        orderId: String,
        wpsOrderId: String,
        period: String
    ) {
        EventReporter.reportStartTrial(sku, price, currency, orderId, period)
        val params = Bundle().apply {
            putString("status", "freetrial")
            putString("sku", sku)
            putDouble("price", price)
            putString("currency", currency)
            putString("orderId", orderId)
            putString("wpsOrderId", wpsOrderId)
            putString("period", period)
        }
        // The same Bundle feeds both the start_freetrial event and the billing_report analytics
        // event.
        EventReporter.reportEvent("start_freetrial", params)
        Analytics.trackEvent("billing_report", params)
    }

    private fun reportSubscribe(
        sku: String,
        price: Double,
        currency: String,
        orderId: String,
        wpsOrderId: String,
        period: String
    ) {
        // Maps the period unit to an event name, e.g. "month" gives monthly_subscription, and any
        // other unit gives unknown_subscription.
        val eventName = when (period) {
            "week" -> "weekly_subscription"
            "month" -> "monthly_subscription"
            "year" -> "yearly_subscription"
            else -> "unknown_subscription"
        }
        EventReporter.reportSubscribe(sku, price, currency, orderId, period)
        val params = Bundle().apply {
            putString("status", "subscribe")
            putString("sku", sku)
            putDouble("price", price)
            putString("currency", currency)
            putString("orderId", orderId)
            putString("wpsOrderId", wpsOrderId)
            putString("period", period)
        }
        // Each subscription sends the period-specific event and complete_subscription with the
        // same parameters.
        EventReporter.reportEvent(eventName, params)
        EventReporter.reportEvent("complete_subscription", params)
        Analytics.trackEvent("billing_report", params)
    }

    /**
     * Holds one purchase with its product details, and stores or deletes them under keys built
     * from the purchase's account id.
     */
    data class OrderInfo constructor(val skuDetails: ProductDetails, val purchase: Purchase) {

        fun saveToPrefs(spEditor: SharedPreferences.Editor) {
            // Without an account id nothing is written, so loadOrderInfo later returns null for
            // that order.
            if (purchase.accountIdentifiers?.obfuscatedAccountId.isNullOrEmpty()) {
                if (ContextHolder.isDebuggable()) {
                    Logger.warn(
                        TAG,
                        "save but ${purchase.orderId} obfuscatedAccountId is null"
                    )
                }
                return
            }
            // E.g. account id A1 gives key A1_PURCHASE_ORIGINAL_JSON; the signature and product
            // keys follow the same pattern.
            spEditor.putString(
                purchaseJsonKey(purchase.accountIdentifiers?.obfuscatedAccountId),
                purchase.originalJson
            )
            spEditor.putString(
                purchaseSignatureKey(purchase.accountIdentifiers?.obfuscatedAccountId),
                purchase.signature
            )
            spEditor.putString(
                skuDetailsJsonKey(purchase.accountIdentifiers?.obfuscatedAccountId),
                JsonUtil.toJson(skuDetails)
            )
        }

        fun removeFromPrefs(spEditor: SharedPreferences.Editor) {
            // Same guard as saveToPrefs: with no account id, no keys are removed.
            if (purchase.accountIdentifiers?.obfuscatedAccountId.isNullOrEmpty()) {
                if (ContextHolder.isDebuggable()) {
                    Logger.warn(
                        TAG,
                        "remove but ${purchase.orderId} obfuscatedAccountId is null"
                    )
                }
                return
            }
            spEditor.remove(purchaseJsonKey(purchase.accountIdentifiers?.obfuscatedAccountId))
            spEditor.remove(purchaseSignatureKey(purchase.accountIdentifiers?.obfuscatedAccountId))
            spEditor.remove(skuDetailsJsonKey(purchase.accountIdentifiers?.obfuscatedAccountId))
        }

        companion object {
            private fun purchaseJsonKey(orderId: String?) = "${orderId}_PURCHASE_ORIGINAL_JSON"

            private fun purchaseSignatureKey(orderId: String?) = "${orderId}_PURCHASE_SIGNATURE"

            private fun skuDetailsJsonKey(orderId: String?) = "${orderId}_SKU_DETAILS_JSON"

            @Suppress("SameParameterValue")
            fun loadOrderInfo(wpsOrderId: String): OrderInfo? {
                val prefs = ContextHolder.getContext().getSharedPreferences(
                    PREFS_NAME,
                    Context.MODE_PRIVATE
                )
                val purchaseJson = prefs.getString(purchaseJsonKey(wpsOrderId), null)
                val purchaseSignature = prefs.getString(purchaseSignatureKey(wpsOrderId), null)
                val skuDetails = parseSkuDetails(prefs.getString(skuDetailsJsonKey(wpsOrderId), null))
                val purchase =
                    if (!purchaseJson.isNullOrEmpty() && !purchaseSignature.isNullOrEmpty())
                        Purchase(purchaseJson, purchaseSignature)
                    else null
                return skuDetails?.let { sd -> purchase?.let { OrderInfo(sd, it) } }
            }

            fun parseSkuDetails(skuDetailsJson: String?): ProductDetails? =
                JsonUtil.fromJson(skuDetailsJson, ProductDetails::class.java)

            /**
             * Preference file shared by this object and OrderInfo; ORDER_IDS_KEY holds the pending
             * id set inside it.
             */
            const val PREFS_NAME = "billing_record"
            const val ORDER_IDS_KEY = "orders"
        }
    }
}
