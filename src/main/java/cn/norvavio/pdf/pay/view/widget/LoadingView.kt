/*
 * Inflates the loading layout to fill this frame, and on hide or detach cancels any held animator
 * and hides itself.
 */
package cn.norvavio.pdf.pay.view.widget

import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.databinding.DataBindingUtil
import app.binding2.BaseLoadingBinding
import cn.norvavio.pdf.pay.R

class LoadingView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr:
    Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private var binding: BaseLoadingBinding? = null
    private var animator: ObjectAnimator? = null

    init {
        View.inflate(context, R.layout.view_loading_layout, null)?.apply {
            addView(this, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            binding = DataBindingUtil.bind<BaseLoadingBinding>(this)
        }
    }

    /**
     * Cancels and drops the animator before switching to GONE; repeated calls only set GONE again.
     */
    fun hide() {
        animator?.cancel()
        animator = null
        visibility = View.GONE
    }

    /**
     * Detaching from the window runs hide, so no held animator keeps running on a detached view.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        hide()
    }
}
