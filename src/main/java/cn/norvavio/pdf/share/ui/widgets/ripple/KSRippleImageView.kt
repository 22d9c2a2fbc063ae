/*
 * Image view whose background is a RippleDrawable picked from XML attributes, and which can pulse
 * on its own. The constructor uses the custom drawable if one is given, otherwise one of four
 * defaults chosen by shape and night mode. startRipple posts the pulse loop on the view's message
 * queue, and stopRipple removes both pending callbacks and clears the pressed state.
 */
package cn.norvavio.pdf.share.ui.widgets.ripple

import android.content.Context
import android.graphics.drawable.RippleDrawable
import android.os.Build
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import cn.norvavio.pdf.share.R
import cn.norvavio.pdf.share.util.ResourceUtils

class KSRippleImageView : AppCompatImageView {

    /**
     * Posted 300 ms after each press by pulse, and removed again by stopRipple.
     */
    private val release = Runnable { isPressed = false }

    // Presses the view from its centre every 1.5 s so the ripple background plays, releasing after 300 ms.
    private val pulse = object : Runnable {
        override fun run() {
            background?.setHotspot(width / 2f, height / 2f)
            isPressed = true
            postDelayed(release, 300)
            postDelayed(this, 1500)
        }
    }

    constructor(context: Context) : this(context, null, 0)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        context.obtainStyledAttributes(attrs, R.styleable.RippleCustomView, defStyleAttr, 0).apply {

            val drawable = getDrawable(R.styleable.RippleCustomView_custom) as? RippleDrawable

            // Any value other than "1" selects the rectangle drawables.
            val shadowShape = getString(R.styleable.RippleCustomView_shadowShape) ?: "1" // 阴影 形状(是圆或者正方形)
            val customRadius = getDimension(R.styleable.RippleCustomView_customRadius, -1f) // 自定义圆角
            // Only 2 selects the night drawables; the default 1 and every other value select the
            // day ones.
            val mode = getInt(R.styleable.RippleCustomView_night, 1)
            recycle()

            // Example: shape "2", mode 1 and no radius give touch_bg_rectangle with radius 0.
            // Every other combination falls back to public_ripper_radius when customRadius is -1.
            val defaultDrawable: Pair<Int, Float> = when (shadowShape) {
                "1" -> when (mode) {
                    2 ->
                        Pair(R.drawable.touch_bg_cycle_night,
                                if (customRadius == -1f) ResourceUtils.getDimension2(R.dimen.public_ripper_radius) else customRadius)
                    else ->
                        Pair(R.drawable.touch_bg_cycle,
                                if (customRadius == -1f) ResourceUtils.getDimension2(R.dimen.public_ripper_radius) else customRadius)
                }
                else -> when (mode) {
                    2 ->
                        Pair(R.drawable.touch_bg_rectangle_night,
                                if (customRadius == -1f) ResourceUtils.getDimension2(R.dimen.public_ripper_radius) else customRadius)
                    else -> Pair(R.drawable.touch_bg_rectangle, if (customRadius == -1f) 0f else customRadius)
                }
            }

            val defaultIcon = defaultDrawable.first
            val defaultRadius = defaultDrawable.second

            // A custom drawable still gets defaultRadius, and a default resource that is not a
            // RippleDrawable leaves the background null.
            val touchDrawable = drawable ?: ResourceUtils.getDrawable(defaultIcon) as? RippleDrawable
            // setRadius exists from API 23. A radius of 0 keeps the drawable's own, and toInt
            // truncates 12.7 to 12.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && defaultRadius > 0) {
                touchDrawable?.radius = defaultRadius.toInt()
            }
            background = touchDrawable
        }
    }

    fun startRipple() {
        // Clearing first keeps repeated calls from running parallel pulse loops.
        stopRipple()
        post(pulse)
    }

    fun stopRipple() {
        removeCallbacks(pulse)
        removeCallbacks(release)
        isPressed = false
    }
}
