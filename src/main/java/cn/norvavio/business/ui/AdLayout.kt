/*
 * Wraps ad content in a constraint layout that, by default, pads every side by the frame line
 * width and draws the frame drawable behind it.
 */
package cn.norvavio.business.ui

import android.content.Context
import android.util.AttributeSet

import androidx.constraintlayout.widget.ConstraintLayout

import cn.norvavio.business.R

class AdLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
): ConstraintLayout(context, attrs) {

    init {
        setFrameEnabled(true)
    }

    fun setFrameEnabled(boolean: Boolean) {
        if (boolean) {
            val padding = resources.getDimensionPixelSize(
                R.dimen.ad_frame_line_width
            )
            setPadding(
                padding, padding, padding, padding
            )
            setBackgroundResource(R.drawable.ad_banner_frame)
        } else {
            // Disabling clears padding and background together, so the children return to the full
            // bounds with no leftover inset.
            setPadding(
                0, 0, 0, 0
            )
            background = null
        }
    }

}
