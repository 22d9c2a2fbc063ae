/*
 * Builds one style of subscription billing screen, reachable through its router path. When the
 * view model is ready, setupViewModel binds it and then wires the rest in order: looping arrow and
 * light animations plus a delayed button slide, the banner, the privacy text and the shadowed
 * button, user comment views, the click handlers, the benefits list and scroll tracking. The
 * product to buy is read back from the tag on the primary buy button. onDestroy stops the banner,
 * cancels both stored animators and releases the scroll view.
 */
package cn.norvavio.pdf.pay.view.billing.fragment

import android.animation.ObjectAnimator
import android.graphics.Color
import android.graphics.RectF
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.TextView

import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.norvavio.pdf.pay.R
import cn.norvavio.pdf.pay.view.billing.BaseBillingFragment
import cn.norvavio.pdf.pay.view.widget.BillingUserCommentView
import cn.norvavio.pdf.pay.view.widget.CarouselView
import cn.norvavio.pdf.share.ui.widgets.view.NewNestedScrollView
import cn.norvavio.pdf.share.util.DisplayUtil
import cn.norvavio.pdf.share.util.ResourceUtils

import com.alibaba.android.arouter.facade.annotation.Route

import click.DebouncedClickListener

import app.binding2.PayBillingDialogBinding
import app.comment.RetainUserProvider
import extensions.dpToPx
import app.pay.model.PayProduct
import app.pay.model.PayResult
import cn.norvavio.moffice.ktangram.common.shadow.ShadowProperty
import app.shadow.ShadowDrawable
import app.text.highlight.SpanHighlighter
import app.tools.SubscribeTracker
import app.tools.VipFeatures
import service.router.ServiceRouter

@Route(path = "/payPay/pay/view/billing/fragment/style4")
class BillingStyle4Fragment : BaseBillingFragment<PayBillingDialogBinding>() {

    /**
     * Both animators repeat forever, so they are kept in fields; this lets onDestroy cancel them,
     * and otherwise they would keep running against the destroyed views.
     */
    private var marqueeAnimator: ObjectAnimator? = null
    private var bounceAnimator: ObjectAnimator? = null

    override fun getLayoutId(): Int {
        return R.layout.fragment_billing_style_4
    }

    override fun getCarouselView(): CarouselView? {
        return getBinding()?.cv_banner
    }

    override fun createPayInfo(): PayProduct? {
        // Returns null if the tag is missing or is not a PayProduct, because of the safe cast.
        return getBinding()?.primaryBuyButton?.tag as? PayProduct
    }

    override fun getPageTag(): String {
        return "BillingFragmentStyle4"
    }

    /**
     * Listeners are removed as well as cancelled, and the fields are cleared, so a destroyed
     * fragment holds no running animator.
     */
    override fun onDestroy() {
        super.onDestroy()
        getBinding()?.cv_banner?.stopAutoScroll()
        marqueeAnimator?.apply {
            cancel()
            removeAllListeners()
        }
        marqueeAnimator = null
        bounceAnimator?.apply {
            cancel()
            removeAllListeners()
        }
        bounceAnimator = null
        getBinding()?.nv_scroll?.release()
    }

    override fun setupViewModel() {
        super.setupViewModel()
        getBinding()?.setViewModel(getViewModel())
        startAnimations()
        setupBottomText()
        bindCloseClick()
        addUserComments()
        getBinding()?.ll_close?.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(v: View) {
                // When isInterceptEnabled returns true, the click is ignored and the close
                // callback is not invoked.
                if (isInterceptEnabled()) {
                    return
                }
                getCloseCallback()?.invoke()
            }
        })
        initRecycleView()
        setupScrollListener()
    }

    private fun startAnimations() {
        val screenWidth = DisplayUtil.getDisplayWidth(context)
        val binding = getBinding() ?: return

        // The arrow slides right in pixels from -116 to the screen width minus 186dp, every 3 s,
        // then jumps back and repeats. For example, on a 1080 px screen at density 3, the end is
        // 1080 - 558 = 522 px.
        marqueeAnimator = ObjectAnimator.ofFloat(binding.iv_arrow,
            "translationX",
            -116f,
            (screenWidth - DisplayUtil.dpToPx(context,
                186f)).toFloat()
        ).apply {
            duration = 3000
            repeatCount = ObjectAnimator.INFINITE
            start()
        }

        // The light wiggles 0 → 15 → 0 → -15 → 0 px in each 800 ms cycle.
        bounceAnimator = ObjectAnimator.ofFloat(binding.iv_light,
            "translationX",
            0f,
            15f,
            0f,
            -15f,
            0f).apply {
            duration = 800
            repeatCount = ObjectAnimator.INFINITE
            start()
        }

        // The button slide starts 600 ms after setup. It is not stored in a field, so onDestroy
        // does not cancel it.
        binding.fl_but_layout.postDelayed({
            startBounce(binding)
        }, 600)
    }

    private fun addUserComments() {
        val activity = getActivity() ?: return
        val binding = getBinding() ?: return

        // One BillingUserCommentView is added to the flipper for each user returned for key 1 and
        // the configured condition.
        val users = RetainUserProvider.getRetainUsersFor(1,
            getBillingConfig().condition?.func)
        for (user in users) {
            val view = BillingUserCommentView(activity)
            // The bean is set only at the view's first pre-draw, which comes after it is attached
            // and laid out. The listener removes itself first, so the bean is assigned just once.
            view.viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
                override fun onPreDraw(): Boolean {
                    view.viewTreeObserver.removeOnPreDrawListener(this)
                    view.userCommentBean = user
                    return true
                }
            })
            binding.user_comment_flipper.addView(view)
        }
    }

    private fun bindCloseClick() {
        // Despite the method name, this routes fl_continue_buy taps to onSubscribeClick, with
        // debouncing.
        getBinding()?.fl_continue_buy?.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(v: View) {
                onSubscribeClick()
            }
        })
    }

    private fun initRecycleView() {
        val activity = getActivity() ?: return
        // Vertical scrolling is turned off, so the list does not scroll on its own and moves only
        // with the outer nv_scroll.
        getBinding()!!.rv_benefits.layoutManager =
            object : LinearLayoutManager(activity) {
                override fun canScrollVertically(): Boolean {
                    return false
                }
            }
        getBinding()!!.rv_benefits.adapter =
            SubscriptionAdapter(activity, VipFeatures.getMemberItems().apply {
                add(0, PayResult())
            })
        getBinding()!!.rl_benefits.setCornerRadius(10f.dpToPx())
    }

    private fun setupScrollListener() {
        // This flag is captured by the listener, so slide_down is sent at most once for each call
        // to setupScrollListener.
        var slideDownSent = false
        val builder = SubscribeTracker.SubscriptionEventBuilder()
        getBinding()!!.nv_scroll.setBottomInterval(100f.dpToPx().toInt())
        getBinding()!!.nv_scroll.setScrollListener(object : NewNestedScrollView.OnScrollListener {
            override fun onScrollChanged(x: Int, y: Int, oldX: Int, oldY: Int) {
            }

            override fun onFirstScroll() {
                if (!slideDownSent) {
                    slideDownSent = true
                    builder.setItem("subscription_page")
                        .setAction("slide_down")
                        .send()
                }
            }

            override fun onScrollStopped() {}
            override fun onScrollStateChanged(state: NewNestedScrollView.ScrollState?) {
                // A slide event goes out each time scrolling settles to IDLE, so every finished
                // scroll is counted, unlike slide_down.
                if (state == NewNestedScrollView.ScrollState.IDLE) {
                    builder.setItem("subscription_page")
                        .setAction("slide")
                        .send()
                }
            }

        })
        // The reset is posted so it runs after pending work on the view's queue, leaving the page
        // at the top.
        getBinding()!!.nv_scroll.post {
            resetScroll()
        }
    }

    private fun resetScroll() {
        getBinding()!!.nv_scroll.scrollY = 0
    }

    private fun setupBottomText() {
        val binding = getBinding() ?: return

        // The banner is bound with its config key and ad flag before auto-scroll starts. onDestroy
        // stops it again.
        binding.cv_banner.bind(getBillingConfig().bannerConfigKey,
            isShowAdBanner())
        binding.cv_banner.startAutoScroll()

        val privacyText =
            ResourceUtils.getString2(R.string.pdf_pay_member_billing_bottom_privacy)
        val privacyTextUser =
            ResourceUtils.getString2(R.string.pdf_pay_member_billing_btm_use_tip)
        val privacyTextPrivacy =
            ResourceUtils.getString2(R.string.pdf_pay_member_billing_btm_policy_tip)

        // Both keywords are bold, not underlined and tinted. A tap compares the keyword against
        // the two strings to choose which URL to open. If the user config service is null, the tap
        // does nothing.
        SpanHighlighter.Builder()
            .setText(privacyText)
            .setUnderline(false)
            .setHighlightColor(
                ResourceUtils.getColorOrDefault(R.color.pdf_pay_member_btn_buy_bottom_privacy_color))
            .setKeywords(privacyTextUser, privacyTextPrivacy)
            .setTextView(binding.tv_privacy)
            .setBold(true)
            .build()
            .buildSpannable { view, keyword ->
                val iUserConfigService = ServiceRouter
                    .getInstance()
                    .userConfigService
                iUserConfigService ?: return@buildSpannable
                if (keyword == privacyTextUser) {
                    openUrl(iUserConfigService.getUserAgreementUrl())
                } else if (keyword == privacyTextPrivacy) {
                    openUrl(iUserConfigService.getPrivacyPolicyUrl())
                }
            }

        // The same radius is passed to ShadowDrawable twice. The top shadow padding uses
        // shadowRadius, and the other three sides use shadowPadding.
        val radius = ResourceUtils.getDimension2(R.dimen.pdf_pay_member_style_3_price_shadow_corner)
        val shadowPadding =
            ResourceUtils.getDimension2(R.dimen.pdf_pay_member_style_3_price_shadow_padding)
        val shadowRadius = ResourceUtils.getDimensionPx(R.dimen.pdf_pay_member_style_4_price_shadow_radius)
        val shadow = ShadowProperty()
            .setShadowColor(ResourceUtils.getColorOrDefault(
                R.color.public_billing_s4_shadow_color))
            .setShadowPadding(RectF(shadowPadding,
                shadowRadius.toFloat(),
                shadowPadding,
                shadowPadding))
            .setShadowRadius(shadowRadius)
            .setShadowSide(4369)

        val background =
            ShadowDrawable(shadow, Color.WHITE, radius, radius)
        ViewCompat.setBackground(binding.fl_btn, background)
        binding.fl_btn.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
    }

    /**
     * The view model is bound again so binding expressions re-read it once the pay info arrives.
     * Nothing happens while the view model is null.
     */
    override fun onPayInfoReady() {
        getViewModel()?.let {
            getBinding()?.setViewModel(it)
        }
    }

    private class TitleViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    private class SubscriptionItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * requireViewById throws if the inflated item layout lacks any of these ids, so a broken
         * layout fails when the holder is created.
         */
        val nameView: TextView = itemView.requireViewById<TextView>(R.id.name)
        val freeIcon: ImageView = itemView.requireViewById<ImageView>(R.id.free)
        val vipIcon: ImageView = itemView.requireViewById<ImageView>(R.id.vip)
    }

    private class SubscriptionAdapter constructor(
        private val context: android.content.Context,
        payResults: List<PayResult>,
    ) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        private val items: MutableList<PayResult> = ArrayList()

        override fun getItemViewType(position: Int): Int {
            // Position 0 is type 1, the title, and every other position is type 2, an item.
            return if (position == 0) 1 else 2
        }

        override fun onBindViewHolder(
            holder: RecyclerView.ViewHolder,
            position: Int,
        ) {
            val item = items[position]
            // Rows alternate: even positions, the title included, are white, and odd positions get
            // a faint translucent black tint.
            holder.itemView.setBackgroundColor(
                if (position % 2 == 0) Color.WHITE else Color.parseColor("#05000000")
            )
            if (holder is SubscriptionItemViewHolder) {
                // orderId is shown as the feature name. If isSuccess is true, the free column
                // shows the closed icon and the VIP column the selected one; otherwise both
                // columns show selected.
                holder.nameView.text = item.orderId
                if (item.isSuccess) {
                    holder.freeIcon.setImageResource(R.drawable.icon_premium_account_closed)
                    holder.vipIcon.setImageResource(R.drawable.icon_premium_account_selected)
                } else {
                    holder.freeIcon.setImageResource(R.drawable.icon_premium_account_selected)
                    holder.vipIcon.setImageResource(R.drawable.icon_premium_account_selected)
                }
            }
        }

        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int,
        ): RecyclerView.ViewHolder {
            val holder: RecyclerView.ViewHolder
            // Type 1 gets the title layout; any other type gets the item layout, with views
            // inflated unattached to the parent.
            if (viewType == 1) {
                val itemView = android.view.LayoutInflater.from(context).inflate(
                    R.layout.billing_subscription_title_layout,
                    parent,
                    false
                )
                holder = TitleViewHolder(itemView)
            } else {
                val itemView = android.view.LayoutInflater.from(context).inflate(
                    R.layout.billing_subscription_item_layout,
                    parent,
                    false
                )
                holder = SubscriptionItemViewHolder(itemView)
            }
            return holder
        }

        override fun getItemCount(): Int {
            return items.size
        }

        init {
            // The entries are copied into the adapter's own list, so later adds or removes on the
            // caller's list do not change the adapter.
            items.addAll(payResults)
        }

        companion object
    }

    companion object {
        /**
         * The button layout rises to 1.05 times its own height, then settles at exactly one height
         * up, over 300 ms and only once. For example, a 60 px layout goes to -63 px and ends at
         * -60 px. A height of zero, before layout, would not move it.
         */
        private fun startBounce(binding: PayBillingDialogBinding) {
            ObjectAnimator.ofFloat(binding.fl_but_layout,
                View.TRANSLATION_Y,
                0f,
                -binding.fl_but_layout.getHeight() * 1.05f,
                -binding.fl_but_layout.getHeight().toFloat()).apply {
                duration = 300
                start()
            }
        }
    }

}
