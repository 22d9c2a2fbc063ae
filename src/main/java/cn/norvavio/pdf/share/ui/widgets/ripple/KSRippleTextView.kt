/*
 * Text view that builds its RippleDrawable background from XML attributes by the same rules as
 * KSRippleImageView. It reads night as a boolean and has no pulse loop.
 */
package cn.norvavio.pdf.share.ui.widgets.ripple

import android.content.Context
import android.graphics.drawable.RippleDrawable
import android.os.Build
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import cn.norvavio.pdf.share.R
import cn.norvavio.pdf.share.util.ResourceUtils

class KSRippleTextView : AppCompatTextView {

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(context, attrs, defStyleAttr) {
        context.obtainStyledAttributes(attrs, R.styleable.RippleCustomView, defStyleAttr, 0).apply {

            val drawable = getDrawable(R.styleable.RippleCustomView_custom) as? RippleDrawable

            val shadowShape = getString(R.styleable.RippleCustomView_shadowShape) ?: "1" // 阴影 形状(是圆或者正方形)
            val customRadius = getDimension(R.styleable.RippleCustomView_customRadius, -1f) // 自定义圆角
            // Read as a boolean here, and true selects the night drawables.
            val night = getBoolean(R.styleable.RippleCustomView_night, false)
            recycle()

            // Example: shape "1", night false and no custom radius give touch_bg_cycle with
            // public_ripper_radius. Only the day rectangle defaults to radius 0.
            val defaultDrawable: Pair<Int, Float> = when (shadowShape) {
                "1" -> when (night) {
                    true ->
                        Pair(R.drawable.touch_bg_cycle_night,
                                if (customRadius == -1f) ResourceUtils.getDimension2(R.dimen.public_ripper_radius) else customRadius)
                    else ->
                        Pair(R.drawable.touch_bg_cycle,
                                if (customRadius == -1f) ResourceUtils.getDimension2(R.dimen.public_ripper_radius) else customRadius)
                }
                else -> when (night) {
                    true ->
                        Pair(R.drawable.touch_bg_rectangle_night,
                                if (customRadius == -1f) ResourceUtils.getDimension2(R.dimen.public_ripper_radius) else customRadius)
                    else -> Pair(R.drawable.touch_bg_rectangle, if (customRadius == -1f) 0f else customRadius)
                }
            }

            val defaultIcon = defaultDrawable.first
            val defaultRadius = defaultDrawable.second

            // A custom RippleDrawable from the attributes wins but still gets defaultRadius, and a
            // default resource that is not a RippleDrawable leaves the background null.
            val touchDrawable = drawable ?: ResourceUtils.getDrawable(defaultIcon) as? RippleDrawable
            // setRadius exists from API 23. A radius of 0 keeps the drawable's own, and toInt
            // truncates 8.6 to 8.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && defaultRadius > 0) {
                touchDrawable?.radius = defaultRadius.toInt()
            }
            background = touchDrawable
        }
    }
}
