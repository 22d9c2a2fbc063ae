/*
 * Connects one GooglePayController to three sets of app listeners. startBilling creates the
 * controller and registers this object as its three callbacks, and each callback override passes
 * the event on to the matching set. The sets are CopyOnWriteArraySets, so adding or removing a
 * listener during a dispatch does not disturb the iteration already running, and a listener added
 * twice is still called only once. The query and purchase methods need startBilling to have run
 * first: queries silently do nothing before that, while launchPurchase throws. recordPurchases
 * stands apart: it reads membership state and sends one analytics event per purchase.
 */
package app.constant

import android.app.Activity
import android.content.Context
import android.os.Bundle
import app.analytics.Analytics
import app.billing.callback.BillingSetupListener
import app.billing.callback.ErrorCallback
import app.billing.callback.PurchasesCallback
import app.comment.MemberUtils
import app.context.BuildConfig
import app.context.ContextHolder
import app.pay.model.PayProduct
import billing.callback.PayResultListener
import billing.callback.PayStateListener
import cn.norvavio.pdf.pay.commonPay.google.billing.model.OrderResponse
import cn.norvavio.pdf.pay.entity.Permit
import cn.norvavio.pdf.pay.entity.SkuDetails
import cn.norvavio.pdf.share.AppPreferences
import com.android.billingclient.api.Purchase
import java.util.concurrent.CopyOnWriteArraySet
import java.util.concurrent.atomic.AtomicBoolean
import pay.google.GooglePayController

/**
 * Wraps the Google Play billing controller and forwards its callbacks
 * to the registered listeners.
 */
class BillingManager(private val debugMode: Boolean = false) : PayStateListener, PayResultListener, BillingSetupListener {

    /**
     * Receives setup-start and purchase-update events (onSetupStart, onPurchaseUpdate).
     */
    private val memberListeners: CopyOnWriteArraySet<BillingSetupListener> = CopyOnWriteArraySet<BillingSetupListener>()
    /**
     * Receives query results: onError and onPriceLoaded.
     */
    private val billingListeners: CopyOnWriteArraySet<PayResultListener> = CopyOnWriteArraySet<PayResultListener>()
    /**
     * Receives payment-flow events: onRequest, onStart2, onSuccessState, onPaySuccess and
     * onPayFailed.
     */
    private val statusListeners: CopyOnWriteArraySet<PayStateListener> = CopyOnWriteArraySet<PayStateListener>()
    private val querying: AtomicBoolean = AtomicBoolean(false)
    /**
     * Null until startBilling runs; every later startBilling call replaces it with a new
     * controller.
     */
    private var billingClient: GooglePayController? = null
    /**
     * Keyed by the index reported in onPriceLoaded; a later answer for the same index replaces the
     * earlier list.
     */
    private var orderCache: HashMap<String?, MutableList<SkuDetails>> = HashMap<String?, MutableList<SkuDetails>>()

    fun addMemberListener(callback: BillingSetupListener) {
        memberListeners.add(callback)
    }

    fun addStatusListener(callback: PayStateListener) {
        statusListeners.add(callback)
    }

    fun addBillingListener(callback: PayResultListener) {
        billingListeners.add(callback)
    }

    /**
     * Asks the store for these subscriptions' prices; they come back through onPriceLoaded. One
     * query per id: the channel looks up only the first id of a query.
     */
    fun queryPrices(context: Context, idList: MutableList<String>) {
        // Before startBilling this returns without querying, so no onPriceLoaded will follow.
        val controller = billingClient ?: return
        for (id in idList) {
            // The controller itself is passed as the callback, so answers travel through its
            // callback chain to this object's onPriceLoaded; ids ["a", "b"] make two separate
            // queries with two separate answers.
            controller.queryPurchases(context, 2, mutableListOf(id), controller)
        }
    }

    val isReady: Boolean
        get() {
            val billingClient = billingClient
            // In non-release builds a manager that was never started throws here, while release
            // builds simply report false.
            if (billingClient == null && !BuildConfig.RELEASE) {
                throw RuntimeException("must billing init")
            }
            // Ready only when the controller exists and its canUseGooglePlay check passes for the
            // application context.
            return billingClient != null && billingClient.canUseGooglePlay(ContextHolder.getContext())
        }

    // Finds the first activity that is not paused by reading ActivityThread's records.
    fun currentActivity(): Activity? {
        return try {
            val activityThread = Class.forName("android.app.ActivityThread")
            val currentActivityThreadMethod = activityThread.getMethod("currentActivityThread").invoke(null)
            val activitiesField = activityThread.getDeclaredField("mActivities")
            activitiesField.isAccessible = true
            // mActivities holds one record object per activity; each record's paused and activity
            // fields are read below.
            val activities = activitiesField.get(currentActivityThreadMethod)
            val iterator = (activities as Map<*, *>).values.iterator()
            while (iterator.hasNext()) {
                val activityRecord = iterator.next()
                val activityRecordClass: Class<*> = activityRecord!!.javaClass
                val pausedField = activityRecordClass.getDeclaredField("paused")
                pausedField.isAccessible = true
                // The first unpaused record in the map's iteration order wins, so with several
                // unpaused activities the map order decides which is returned.
                if (!pausedField.getBoolean(activityRecord)) {
                    val activityField = activityRecordClass.getDeclaredField("activity")
                    activityField.isAccessible = true
                    val obj = activityField.get(activityRecord)
                    return obj as Activity
                }
            }
            null
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    fun launchPurchase(activity: Activity, userId: String, payInfo: PayProduct) {
        val debugMode: GooglePayController? = billingClient
        // Unlike the query methods, purchasing before startBilling fails loudly.
        if (debugMode == null) {
            throw IllegalStateException("must call init".toString())
        }
        debugMode.startPay(activity, userId, payInfo)
    }

    override fun onError(code: Int, message: String?) {
        // The querying flag is cleared before the error is passed to the billing listeners.
        querying.set(false)
        val iterator = billingListeners.iterator()
        while (iterator.hasNext()) {
            iterator.next().onError(code, message)
        }
    }

    override fun onPayFailed(code: Int, errorMsg: String) {
        val iterator = statusListeners.iterator()
        while (iterator.hasNext()) {
            iterator.next().onPayFailed(code, errorMsg)
        }
    }

    override fun onPaySuccess() {
        val iterator = statusListeners.iterator()
        while (iterator.hasNext()) {
            iterator.next().onPaySuccess()
        }
    }

    override fun onPriceLoaded(code: Int, message: String?, index: String?, skuDetails: MutableList<SkuDetails>?) {
        querying.set(false)
        // A null list leaves the cache untouched, but listeners are still called and receive the
        // null.
        skuDetails?.let { orderCache.put(index, it) }
        val iterator = billingListeners.iterator()
        while (iterator.hasNext()) {
            iterator.next().onPriceLoaded(code, message, index, skuDetails)
        }
    }

    override fun onPurchaseUpdate(response: OrderResponse?) {
        // Purchase updates go to the member listeners, not to the billing listeners that receive
        // prices.
        val iterator = memberListeners.iterator()
        while (iterator.hasNext()) {
            iterator.next().onPurchaseUpdate(response)
        }
    }

    override fun onRequest() {
        val iterator = statusListeners.iterator()
        while (iterator.hasNext()) {
            iterator.next().onRequest()
        }
    }

    override fun onSetupStart() {
        val iterator = memberListeners.iterator()
        while (iterator.hasNext()) {
            iterator.next().onSetupStart()
        }
    }

    override fun onStart2() {
        val iterator = statusListeners.iterator()
        while (iterator.hasNext()) {
            iterator.next().onStart2()
        }
    }

    override fun onSuccessState() {
        val iterator = statusListeners.iterator()
        while (iterator.hasNext()) {
            iterator.next().onSuccessState()
        }
    }

    fun queryProducts(context: Context, type: Int, idList: MutableList<String>, callback: PurchasesCallback) {
        val debugMode: GooglePayController? = billingClient
        if (debugMode != null) {
            // No-op before startBilling; results go to the given callback, not to this object's
            // listeners.
            debugMode.queryPurchases(context, type, idList, callback)
        }
    }

    fun refreshPurchases() {
        val debugMode = billingClient
        if (debugMode != null) {
            // currentActivity may return null, and that null is passed straight to
            // restorePurchases.
            debugMode.restorePurchases(currentActivity(), true)
        }
    }

    fun recordPurchases(skus: List<Purchase>?) {
        val userID: String? = AppPreferences.getInstance().accountEmail
        var permit: Permit? = null
        var error: Throwable? = null
        // The permit is checked only when a non-empty account email is stored; otherwise permit
        // and error stay null.
        if (!userID.isNullOrEmpty()) {
            val result = MemberUtils.checkPermitSync(userID)
            permit = result.first
            error = result.second
        }
        val localTime = System.currentTimeMillis()
        // Permit times take priority; without a permit, the values stored in preferences are used.
        val memberTime = permit?.longExpireTime ?: AppPreferences.getInstance().memberTime
        val memberNowTime = permit?.longNowTime ?: AppPreferences.getInstance().nowTime
        val errorMsg = error?.message
        val isMember = MemberUtils.isSupported()
        // A null or empty list becomes a one-element list holding null, so one event is still sent
        // with only the member fields; three purchases give three events that share the same
        // member fields.
        val purchaseList = if (skus == null || skus.isEmpty()) java.util.Collections.singletonList<Purchase?>(null) else skus
        for (purchase in purchaseList) {
            val params = Bundle()
            purchase?.let { item ->
                params.putString("orderId", item.orderId)
                // Only the first product id of each purchase is recorded.
                params.putString("sku", item.products[0])
                params.putLong("purchaseTime", item.purchaseTime)
                params.putInt("purchaseState", item.purchaseState)
                params.putString("developerPayload", item.developerPayload)
                params.putBoolean("acknowledged", item.isAcknowledged)
                params.putBoolean("autoRenewing", item.isAutoRenewing)
                params.putString("obfuscatedAccountId", item.accountIdentifiers?.obfuscatedAccountId)
                params.putString("obfuscatedProfileId", item.accountIdentifiers?.obfuscatedProfileId)
            }
            params.putLong("memberTime", memberTime)
            params.putLong("memberNowTime", memberNowTime)
            params.putLong("localTime", localTime)
            params.putBoolean("isMember", isMember)
            params.putString("userID", userID)
            params.putString("error", errorMsg)
            Analytics.trackEvent("purchase_record", params)
        }
    }

    fun removeBillingListener(callback: PayResultListener) {
        billingListeners.remove(callback)
    }

    fun removeMemberListener(callback: BillingSetupListener) {
        memberListeners.remove(callback)
    }

    fun removeStatusListener(callback: PayStateListener) {
        statusListeners.remove(callback)
    }

    fun startBilling() {
        val context = ContextHolder.getContext()
        val controller = GooglePayController(debugMode)
        this.billingClient = controller
        controller.setUiCallback(this)
        controller.setQueryCallback(this)
        controller.setListener(this)
        // If the connection fails, refreshPurchases uses the controller just stored to restore
        // purchases against the current activity.
        controller.connect(context, object : ErrorCallback {
            override fun onError(errCode: Int, errStr: String?) {
                this@BillingManager.refreshPurchases()
            }
        })
    }
}
