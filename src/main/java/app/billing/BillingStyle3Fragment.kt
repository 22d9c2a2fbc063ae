/*
 * Runs the third billing page style. After the base setup it binds the view model, starts a
 * sliding light and a shaking arrow, fills the carousel and the clickable privacy text, and gives
 * the price button container a white rounded shadow background. It also wires the subscribe and
 * close taps. When pay info arrives, only the view model is rebound. onDestroy stops the carousel
 * and cancels both animators.
 */
package app.billing

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.graphics.Color
import android.graphics.RectF
import android.view.View
import androidx.core.view.ViewCompat
import cn.norvavio.pdf.pay.R
import cn.norvavio.pdf.pay.view.billing.BaseBillingFragment
import cn.norvavio.pdf.pay.view.widget.CarouselView
import cn.norvavio.pdf.share.util.DisplayUtil
import cn.norvavio.pdf.share.util.ResourceUtils
import com.alibaba.android.arouter.facade.annotation.Route
import app.binding2.BillingStyle3BindingBase
import app.text.highlight.SpanHighlighter
import click.DebouncedClickListener
import app.pay.model.PayProduct
import service.router.ServiceRouter
import cn.norvavio.moffice.ktangram.common.shadow.ShadowProperty
import app.shadow.ShadowDrawable

@Route(path = "/payPay/pay/view/billing/fragment/style3")
class BillingStyle3Fragment : BaseBillingFragment<BillingStyle3BindingBase>() {

    private var slideAnimator: ObjectAnimator? = null
    private var bounceAnimator: ObjectAnimator? = null

    override fun getLayoutId(): Int = R.layout.fragment_billing_style_3

    override fun getPageTag(): String = "BillingFragmentStyle3"

    override fun getCarouselView(): CarouselView? = binding?.carousel

    /**
     * Reads the PayProduct from the first buy button's tag. The result is null without a binding,
     * or when the tag is absent or not a PayProduct.
     */
    override fun createPayInfo(): PayProduct? {
        return binding?.firstBuyButton?.tag as? PayProduct
    }

    /**
     * Both animators repeat infinitely, so they are cancelled and cleared here; this stops them
     * from driving views of a destroyed fragment.
     */
    override fun onDestroy() {
        super.onDestroy()
        binding?.carousel?.stopAutoScroll()

        slideAnimator?.apply {
            cancel()
            removeAllListeners()
        }
        slideAnimator = null

        bounceAnimator?.apply {
            cancel()
            removeAllListeners()
        }
        bounceAnimator = null
    }

    override fun setupViewModel() {
        super.setupViewModel()
        binding?.setViewModel(getViewModel())
        startAnimations()
        setupBottomPrivacy()
        setupCloseButton()
        // closeView closes the page through the close callback unless isInterceptEnabled() is
        // true. continueBuyContainer, wired in setupCloseButton, triggers subscription instead and
        // has no interception check.
        binding?.closeView?.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(v: View) {
                if (isInterceptEnabled()) return
                getCloseCallback()?.invoke()
            }
        })
    }

    private fun startAnimations() {
        val screenWidth = DisplayUtil.getDisplayWidth(context)

        // 横向往返平移动画
        binding?.apply {
            // lightView travels from -116 px to the display width minus 186 dp in 3000 ms,
            // repeating endlessly. For example, it ends at 1080 - 558 = 522 when the display is
            // 1080 px wide and dpToPx returns 558.
            slideAnimator = ObjectAnimator.ofFloat(
                lightView,
                "translationX",
                -116f,
                screenWidth - DisplayUtil.dpToPx(context, 186f).toFloat()
            ).apply {
                duration = 3000L
                repeatCount = ValueAnimator.INFINITE
                start()
            }
        }

        // 左右轻微抖动动画
        binding?.apply {
            // arrowView shakes through 0, 15, 0, -15, 0 px, with each of the four moves taking a
            // quarter of the 800 ms cycle.
            bounceAnimator = ObjectAnimator.ofFloat(arrowView, "translationX", 0f, 15f, 0f, -15f, 0f).apply {
                duration = 800L
                repeatCount = ValueAnimator.INFINITE
                start()
            }
        }
    }

    private fun setupCloseButton() {
        binding?.continueBuyContainer?.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(v: View) {
                onSubscribeClick()
            }
        })
    }

    /**
     * Besides the carousel and privacy text, this builds the price container's background. The
     * same padding dimension is used for the left, right and bottom shadow padding, with the top
     * set to 0, so the shadow shows on the sides and below. For example, 8 px padding gives
     * RectF(8, 0, 8, 8). The white ShadowDrawable takes the corner dimension for both radius
     * arguments and is set as the background before the container switches to a software layer.
     */
    private fun setupBottomPrivacy() {
        // Without a binding nothing is set up, including the shadow background.
        val binding = binding ?: return
        binding.carousel.bind(getBillingConfig().bannerConfigKey, isShowAdBanner())
        binding.carousel.startAutoScroll()

        val text = ResourceUtils.getString2(R.string.pdf_pay_member_billing_bottom_privacy)
        val userTip = ResourceUtils.getString2(R.string.pdf_pay_member_billing_btm_use_tip)
        val privacyTip = ResourceUtils.getString2(R.string.pdf_pay_member_billing_btm_policy_tip)

        SpanHighlighter.Builder()
            .setText(text)
            .setUnderline(false)
            .setHighlightColor(ResourceUtils.getColorOrDefault(R.color.pdf_pay_member_btn_buy_bottom_privacy_color))
            .setKeywords(userTip, privacyTip)
            .setTextView(binding.privacyView)
            .setBold(true)
            .build()
            .buildSpannable { widget, keyword ->
                val provider = ServiceRouter.getInstance().userConfigService ?: return@buildSpannable
                // Taps are routed by keyword: the user-tip text opens the user agreement and the
                // privacy-tip text opens the privacy policy. Without a user config service, the
                // tap is ignored.
                when (keyword) {
                    userTip -> openUrl(provider.getUserAgreementUrl())
                    privacyTip -> openUrl(provider.getPrivacyPolicyUrl())
                }
            }

        // 构建阴影
        val radius = ResourceUtils.getDimension2(R.dimen.pdf_pay_member_style_3_price_shadow_corner)
        // 读取 dimens.xml 中的阴影配置
        val paddingHorizontal = ResourceUtils.getDimension2(R.dimen.pdf_pay_member_style_3_price_shadow_padding)

        // 构建阴影配置，顶部不留阴影边距
        val shadowBuilder = ShadowProperty()
            .setShadowColor(ResourceUtils.getColorOrDefault(R.color.public_shadow_color))
            .setShadowPadding(RectF(paddingHorizontal, 0f, paddingHorizontal, paddingHorizontal))
            .setShadowRadius(ResourceUtils.getDimensionPx(R.dimen.pdf_pay_member_style_3_price_shadow_radius))
            .setShadowDy(ResourceUtils.getDimensionPx(R.dimen.pdf_pay_member_style_3_price_shadow_dy))
            .setShadowSide(4369)

        // 创建 Drawable
        val shadowDrawable = ShadowDrawable(
            shadowBuilder,
            Color.WHITE,
            radius,
            radius
        )

        // 设置为背景
        ViewCompat.setBackground(binding.buttonContainer, shadowDrawable)

        // 开启软件层绘制
        binding.buttonContainer.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
    }

    /**
     * Only the view model is rebound, so the layout's bindings pick up the new plan data. When
     * getViewModel() returns null, nothing changes.
     */
    override fun onPayInfoReady() {
        getViewModel()?.let {
            binding?.setViewModel(it)
        }
    }
}
