/*
 * A one-shot pre-draw callback that sets CarouselView's bottomNavDotMargin as the bottom margin of
 * the dot row.
 */
package cn.norvavio.pdf.pay.view.widget

import android.view.ViewGroup
import android.view.ViewTreeObserver
import app.binding2.CarouselViewBinding

/**
 * 设置小轮播点的底部间距
 */
internal class PreDrawMarginListener(private val binding: CarouselViewBinding, private val carouselView: CarouselView) :
    ViewTreeObserver.OnPreDrawListener {

    override fun onPreDraw(): Boolean {
        // Unregistering first applies the margin once per registration, and returning true lets
        // the frame draw.
        binding.dotContainer.viewTreeObserver.removeOnPreDrawListener(this)
        binding.dotContainer.apply {
            layoutParams = (layoutParams as? ViewGroup.MarginLayoutParams)?.apply {
                bottomMargin = carouselView.bottomNavDotMargin.toInt()
            }
        }
        return true
    }
}
