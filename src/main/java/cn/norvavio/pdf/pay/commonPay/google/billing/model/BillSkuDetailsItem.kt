/*
 * Holds one billing product's display and price data in a serializable, mutable form, built from a
 * Play Billing ProductDetails by fromProductDetails. The factory copies description, id, title and
 * type straight from the details and takes price text, micros, currency, billing period and trial
 * period from SkuUtils helpers. It never sets the introductory fields or iconUrl, so those stay
 * null or 0 unless a caller assigns them.
 */
package cn.norvavio.pdf.pay.commonPay.google.billing.model

import app.comment.SkuUtils
import com.android.billingclient.api.ProductDetails
import java.io.Serializable

class BillSkuDetailsItem : Serializable {
    var productId: String? = null
    var type: String? = null
    var price: String? = null
    /**
     * Micro amounts are millionths of the currency unit, so 4990000 means 4.99; 0 is the default
     * when unset.
     */
    var priceAmountMicros: Long = 0
    var priceCurrencyCode: String? = null
    var subscriptionPeriod: String? = null
    var freeTrialPeriod: String? = null
    var title: String? = null
    var description: String? = null
    var introductoryPriceAmountMicros: Long = 0
    var introductoryPricePeriod: String? = null
    var introductoryPrice: String? = null
    var introductoryPriceCycles: Long = 0
    var originalPrice: String? = null
    var originalPriceAmountMicros: Long = 0
    var iconUrl: String? = null

    /**
     * Prints all sixteen fields, with unset strings shown as null.
     */
    override fun toString(): String {
        return "BillSkuDetailsItem{" +
                "productId='" + productId + '\'' +
                ", type='" + type + '\'' +
                ", price='" + price + '\'' +
                ", priceAmountMicros=" + priceAmountMicros +
                ", priceCurrencyCode='" + priceCurrencyCode + '\'' +
                ", subscriptionPeriod='" + subscriptionPeriod + '\'' +
                ", freeTrialPeriod='" + freeTrialPeriod + '\'' +
                ", title='" + title + '\'' +
                ", description='" + description + '\'' +
                ", introductoryPriceAmountMicros=" + introductoryPriceAmountMicros +
                ", introductoryPricePeriod='" + introductoryPricePeriod + '\'' +
                ", introductoryPrice='" + introductoryPrice + '\'' +
                ", introductoryPriceCycles=" + introductoryPriceCycles +
                ", originalPrice=" + originalPrice +
                ", originalPriceAmountMicros=" + originalPriceAmountMicros +
                ", iconUrl=" + iconUrl +
                '}'
    }

    companion object {
        /**
         * Fixed id for Java serialization; changing it makes previously serialized instances fail
         * to deserialize.
         */
        const val serialVersionUID = -2511139733076165421L

        fun fromProductDetails(details: ProductDetails): BillSkuDetailsItem {
            return BillSkuDetailsItem().apply {
                description = details.description
                price = SkuUtils.getFormattedPrice2(details)
                freeTrialPeriod = SkuUtils.getFreeTrialBillingPeriod(details)
                priceAmountMicros = SkuUtils.getPriceAmountMicros2(details)
                priceCurrencyCode = SkuUtils.getPriceCurrencyCode2(details)
                productId = details.productId
                title = details.title
                type = details.productType
                subscriptionPeriod = SkuUtils.getBillingPeriod2(details)
                // The original price comes from the same helpers as the current price, so both are
                // equal right after construction.
                originalPrice = SkuUtils.getFormattedPrice2(details)
                originalPriceAmountMicros = SkuUtils.getPriceAmountMicros2(details)
            }
        }
    }
}
