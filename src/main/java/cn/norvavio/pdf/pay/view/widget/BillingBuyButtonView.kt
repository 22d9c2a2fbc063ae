/*
 * Provides a buy button that inflates its own layout, binds a SkuItem to it and restyles it from
 * the item's flags. Callers use the static bindPriceItem, which hands the item to the data
 * binding, keeps it in priceItem and then sets the tip typeface and the end constraint of
 * selectLayout.
 */
package cn.norvavio.pdf.pay.view.widget

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingUtil
import app.binding2.ProductItemBindingBase
import cn.norvavio.pdf.pay.R
import cn.norvavio.pdf.pay.entity.SkuItem
import cn.norvavio.pdf.share.util.ResourceUtils

/**
 * 购买按钮控件，包括两个样式，不带折扣和带折扣
 */
class BillingBuyButtonView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Both margins are read once, at construction. discountEndMargin applies when the discount
     * block is shown; describeEndMargin applies in every other case.
     */
    private val describeEndMargin =
        ResourceUtils.getDimensionPx(R.dimen.pdf_pay_member_price_item_describe_end)

    private val discountEndMargin =
        ResourceUtils.getDimensionPx(R.dimen.pdf_pay_member_price_item_describe_discount_end)

    private var binding: ProductItemBindingBase? = null

    private var priceItem: SkuItem? = null

    init {
        // If inflation yields null, binding stays null and every later applyPriceItem returns
        // early.
        View.inflate(context, R.layout.view_billing_pay_buttom_layout, null)?.let {
            addView(it, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
            binding = DataBindingUtil.bind(it)
        }
    }

    private fun initViews() {
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        initViews()
    }

    /**
     * A null item returns before anything changes. A checked item gets a bold tip and an unchecked
     * one gets the default typeface.
     */
    private fun applyPriceItem(item: SkuItem?) {
        item ?: return
        val typeFace = if (item.check) Typeface.DEFAULT_BOLD else Typeface.DEFAULT
        binding ?: return
        binding!!.tipView.typeface = typeFace
        // 修改布局参数
        binding!!.selectLayout.layoutParams = (if (item.showDiscount && item.check) {
            // 带折扣
            (binding!!.selectLayout.layoutParams as? ConstraintLayout.LayoutParams)?.also {
                // Reached only when showDiscount and check are both true. The params are changed
                // in place and then reassigned, so the new constraint takes effect on the next
                // layout.
                it.marginEnd = discountEndMargin
                it.endToEnd = R.id.ll_discount
            }
        } else {
            (binding!!.selectLayout.layoutParams as? ConstraintLayout.LayoutParams)?.also {
                // Covers every other case. For example, showDiscount true with check false still
                // ends at cl_root using describeEndMargin.
                it.marginEnd = describeEndMargin
                it.endToEnd = R.id.cl_root
            }
        })
    }

    companion object {
        /**
         * 将价格项同步到绑定和视图
         */
        @JvmStatic
        fun bindPriceItem(
            v: BillingBuyButtonView?,
            item: SkuItem?
        ) {
            // A null view does nothing. A null item is still passed to the binding, but
            // applyPriceItem returns early, so the previous typeface and constraint stay.
            v?.apply {
                binding?.setProductItem(item)
                priceItem = item
                applyPriceItem(item)
            }
        }
    }
}
