/*
 * Builds the feature onboarding screen: a full-screen ViewPager with one ImageView per configured
 * guide item, a ViewFlipper of matching icon, title and subtitle views, a row of dot indicators
 * and an endlessly swaying logo. GuidePagerAdapter serves the image pages. Its
 * GuidePageChangeListener reacts to swipes by cross-fading the images, moving the enabled dot,
 * publishing the page index to OnboardingViewModel and asking the adapter to flip the text panel
 * in the swipe direction. The adapter and listener share a Ref.IntRef that holds the last selected
 * page, and this decides the flip direction. The view model's finish callback stops the logo
 * animation and runs next.
 */
package com.ixveno.pdf.editor.bootpage.splash


import com.ixveno.pdf.editor.R
import android.animation.ObjectAnimator
import android.app.Activity
import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.RippleDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Scroller
import androidx.databinding.DataBindingUtil
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import app.context.ContextHolder
import app.log.Logger
import app.log.removeFromParent
import app.ui.binding.IconTitleBindingBase
import app.ui.binding.SplashPageBinding
import cn.norvavio.pdf.share.util.ResourceUtils
import cn.norvavio.pdf.share.util.DisplayUtil
import guide.FunctionGuideConfig
import kotlin.jvm.internal.Ref

/**
 * Function guide pager with a synchronized icon/title flipper and page indicators.
 */
class FunctionGuidePage(
    activity: Activity,
    rootLayout: ViewGroup,
    next: Runnable
) : BaseGuide(activity, rootLayout, next) {

    override fun action() {
        if (ContextHolder.isDebuggable()) {
            Logger.log(tag, "Show function guide")
        }

        // A null replaced view ends the step without running next, whereas a failed binding below
        // skips straight to next.
        val rootView = replaceView(R.layout.layout_splash_page)
            ?: return
        val binding = DataBindingUtil.bind<SplashPageBinding>(rootView)
            ?: run {
                next.run()
                return
            }

        val guideItems = FunctionGuideConfig.items()
        // The image views are created once here, and the adapter reuses these same instances for
        // the whole life of the pager.
        val guideImages = guideItems.map { item ->
            ImageView(activity).apply {
                scaleType = ImageView.ScaleType.CENTER_CROP
                setImageResource(item.imageRes())
            }
        }

        // Each guide item gets a flipper child in the same order as its image page; an item whose
        // layout fails to bind is skipped.
        guideItems.forEach { item ->
            val contentView = LayoutInflater.from(activity).inflate(
                R.layout.pager_guide_cloud_pdf,
                null
            )
            val contentBinding = DataBindingUtil.bind<IconTitleBindingBase>(contentView)
                ?: return@forEach

            contentBinding.icon.setImageResource(item.iconRes())
            contentBinding.subtitle.text = ResourceUtils.getString2(item.subtitleRes())
            contentBinding.title.text = ResourceUtils.getString2(item.titleRes())
            binding.flipper.addView(contentView)
        }

        val viewModel = OnboardingViewModel(
            activity.application,
            binding
        )
        binding.setState(viewModel)

        // Key frames of 0, 15, 0, -15 and 0 pixels of translationX make the logo sway right, then
        // left, and settle, once every 800 ms until cancelled.
        val translateAnimator = ObjectAnimator.ofFloat(
            binding.logoImage,
            "translationX",
            0F,
            15F,
            0F,
            -15F,
            0F
        )
        translateAnimator.duration = 800
        translateAnimator.repeatCount = ObjectAnimator.INFINITE
        translateAnimator.start()
        // The animator repeats forever, so it is cancelled here, just before handing control to
        // next.
        viewModel.setOnFinish(Runnable {
            translateAnimator.cancel()
            next.run()
        })

        // Starts at 0 to match the first page shown, so the first forward swipe gives a positive
        // difference in notifyPageSelected.
        val pagerIndex = Ref.IntRef()
        val pagerAdapter = GuidePagerAdapter(
            guideImages,
            binding,
            viewModel,
            pagerIndex,
            this
        )

        // Reflectively sets ViewPager's declared field j to a FixedDurationScroller; if that
        // fails, the exception is swallowed and the pager keeps its own scroll timing.
        try {
            val scrollerField = ViewPager::class.java.getDeclaredField("j")
            scrollerField.isAccessible = true
            scrollerField.set(binding.viewPager, FixedDurationScroller(activity))
        } catch (_: Exception) {
        }

        binding.viewPager.addOnPageChangeListener(pagerAdapter.pageListener)
        binding.viewPager.adapter = pagerAdapter
        pagerAdapter.notifyDataSetChanged()
        // The first page is published by hand, because the listener only reports later selections.
        viewModel.pageIndex.set(0)

        val indicatorSize = DisplayUtil.dip2px(activity, 6f)
        val indicatorMargin = DisplayUtil.dip2px(activity, 6f)

        // Dots are drawn only when there are at least two pages; with a single page, contentLayout
        // gets no dots and onPageSelected finds no children to toggle.
        guideImages.indices.forEach { index ->
            if (guideImages.size > 1) {
                val indicator = View(activity)
                indicator.setBackgroundResource(R.drawable.splash_indicator_drawable)

                val params = LinearLayout.LayoutParams(indicatorSize, indicatorSize)
                params.setMargins(0, 0, indicatorMargin, 0)
                // In right-to-left layouts the dots read in reverse, so the first page lights the
                // last dot: with 3 pages, page 0 enables index 2.
                indicator.isEnabled = if (DisplayUtil.isRtlLayout()) {
                    index == guideImages.size - 1
                } else {
                    index == 0
                }
                indicator.layoutParams = params
                binding.contentLayout.addView(indicator)
            }
        }

        val startColor = FunctionGuideConfig.gradientStartColor()
        val endColor = FunctionGuideConfig.gradientEndColor()
        val solidColor = FunctionGuideConfig.solidColor()

        // A gradient is used when both end colors are configured. Otherwise a solid color is used
        // if one is present, and with neither the title background keeps its drawable's colors.
        if (startColor != null && endColor != null) {
            applyGradientColors(binding, startColor, endColor)
        } else if (solidColor != null) {
            // The title background must be a RippleDrawable whose first layer is a
            // GradientDrawable; with any other shape the safe casts turn this into a no-op.
            val titleBackground = binding.titleText.background as? RippleDrawable
            val gradientDrawable = titleBackground?.getDrawable(0) as? GradientDrawable
            gradientDrawable?.setColor(solidColor)
        }
    }

    companion object {
        /**
         * Recolors the same GradientDrawable layer as the solid-color branch, but with a two-stop
         * gradient from startColor to endColor.
         */
        private fun applyGradientColors(
            binding: SplashPageBinding,
            startColor: Int,
            endColor: Int
        ) {
            val titleBackground = binding.titleText.background as? RippleDrawable
            val gradientDrawable = titleBackground?.getDrawable(0) as? GradientDrawable
            gradientDrawable?.colors = intArrayOf(startColor, endColor)
        }
    }

    /**
     * Makes every page scroll last 500 ms by ignoring any duration that is requested.
     */
    private class FixedDurationScroller(context: Context) : Scroller(context) {
        private val duration = 500

        override fun startScroll(startX: Int, startY: Int, dx: Int, dy: Int) {
            super.startScroll(startX, startY, dx, dy, duration)
        }

        /**
         * The duration parameter is shadowed by the fixed field, so a caller asking for, for
         * example, 200 ms still gets 500 ms.
         */
        override fun startScroll(startX: Int, startY: Int, dx: Int, dy: Int, duration: Int) {
            super.startScroll(startX, startY, dx, dy, this.duration)
        }
    }

    /**
     * The adapter never creates views; it only attaches and detaches the same ImageView instances
     * it was given.
     */
    class GuidePagerAdapter(
        private val pages: List<ImageView>,
        private val binding: SplashPageBinding,
        viewModel: OnboardingViewModel,
        private val currentIndex: Ref.IntRef,
        private val host: FunctionGuidePage
    ) : PagerAdapter() {

        val pageListener: ViewPager.OnPageChangeListener = GuidePageChangeListener(
            pages,
            binding,
            viewModel,
            this
        )

        override fun getCount(): Int = pages.size

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            // The ImageView is detached first, because addView rejects a child that still has a
            // parent.
            pages[position].removeFromParent()
            container.addView(
                pages[position],
                ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
            )
            // The view itself is returned as the page key, which is what lets isViewFromObject
            // compare by equality.
            return pages[position]
        }

        override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
            if (obj is View) {
                container.removeView(obj)
            }
        }

        override fun isViewFromObject(view: View, obj: Any): Boolean = view == obj

        /**
         * The flip direction comes from the sign of the difference. Moving from page 1 to page 2
         * gives diff 1, which slides the flipper in from the right and shows the next child.
         * Selecting the current page again gives 0 and changes nothing.
         */
        private fun notifyPageSelected(position: Int) {
            val diff = position - currentIndex.element
            if (diff > 0) {
                binding.flipper.setInAnimation(host.activity, R.anim.pager_right_in)
                binding.flipper.setOutAnimation(host.activity, R.anim.pager_right_out)
                binding.flipper.showNext()
            } else if (diff < 0) {
                binding.flipper.setInAnimation(host.activity, R.anim.pager_left_in)
                binding.flipper.setOutAnimation(host.activity, R.anim.pager_left_out)
                binding.flipper.showPrevious()
            }
            // Stored after flipping, so the next selection is compared against this page.
            currentIndex.element = position
        }

        class GuidePageChangeListener(
            private val pages: List<ImageView>,
            private val binding: SplashPageBinding,
            private val viewModel: OnboardingViewModel,
            private val adapter: GuidePagerAdapter
        ) : ViewPager.OnPageChangeListener {

            override fun onPageScrollStateChanged(state: Int) {
                // The view model's button is enabled only while the pager is idle, never during a
                // drag or while a page is settling.
                viewModel.buttonEnabled.set(state == ViewPager.SCROLL_STATE_IDLE)
            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
                // Cross-fades the two visible images by the scroll fraction: at position 1 with
                // offset 0.25, page 1 gets alpha 0.75 and page 2 gets alpha 0.25.
                pages[position].alpha = 1 - positionOffset
                // The last page has no successor to fade in.
                if (position < pages.size - 1) {
                    pages[position + 1].alpha = positionOffset
                }
            }

            override fun onPageSelected(position: Int) {
                // The contentLayout child at each page index is treated as that page's dot, and
                // exactly that one is enabled; missing children are skipped.
                for (index in pages.indices) {
                    val indicator = binding.contentLayout.getChildAt(index)
                    if (null != indicator) {
                        indicator.isEnabled = if (DisplayUtil.isRtlLayout()) {
                            index == pages.size - 1 - position
                        } else {
                            index == position
                        }
                    }
                }

                // The view model index is updated before the flipper moves.
                viewModel.pageIndex.set(position)
                adapter.notifyPageSelected(position)
            }
        }
    }
}
