/*
 * Sends "subscription" analytics events and keeps a per-day counter in SharedPreferences, which is
 * reported as show_times. The counter is stored under a key made from today's date, so each new
 * day starts with no key. When the object is first used, init wipes the file if today's key is
 * absent. trackEvent, trackItemClick and trackItemAction fill a SubscriptionEventBuilder from
 * their arguments and a PayRemoteConfig. The builder's send() makes sure the login fields have
 * been tried before it hands the Bundle to Analytics. Reads of the counter never change it; only
 * incrementTodayCount adds to it.
 */
package app.tools

import app.analytics.Analytics
import android.content.SharedPreferences
import android.os.Bundle
import cn.norvavio.pdf.pay.entity.PayRemoteConfig
import app.context.ContextHolder
import app.login2.LoginManager
import java.text.SimpleDateFormat
import java.util.Date

object SubscribeTracker {

    /**
     * The init clears this whole file, so any other key stored here would be lost on a new day.
     */
    private const val SP_FILE_NAME = "_sp_subscribe_file"

    // Counters from earlier days are dropped when today's key is not stored yet
    init {
        // prefs and todayKey are declared below but have getters with no backing field, so reading
        // them in init does not depend on property initialization order.
        val preferences = prefs
        if (!preferences.contains(todayKey)) {
            // apply() writes to disk asynchronously, but the in-memory preferences are cleared at
            // once, so later reads already see an empty file.
            preferences.edit().clear().apply()
        }
    }

    private val prefs: SharedPreferences
        get() = ContextHolder.getContext().getSharedPreferences(SP_FILE_NAME, 0)

    /**
     * "k_" followed by the yyyy-MM-dd date, so each calendar day has its own key, using the
     * device's default time zone.
     */
    private val todayKey: String
        get() = "k_${todayDate}"

    fun incrementTodayCount() {
        val preferences = prefs
        // A missing key counts as 0, so the first call of a day stores 1 and the second stores 2.
        preferences.edit().putInt(todayKey, preferences.getInt(todayKey, 0) + 1).apply()
    }

    /**
     * Returns 1 when nothing is stored for today. So show_times is "1" both before the first
     * increment and after one increment, and "2" after two increments.
     */
    private val todayCount: Int
        get() {
            if (!prefs.contains(todayKey)) {
                return 1
            }
            return prefs.getInt(todayKey, 0)
        }

    private val todayDate: String
        get() = SimpleDateFormat("yyyy-MM-dd").format(Date(System.currentTimeMillis()))

    fun trackEvent(
        item: String,
        action: String,
        refer: String?,
        productGroup: String?,
        orderId: String?,
        styleItem: String?,
        billingStyle: String?,
        period: String?,
        showTimes: String,
        subSelected: String? = null,
        skuId: String? = null,
        state: String? = null,
        error: String? = null
    ) {
        newSubscriptionEventBuilder()
            .setItem(item)
            .setAction(action)
            .setRefer(refer)
            .setSkuGroup(productGroup)
            .setSubOrderId(orderId)
            .setContentTag(styleItem)
            .setStyle(billingStyle)
            .setSubPeriod(period)
            .setShowTimes(showTimes)
            .setSubSelected(subSelected)
            .setSkuId(skuId)
            .setState(state)
            .setError(error)
            .fillLoginStyle()
            .send()
    }

    @JvmStatic
    fun trackItemClick(item: String, refer: String?, subOrderId: String?, subSelected: String?, skuId: String?, config: PayRemoteConfig?) {
        // Passes the current day count without raising it. Group, tag, style and period come from
        // config, and a null config leaves those four keys out.
        trackEvent(item, "click", refer, config?.groupName,
            subOrderId, config?.styleTag, config?.billingStyle,
            config?.btn2SkuType, todayCount.toString(),
            subSelected, skuId, null, null)
    }

    @JvmStatic
    fun trackItemAction(item: String, action: String, refer: String?, extra: String?, orderId: String?, subSelected: String?, skuId: String?, config: PayRemoteConfig?) {
        // Same fields as trackItemClick, plus the caller's action and extra. This chain does not
        // call fillLoginStyle, so the login fields are filled only inside send().
        newSubscriptionEventBuilder()
            .setItem(item)
            .setAction(action)
            .setRefer(refer)
            .setSkuGroup(config?.groupName)
            .setSubOrderId(orderId)
            .setContentTag(config?.styleTag)
            .setStyle(config?.billingStyle)
            .setSubPeriod(config?.btn2SkuType)
            .setShowTimes(todayCount.toString())
            .setSubSelected(subSelected)
            .setSkuId(skuId)
            .setExtra(extra)
            .send()
    }

    @JvmStatic
    fun newSubscriptionEventBuilder(): SubscriptionEventBuilder {
        return SubscriptionEventBuilder()
    }

    /**
     * Several methods are aliases for the set-prefixed ones (action, extra, config). Boolean
     * setters store "true" or "false".
     */
    class SubscriptionEventBuilder internal constructor() {

        private val params = Bundle()

        fun setAction(str: String?): SubscriptionEventBuilder { return putParam("action", str) }

        fun setShowTimes(str: String?): SubscriptionEventBuilder { return putParam("show_times", str) }

        fun setContentTag(str: String?): SubscriptionEventBuilder { return putParam("content_tag", str) }

        fun setError(str: String?): SubscriptionEventBuilder { return putParam("error", str) }

        fun setExtra(str: String?): SubscriptionEventBuilder { return putParam("extra", str) }

        fun setItem(str: String?): SubscriptionEventBuilder { return putParam("item", str) }

        fun setLoginStyle(str: String?): SubscriptionEventBuilder { return putParam("login_style", str) }

        fun setRealLoginStyle(str: String?): SubscriptionEventBuilder { return putParam("real_login_style", str) }

        fun setRefer(str: String?): SubscriptionEventBuilder { return putParam("refer", str) }

        fun setShowTimesToday(): SubscriptionEventBuilder { return setShowTimes(todayCount.toString()) }

        fun setSkuGroup(str: String?): SubscriptionEventBuilder { return putParam("sku_group", str) }

        fun setSkuId(str: String?): SubscriptionEventBuilder { return putParam("sku_id", str) }

        fun setState(str: String?): SubscriptionEventBuilder { return putParam("state", str) }

        /**
         * Writes the same state key as setState, so whichever of the two is called later wins.
         */
        fun setStateFlag(z: Boolean): SubscriptionEventBuilder { return putParam("state", z.toString()) }

        fun setStyle(str: String?): SubscriptionEventBuilder { return putParam("style", str) }

        fun setSubOrderId(str: String?): SubscriptionEventBuilder { return putParam("sub_order_id", str) }

        fun setSubPeriod(str: String?): SubscriptionEventBuilder { return putParam("sub_period", str) }

        fun setSubSelected(str: String?): SubscriptionEventBuilder { return putParam("sub_selected", str) }

        fun event(str: String?): SubscriptionEventBuilder { return putParam("event", str) }

        fun action(str: String?): SubscriptionEventBuilder { return setAction(str) }

        fun source(str: String?): SubscriptionEventBuilder { return putParam("source", str) }

        fun orderId(str: String?): SubscriptionEventBuilder { return putParam("order_id", str) }

        fun orderType(str: String?): SubscriptionEventBuilder { return putParam("order_type", str) }

        fun productId(str: String?): SubscriptionEventBuilder { return putParam("product_id", str) }

        fun result(z: Boolean): SubscriptionEventBuilder { return putParam("result", z.toString()) }

        fun reason(str: String?): SubscriptionEventBuilder { return putParam("reason", str) }

        fun retry(str: String?): SubscriptionEventBuilder { return putParam("retry", str) }

        fun extra(str: String?): SubscriptionEventBuilder { return setExtra(str) }

        fun config(pop: PayRemoteConfig?): SubscriptionEventBuilder { return setBillingInfo(pop) }

        /** The parameters every pay event carries: today's show count and the login style. */
        fun commonParams(): SubscriptionEventBuilder { return setShowTimesToday().fillLoginStyle() }

        fun putParam(key: String, value: String?): SubscriptionEventBuilder {
            if (value != null) {
                params.putString(key, value)
            }
            return this@SubscriptionEventBuilder
        }

        /**
         * Each value is null when pop is null, and nulls are skipped, so a missing config adds
         * none of the four keys.
         */
        fun setBillingInfo(pop: PayRemoteConfig?): SubscriptionEventBuilder {
            setSkuGroup(pop?.groupName)
            setContentTag(pop?.styleTag)
            setStyle(pop?.billingStyle)
            setSubPeriod(pop?.btn2SkuType)
            return this@SubscriptionEventBuilder
        }

        /**
         * login_style is googleLoginStyle and googleLoginSilent joined by "-". real_login_style is
         * added only when it is non-empty.
         */
        fun fillLoginStyle(): SubscriptionEventBuilder {
            val loginConfig = LoginManager.getLoginConfig()
            if (loginConfig != null) {
                setLoginStyle(loginConfig.googleLoginStyle + "-" + loginConfig.googleLoginSilent)
            } else {
                // putParam skips null, so login_style stays absent here, and send() will call
                // fillLoginStyle again.
                setLoginStyle(null)
            }
            val realStyle = LoginManager.getRealLoginStyle()
            if (!realStyle.isNullOrEmpty()) {
                setRealLoginStyle(realStyle)
            }
            return this@SubscriptionEventBuilder
        }

        fun send() {
            // Gives chains that never called fillLoginStyle one attempt at the login fields. It
            // does not overwrite a login_style that is already set.
            if (!params.containsKey("login_style")) {
                fillLoginStyle()
            }
            Analytics.trackEvent("subscription", params)
        }
    }
}
