package cn.norvavio.pdf.pay.commonPay.google.billing.model

import cn.norvavio.pdf.pay.R
import cn.norvavio.pdf.share.util.ResourceUtils

/**
 * Wrapper around a [skuDetails] that provides methods to fetch formatted pricing information for
 * display on the UI.
 */
class BillSkuPriceInfo(
    private val skuDetails: BillSkuDetailsItem
) {
    /**
     * A null period becomes "", which SubscriptionPeriod parses to zero counts, so the divisions
     * below fall back to 0 instead of dividing by zero.
     */
    private val freeTrialPeriod = SubscriptionPeriod(skuDetails.freeTrialPeriod ?: "")
    private val subscriptionPeriod = SubscriptionPeriod(skuDetails.subscriptionPeriod ?: "")
    private val introductoryPeriod = SubscriptionPeriod(skuDetails.introductoryPricePeriod ?: "")
    private var productId = skuDetails.productId
    private var type = skuDetails.type
    private var price = skuDetails.price
    private var title = skuDetails.title
    private var description = skuDetails.description
    private var iconUrl = skuDetails.iconUrl
    private val priceRegex = Regex("[\\d.,]+")

    private val priceAmountMicros = skuDetails.priceAmountMicros
    // price divided by the number of days in the subscription period
    val monthlyPriceAmountMicros = if (subscriptionPeriod.totalDays > 0) {
        skuDetails.priceAmountMicros / subscriptionPeriod.totalDays
    } else {
        0L
    }
    val monthlyPrice: String = formatPrice(monthlyPriceAmountMicros / 1E6)
    
    /**
     * The price is split across the units of one billing period. For example, 12,000,000 micros
     * for "P3M" gives 4,000,000 micros.
     */
    private val pricePerPeriodAmountMicros = if (subscriptionPeriod.periodCount > 0) {
        skuDetails.priceAmountMicros / subscriptionPeriod.periodCount
    } else {
        0L
    }
    val pricePerPeriod: String = formatPrice(pricePerPeriodAmountMicros / 1E6)

    /**
     * Returns an object wrapping data about the SKU's free trial period.
     */
    val freeTrialInfo: SubscriptionPeriod
        get() = freeTrialPeriod

    /**
     * Returns a data structure describing the details of the SKU as returned by the billing service.
     */
    val skuDetailsItem: BillSkuDetailsItem
        get() = skuDetails

    fun getPeriodLabel(subscriptionPeriod: String?): String? {
        // create a pretty print version of the period instead of the ISO version.
        val period: String = subscriptionPeriod?.trim() ?: return null
        // Only a "P" anywhere in the string is checked, and the unit is taken as the last
        // character.
        if (!period.contains("P")) {
            return null
        }
        val unit = period.substring(period.length - 1).toString()
        return when (unit) {
            "D" -> ResourceUtils.getString2(R.string.pdf_pay_member_billing_daily)
            "W" -> ResourceUtils.getString2(R.string.pdf_pay_member_billing_weekly)
            "M" -> ResourceUtils.getString2(R.string.pdf_pay_member_billing_monthly)
            "Y" -> ResourceUtils.getString2(R.string.pdf_pay_member_billing_yearly)
            else -> "Days"
        }
    }

    val subscriptionPeriodLabel: String?
        get() {
            return getPeriodLabel(skuDetails.subscriptionPeriod)
        }
    /**
     * Converts an ISO period into a pretty print version.
     */
    fun formatPeriod(
        subscriptionPeriod: String?,
        shortStyle: Boolean,
        isFree: Boolean
    ): String? {
        // create a pretty print version of the period instead of the ISO version.
        val period: String = subscriptionPeriod?.trim() ?: return null
        if (!period.contains("P")) {
            return null
        }
        // The text between the leading "P" and the unit letter is the count. A non-numeric count,
        // as in "P1Y2M", yields null and is treated as singular.
        val unitCount = period.substring(1, period.length - 1)
        val unitCountInt = unitCount.toIntOrNull()
        val plural = (unitCountInt ?: 1) > 1
        val unit = period.substring(period.length - 1).toString()
        val unitLabel = when (unit) {
            "D" -> ResourceUtils.getString2(if (plural) R.string.pdf_pay_member_billing_days else R.string.pdf_pay_member_billing_day)
            "W" -> ResourceUtils.getString2(if (plural) R.string.pdf_pay_member_billing_weeks else R.string.pdf_pay_member_billing_week)
            "M" -> ResourceUtils.getString2(if (plural) R.string.pdf_pay_member_billing_months else R.string.pdf_pay_member_billing_monthly)
            "Y" -> ResourceUtils.getString2(if (plural) R.string.pdf_pay_member_billing_years else R.string.pdf_pay_member_billing_yearly)
            else -> "Days"
        }
        // A single unit on a paid period shows only the label. Free periods always show the count
        // as well.
        if (!plural && !isFree) {
            return unitLabel
        }
        return if (shortStyle) "$unitCountInt-$unitLabel" else "$unitCountInt $unitLabel"
    }

    /**
     * Fetches the subscription period of the SKU and returns a formatted version.
     *
     * @param shortStyle if true returns a shortened version of the period (e.g. '7-days' as opposed
     * to '7 days').
     * @param trialPeriod if true the count is shown even for a single period unit.
     */
    fun getSubscriptionPeriodText(shortStyle: Boolean, trialPeriod: Boolean): String? {
        val subscriptionPeriod = skuDetails.subscriptionPeriod
        return formatPeriod(subscriptionPeriod, shortStyle, trialPeriod)
    }

    /**
     * Every run of digits, dots and commas in the store's formatted price is replaced, so the
     * currency symbol and layout are kept. For example, "$9.99" with 3.333 gives "$3.33".
     * String.format uses the default locale for the decimal separator. A null price yields "".
     */
    fun formatPrice(amount: Double): String {
        if (price == null) {
            return ""
        }
        return priceRegex.replace(price!!, String.format("%.2f", amount))
    }
}
