/*
 * Shows a gift banner that switches between a 24-hour countdown state and an expired state,
 * measured from a start time stored in TemporaryPrefs. The init block inflates and binds the
 * layout, and onFinishInflate calls bindViews. bindViews sends clicks to a VIP purchase route,
 * sets up the countdown view and calls updateCountdownState. The timer's onFinish calls
 * updateCountdownState again, so the banner turns to the expired state when the count reaches
 * zero. Each state shows one of footerLayout or buttonsLayout, and a delayed callback then sizes
 * the divider to the shown layout and gives it a shadow in that state's color.
 */
package com.ixveno.pdf.editor.ui.widget

import android.content.Context
import android.graphics.Color
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import androidx.databinding.DataBindingUtil
import app.comment.VipPayConfig
import app.context.ContextHolder
import cn.norvavio.moffice.ktangram.common.shadow.ShadowProperty
import app.shadow.ShadowDrawable
import app.ui.binding.CountdownBinding
import cn.norvavio.pdf.pay.view.widget.CountDownView
import cn.norvavio.pdf.share.util.DisplayUtil
import cn.norvavio.pdf.share.util.ResourceUtils
import com.ixveno.pdf.editor.R
import click.DebouncedClickListener
import settings.TemporaryPrefs

class KSGiftView(context: Context, attrs: AttributeSet?, defStyleAttr: Int) :
    FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Stays null if inflation returns null; every method that uses it returns early or does
     * nothing in that case.
     */
    private var binding: CountdownBinding? = null

    constructor(context: Context) : this(context, null, 0)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    init {
        val view = View.inflate(context, R.layout.layout_ks_gift, null)
        if (view != null) {
            // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
            addView(view, -1, -2)
            binding = DataBindingUtil.bind(view)
        }
    }

    /**
     * Resolves the color resource, then pads the shadow by the dx dimension on both sides, by -2dp
     * at the top and by 4dp at the bottom, with a 2dp offset and a 4dp radius.
     */
    private fun createShadowDrawable(color: Int): Drawable {
        val mShadowColor = ResourceUtils.getColorOrDefault(color)
        val shadowContext = ContextHolder.getContext()
        val shadowDx = ResourceUtils.getDimension2(R.dimen.compat_len_shadow_dx).toFloat()
        val shadowBottom = DisplayUtil.dpToPx(shadowContext, 4.0f).toFloat()
        val shadowDy = DisplayUtil.dpToPxInt(shadowContext, 2).toFloat()
        val shadowRadius = DisplayUtil.dpToPx(shadowContext, 4.0f).toFloat()
        val shadowBuilder = ShadowProperty().apply {
            setShadowColor(mShadowColor)
            setShadowPadding(RectF(shadowDx, -shadowDy, shadowDx, shadowBottom))
            setShadowDy(shadowDy.toInt())
            setShadowRadius(shadowRadius.toInt())
            setShadowSide(4369)
        }
        return ShadowDrawable(shadowBuilder, mShadowColor, 0.0f, 0.0f)
    }

    private fun bindViews() {
        val viewDataBinding = binding ?: return
        viewDataBinding.frameLayout.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(v: View) {
                // The click origin tells the purchase route which state was showing:
                // main_page_24hours while the countdown footer is visible, otherwise
                // main_page_default.
                val s: String = if (viewDataBinding.footerLayout.visibility == View.VISIBLE) {
                    "main_page_24hours"
                } else {
                    "main_page_default"
                }
                this@KSGiftView.context?.let {
                    VipPayConfig.VipRouteBuilder()
                        .withOrigin(s)
                        .withFuncType("index")
                        .navigate(it)
                }
            }
        })
        viewDataBinding.countDownView.setTextColor(Color.parseColor("#FFFBF9"))
        // When the timer finishes, the state is re-evaluated; by then the remaining time is at or
        // below zero, so the view flips to the expired layout.
        viewDataBinding.countDownView
            .onTimeChangeListener = object : CountDownView.TimeChangeAdapter() {
                override fun onFinish() {
                    updateCountdownState()
                }
            }
        updateCountdownState()
        // The string is padded with one space on each side.
        viewDataBinding.messageText.text =
            " " + ResourceUtils.getString2(R.string.km_pdf_scan_ks_home_txt) + " "
    }

    private fun startGiftAnimation() {
        val viewDataBinding = binding ?: return
        val loadingAnimation = viewDataBinding.loadingAnimation
        loadingAnimation.imageAssetsFolder = "anim/gift/image"
        loadingAnimation.setAnimation("anim/gift/pdf_reader_json_ad_countdown.json")
        // A repeat count of -1 makes the animation loop without end.
        loadingAnimation.repeatCount = -1
        loadingAnimation.playAnimation()
    }

    /**
     * Gives the divider the width of the countdown footer. Both width setters run from a posted
     * callback, so the layout that was just made visible has had a chance to be measured.
     */
    private fun applyActiveBackground(binding: CountdownBinding, view: KSGiftView) {
        val divider = binding.divider
        val layoutParams = divider.layoutParams
        layoutParams?.width = binding.footerLayout.width
        divider.layoutParams = layoutParams
        binding.divider.background =
            view.createShadowDrawable(R.color.edit_shadow_color_3)
    }

    private fun applyExpiredBackground(binding: CountdownBinding, view: KSGiftView) {
        val divider = binding.divider
        val layoutParams = divider.layoutParams
        layoutParams?.width = binding.buttonsLayout.width
        divider.layoutParams = layoutParams
        binding.divider.background =
            view.createShadowDrawable(R.color.edit_shadow_color_2)
    }

    /**
     * Pauses the timer; it is called before every new timer, so two timers never run on the same
     * view.
     */
    fun stopCountdown() {
        binding?.countDownView?.pause()
    }

    /**
     * Example: if the start time was one hour ago, 86,400,000 − 3,600,000 = 82,800,000 ms remain,
     * so the countdown state is shown. Once 24 hours or more have passed, the result is zero or
     * below and the expired state is shown.
     */
    fun updateCountdownState() {
        val viewDataBinding = binding ?: return
        // Time left of the 24 hours since the countdown was started
        val mDeadlineMills =
            86400000L - (System.currentTimeMillis() - TemporaryPrefs.getSubscribeBtnCountdownTime())
        if (mDeadlineMills > 0) {
            viewDataBinding.footerLayout.visibility = VISIBLE
            viewDataBinding.buttonsLayout.visibility = GONE
            stopCountdown()
            // The timer is rebuilt from the freshly computed remaining time on every call, so
            // repeated calls restart it from the correct point.
            viewDataBinding.countDownView.createTimer(mDeadlineMills)
            viewDataBinding.countDownView.start()
            postDelayed({
                applyActiveBackground(viewDataBinding, this)
            }, 50)
            startGiftAnimation()
        } else {
            viewDataBinding.footerLayout.visibility = GONE
            stopCountdown()
            viewDataBinding.buttonsLayout.visibility = VISIBLE
            postDelayed({
                applyExpiredBackground(viewDataBinding, this)
            }, 50)
        }
    }

    /**
     * onFinishInflate runs only when the view is inflated from XML, so a view created in code
     * never calls bindViews and gets no click handler or countdown.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        bindViews()
    }
}
