/*
 * Runs the second billing page style. Once the base setup has run, it binds the view model, starts
 * two endless animations, fills the carousel and the clickable privacy text, and wires the
 * subscribe and close taps. When pay info arrives, the monthly and yearly plans go onto the second
 * and first buy buttons. onDestroy stops the carousel and both animators.
 */
package app.billing

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.view.View
import cn.norvavio.pdf.pay.R
import cn.norvavio.pdf.pay.view.billing.BaseBillingFragment
import cn.norvavio.pdf.pay.view.widget.BillingBuyButtonView
import cn.norvavio.pdf.pay.view.widget.CarouselView
import cn.norvavio.pdf.share.util.DisplayUtil
import cn.norvavio.pdf.share.util.ResourceUtils
import com.alibaba.android.arouter.facade.annotation.Route
import databinding.FragmentBillingStyle2Binding
import app.text.highlight.SpanHighlighter
import click.DebouncedClickListener
import app.pay.model.PayProduct
import service.router.ServiceRouter

@Route(path = "/payPay/pay/view/billing/fragment/style2")
class BillingStyle2Fragment : BaseBillingFragment<FragmentBillingStyle2Binding>() {

    private var slideAnimator: ObjectAnimator? = null
    private var bounceAnimator: ObjectAnimator? = null

    override fun getLayoutId(): Int = R.layout.fragment_billing_style_2

    override fun getPageTag(): String = "BillingFragmentStyle2"

    override fun getCarouselView(): CarouselView? = binding?.carousel

    /**
     * Returns the PayProduct kept as the first buy button's tag, which is the button given the
     * yearly plan in onPayInfoReady. The result is null without a binding, or when the tag is
     * missing or of another type.
     */
    override fun createPayInfo(): PayProduct? {
        return binding?.firstBuyButton?.tag as? PayProduct
    }

    /**
     * Both animators repeat without end, so they are cancelled and dropped here; otherwise they
     * would keep driving views after the fragment is destroyed.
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
        binding?.viewModel = getViewModel()
        startAnimations()
        setupBottomPrivacy()
        setupCloseButton()
        // Tapping the bottom layout closes the page through the close callback. If
        // isInterceptEnabled() is true the tap is dropped, and a null callback also does nothing.
        binding?.bottomLayout?.setOnClickListener(object : DebouncedClickListener() {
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
            // The arrow slides from -116 px to the display width minus 186 dp. For example, on a
            // 1080 px wide display where dpToPx gives 558, it ends at 522. Each pass takes 3000 ms
            // and repeats indefinitely.
            slideAnimator = ObjectAnimator.ofFloat(
                arrowView,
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
            // The keyframes 0, 15, 0, -15, 0 are spaced evenly, so each of the four moves takes a
            // quarter of the 800 ms cycle.
            bounceAnimator =
                ObjectAnimator.ofFloat(continueBuyContainer, "translationX", 0f, 15f, 0f, -15f, 0f)
                    .apply {
                        duration = 800L
                        repeatCount = ValueAnimator.INFINITE
                        start()
                    }
        }
    }

    private fun setupCloseButton() {
        // The button container triggers subscription rather than closing, and unlike the bottom
        // layout it has no isInterceptEnabled() check.
        binding?.buttonContainer?.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(v: View) {
                onSubscribeClick()
            }
        })
    }


    private fun setupBottomPrivacy() {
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
                // Taps are routed by which keyword was hit: the user-tip text opens the user
                // agreement and the privacy-tip text opens the privacy policy. If no user config
                // service is registered, the tap does nothing.
                when (keyword) {
                    userTip -> openUrl(provider.getUserAgreementUrl())
                    privacyTip -> openUrl(provider.getPrivacyPolicyUrl())
                }
            }
    }

    /**
     * Both the binding and the view model are needed; if either is null, the buttons keep their
     * current content.
     */
    override fun onPayInfoReady() {
        val binding = binding
        val viewModel = getViewModel()
        if (binding != null && viewModel != null) {
            BillingBuyButtonView.bindPriceItem(binding.secondBuyButton, viewModel.monthlyPlan.get())
            BillingBuyButtonView.bindPriceItem(binding.firstBuyButton, viewModel.yearlyPlan.get())
        }
    }
}
