/*
 * Holds display state for one purchasable option: skuType and isDiscount are fixed at creation,
 * check tracks selection, and the remaining fields carry formatted text, flags and the linked
 * PayProduct, all null, false or zero until set.
 */
package cn.norvavio.pdf.pay.entity

import android.text.SpannableStringBuilder
import app.pay.model.PayProduct
import app.highlight.CacheModel

/**
 * check is the only constructor property that can change after creation.
 */
class SkuItem(
    /**
     * skuType
     */
    val skuType: String,

    /**
     * 是否是优惠
     */
    val isDiscount: Boolean,

    /**
     * select
     */
    var check: Boolean = false
) : CacheModel {
    /**
     * title
     */
    var title: String? = null

    /**
     * description
     */
    var description: SpannableStringBuilder? = null

    /**
     * freePeriodTip
     */
    var freePeriodTip: String? = null

    /**
     * showFree
     */
    var showFree: Boolean = false

    /**
     * showDiscount
     */
    var showDiscount: Boolean = false

    /**
     * discountSave
     */
    var discountSave: String? = null

    /**
     * bottomTip
     */
    var bottomTip: String? = null

    /**
     * PayProduct
     */
    var payInfo: PayProduct? = null

    /**
     * 单日Price
     */
    var priceAmountMicrosByDay: Long = 0
}
