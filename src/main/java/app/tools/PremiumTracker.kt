/*
 * Builds and sends analytics events for the premium upgrade and order flow. Each of the four
 * nested builders keeps string parameters in its own Bundle. Its chained setters all go through
 * putParam, and send() passes that Bundle to Analytics.trackEvent under a fixed event name, or
 * under a name the caller gives for the generic builder. The builders' constructors are internal,
 * so code outside the module gets a builder from the static factory methods. A typical use is
 * newOrderPayEventBuilder().setOrderId(id).setStatus(s).send().
 */
package app.tools

import app.analytics.Analytics
import android.os.Bundle
import cn.norvavio.pdf.share.util.LoginHelper

/**
 * Keeps no data of its own. Each factory call returns a fresh builder, so parameters never carry
 * over from one event to the next.
 */
object PremiumTracker {

    /**
     * Collects parameters for the premium_upgrade_page event. Unlike the order builders, it also
     * records the login state at send time.
     */
    class UpgradePageEventBuilder internal constructor() {

        /**
         * Holds only non-null string values, keyed by the analytics parameter name. It lives as
         * long as the builder and is never cleared, so values pile up across calls.
         */
        private val params = Bundle()

        fun setAction(value: String?): UpgradePageEventBuilder {
            return putParam("action", value)
        }

        fun setDuration(value: String?): UpgradePageEventBuilder {
            return putParam("duration", value)
        }

        fun setFunc(value: String?): UpgradePageEventBuilder {
            return putParam("func", value)
        }

        fun setItem(value: String?): UpgradePageEventBuilder {
            return putParam("item", value)
        }

        fun setModule(value: String?): UpgradePageEventBuilder {
            return putParam("module", value)
        }

        fun setPaidFeatures(value: String?): UpgradePageEventBuilder {
            return putParam("paid_features", value)
        }

        fun setStyle(value: String?): UpgradePageEventBuilder {
            return putParam("style", value)
        }

        fun setPosition(value: String?): UpgradePageEventBuilder {
            return putParam("position", value)
        }

        fun setUpgradeClickId(value: String?): UpgradePageEventBuilder {
            return putParam("upgrade_clickid", value)
        }

        fun setWindowId(value: String?): UpgradePageEventBuilder {
            return putParam("window_id", value)
        }

        fun setSubPaidFeatures(value: String?): UpgradePageEventBuilder {
            return putParam("sub_paid_features", value)
        }

        fun setOvsAbName(value: String?): UpgradePageEventBuilder {
            return putParam("ovs_ab_name", value)
        }

        fun setOvsAbValue(value: String?): UpgradePageEventBuilder {
            return putParam("ovs_ab_value", value)
        }

        /**
         * Null values are skipped rather than stored, so setX(null) leaves any earlier value for
         * that key in place, while a non-null value replaces it. For example, setItem("a")
         * followed by setItem(null) still sends item=a. Returning this lets calls chain.
         */
        fun putParam(key: String, value: String?): UpgradePageEventBuilder {
            if (value != null) {
                params.putString(key, value)
            }
            return this@UpgradePageEventBuilder
        }

        /**
         * login_status is written last, so it overrides any value a caller put under that key
         * through putParam. The Bundle is not reset, so a second send() reports the same
         * parameters again.
         */
        fun send() {
            // Evaluated when send() runs, not when the builder was created: "1" if LoginHelper
            // reports a logged-in user, otherwise "0".
            params.putString("login_status", if (LoginHelper.isLoggedIn()) "1" else "0")
            Analytics.trackEvent("premium_upgrade_page", params)
        }
    }

    /**
     * Collects parameters for the premium_order_create event, including error, result and payment
     * fields. send() adds nothing of its own.
     */
    class OrderCreateEventBuilder internal constructor() {

        private val params = Bundle()

        fun setDefineCode(value: String?): OrderCreateEventBuilder {
            return putParam("define_code", value)
        }

        fun setErrorCode(value: String?): OrderCreateEventBuilder {
            return putParam("error_code", value)
        }

        fun setErrorMsg(value: String?): OrderCreateEventBuilder {
            return putParam("error_msg", value)
        }

        fun setFunc(value: String?): OrderCreateEventBuilder {
            return putParam("func", value)
        }

        fun setKpayId(value: String?): OrderCreateEventBuilder {
            return putParam("kpay_id", value)
        }

        fun setMethod(value: String?): OrderCreateEventBuilder {
            return putParam("method", value)
        }

        fun setModule(value: String?): OrderCreateEventBuilder {
            return putParam("module", value)
        }

        fun setOrderId(value: String?): OrderCreateEventBuilder {
            return putParam("order_id", value)
        }

        fun setPaidFeatures(value: String?): OrderCreateEventBuilder {
            return putParam("paid_features", value)
        }

        fun setPosition(value: String?): OrderCreateEventBuilder {
            return putParam("position", value)
        }

        fun setSkuId(value: String?): OrderCreateEventBuilder {
            return putParam("sku_id", value)
        }

        fun setStatus(value: String?): OrderCreateEventBuilder {
            return putParam("status", value)
        }

        fun setUpgradeClickId(value: String?): OrderCreateEventBuilder {
            return putParam("upgrade_clickid", value)
        }

        fun setWindowId(value: String?): OrderCreateEventBuilder {
            return putParam("window_id", value)
        }

        fun setSubPaidFeatures(value: String?): OrderCreateEventBuilder {
            return putParam("sub_paid_features", value)
        }

        fun setOvsAbName(value: String?): OrderCreateEventBuilder {
            return putParam("ovs_ab_name", value)
        }

        fun setOvsAbValue(value: String?): OrderCreateEventBuilder {
            return putParam("ovs_ab_value", value)
        }

        fun setPayWay(value: String?): OrderCreateEventBuilder {
            return putParam("pay_way", value)
        }

        fun setMessage(value: String?): OrderCreateEventBuilder {
            return putParam("message", value)
        }

        fun setResultCode(value: String?): OrderCreateEventBuilder {
            return putParam("result_code", value)
        }

        fun setProductId(value: String?): OrderCreateEventBuilder {
            return putParam("product_id", value)
        }

        /**
         * Same rule as the other builders: only non-null values reach the Bundle, and a later
         * non-null value for a key replaces the earlier one.
         */
        fun putParam(key: String, value: String?): OrderCreateEventBuilder {
            if (value != null) {
                params.putString(key, value)
            }
            return this@OrderCreateEventBuilder
        }

        /**
         * Sends exactly what the setters stored. No login field is added, unlike the upgrade page
         * event.
         */
        fun send() {
            Analytics.trackEvent("premium_order_create", params)
        }
    }

    /**
     * Collects parameters for the premium_order_pay event. It shares most keys with the
     * order-create builder but has no setters for define_code, message, result_code or
     * upgrade_clickid. putParam can still add those keys.
     */
    class OrderPayEventBuilder internal constructor() {

        private val params = Bundle()

        fun setErrorCode(value: String?): OrderPayEventBuilder {
            return putParam("error_code", value)
        }

        fun setErrorMsg(value: String?): OrderPayEventBuilder {
            return putParam("error_msg", value)
        }

        fun setFunc(value: String?): OrderPayEventBuilder {
            return putParam("func", value)
        }

        fun setKpayId(value: String?): OrderPayEventBuilder {
            return putParam("kpay_id", value)
        }

        fun setMethod(value: String?): OrderPayEventBuilder {
            return putParam("method", value)
        }

        fun setModule(value: String?): OrderPayEventBuilder {
            return putParam("module", value)
        }

        fun setOrderId(value: String?): OrderPayEventBuilder {
            return putParam("order_id", value)
        }

        fun setPaidFeatures(value: String?): OrderPayEventBuilder {
            return putParam("paid_features", value)
        }

        fun setPosition(value: String?): OrderPayEventBuilder {
            return putParam("position", value)
        }

        fun setSkuId(value: String?): OrderPayEventBuilder {
            return putParam("sku_id", value)
        }

        fun setStatus(value: String?): OrderPayEventBuilder {
            return putParam("status", value)
        }

        fun setWindowId(value: String?): OrderPayEventBuilder {
            return putParam("window_id", value)
        }

        fun setSubPaidFeatures(value: String?): OrderPayEventBuilder {
            return putParam("sub_paid_features", value)
        }

        fun setOvsAbName(value: String?): OrderPayEventBuilder {
            return putParam("ovs_ab_name", value)
        }

        fun setOvsAbValue(value: String?): OrderPayEventBuilder {
            return putParam("ovs_ab_value", value)
        }

        fun setPayWay(value: String?): OrderPayEventBuilder {
            return putParam("pay_way", value)
        }

        fun setProductId(value: String?): OrderPayEventBuilder {
            return putParam("product_id", value)
        }

        fun putParam(key: String, value: String?): OrderPayEventBuilder {
            if (value != null) {
                params.putString(key, value)
            }
            return this@OrderPayEventBuilder
        }

        fun send() {
            Analytics.trackEvent("premium_order_pay", params)
        }
    }

    @JvmStatic
    fun newGenericEventBuilder(): GenericEventBuilder {
        return GenericEventBuilder()
    }

    @JvmStatic
    fun newUpgradePageEventBuilder(): UpgradePageEventBuilder {
        return UpgradePageEventBuilder()
    }

    @JvmStatic
    fun newOrderCreateEventBuilder(): OrderCreateEventBuilder {
        return OrderCreateEventBuilder()
    }

    @JvmStatic
    fun newOrderPayEventBuilder(): OrderPayEventBuilder {
        return OrderPayEventBuilder()
    }

    /**
     * Has no named setters. Callers choose every key through putParam and give the event name at
     * send time.
     */
    class GenericEventBuilder internal constructor() {

        private val params = Bundle()

        fun putParam(key: String, value: String?): GenericEventBuilder {
            if (value != null) {
                params.putString(key, value)
            }
            return this@GenericEventBuilder
        }

        /**
         * eventName goes straight to Analytics.trackEvent along with the collected Bundle. No
         * login or other parameter is added here.
         */
        fun send(eventName: String) {
            Analytics.trackEvent(eventName, params)
        }
    }
}
