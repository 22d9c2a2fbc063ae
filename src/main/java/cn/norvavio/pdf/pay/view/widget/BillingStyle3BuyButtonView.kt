/*
 * Provides a style-3 buy button that inflates its layout and, once XML inflation finishes, gives
 * its discount block a white rounded background with a shadow. It restyles its title from a bound
 * SkuItem. Data enters only through the static bindPriceItem, which sets the binding's item, keeps
 * it in priceItem and updates the title typeface, size and save text. A button created in code
 * never gets onFinishInflate, so its discount block gets no shadow background.
 */
package cn.norvavio.pdf.pay.view.widget

import android.content.Context
import android.graphics.Color
import android.graphics.RectF
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import androidx.core.view.ViewCompat
import androidx.databinding.DataBindingUtil
import app.binding2.PayPriceItemBaseBinding
import cn.norvavio.moffice.ktangram.common.shadow.ShadowProperty
import app.shadow.ShadowDrawable
import cn.norvavio.pdf.pay.R
import cn.norvavio.pdf.pay.entity.SkuItem
import cn.norvavio.pdf.share.util.DisplayUtil
import cn.norvavio.pdf.share.util.ResourceUtils

/**
 * 购买按钮的样式
 */
class BillingStyle3BuyButtonView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    private var binding: PayPriceItemBaseBinding? = null
    private var priceItem: SkuItem? = null

    init {
        View.inflate(context, R.layout.view_billing_style_3_pay_buttom_layout, null)?.let {
            addView(it, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
            binding = DataBindingUtil.bind(it)
        }
    }

    /**
     * 设置 discount背景和阴影
     */
    private fun setupShadow() {
        // All sizes are converted from dp: 5dp corners, a 2dp shadow radius and a 1dp offset. The
        // shadow padding uses the negated offset at the top and 1dp at the bottom.
        val corner = DisplayUtil.dpToPx(context, 5f)
        val nativeShadowPaddingBottom = DisplayUtil.dpToPx(context, 1f)
        val nativeShadowRadius = DisplayUtil.dpToPxInt(context, 2)
        val nativeShadowDy = DisplayUtil.dpToPxInt(context, 1)
        val discountShadowBuilder =
            ShadowProperty().setShadowColor(ResourceUtils.getColor(R.color.pdf_pay_member_style_3_save_shadow_color))
                .setShadowPadding(RectF(0f, -nativeShadowDy.toFloat(), 0f, nativeShadowPaddingBottom))
                .setShadowRadius(nativeShadowRadius)
                .setShadowDy(nativeShadowDy)
                .setShadowSide(0x1111)
        val discountBackground = ShadowDrawable(discountShadowBuilder, Color.WHITE, corner, corner)
        // If binding is null, nothing is applied and no layer type changes.
        binding?.ll_discount?.let {
            ViewCompat.setBackground(it, discountBackground)
            it.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
        }
    }

    /**
     * A checked item gets the bold default typeface with BOLD_ITALIC style at 18sp. An unchecked
     * item gets sans-serif-medium at normal style and 16sp.
     */
    private fun applyPriceItem(item: SkuItem?) {
        item ?: return
        val typeFace =  if (item.check) {
            Typeface.DEFAULT_BOLD
        } else {
            Typeface.create("sans-serif-medium", Typeface.NORMAL)
        }
        val textStyle = if (item.check) Typeface.BOLD_ITALIC else Typeface.NORMAL

        binding ?: return
        binding!!.untTitle.setTypeface(typeFace, textStyle)
        binding!!.untTitle.textSize =
            if (item.check) 18f else 16f
        // This line runs on every bind, whether or not the item is checked. For example, a
        // discountSave of 30 shows "SAVE:30%".
        binding!!.tvDiscountTitle.text = "SAVE:${item.discountSave}%"
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        setupShadow()
    }

    companion object {
        @JvmStatic
        fun bindPriceItem(
            v: BillingStyle3BuyButtonView?,
            item: SkuItem?
        ) {
            // A null view is ignored. A null item reaches the binding, but the title keeps its
            // last styling because applyPriceItem returns early.
            v?.apply {
                binding?.setPriceItem(item)
                priceItem = item
                applyPriceItem(item)
            }
        }
    }
}
