/*
 * Layers a red dot badge over a logo image. setDotVisible shows or removes the dot.
 * playShowAnimation pops the logo in, makes the dot visible once the logo settles, scales the dot
 * in and then calls endAction. If the dot is already visible, the animation is skipped and
 * endAction runs at once.
 */
package cn.norvavio.pdf.share.ui.widgets.ripple

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.databinding.DataBindingUtil
import app.databinding3.LogoBadgeBinding
import cn.norvavio.pdf.share.R
import android.animation.AnimatorListenerAdapter

class KSRedDotView : FrameLayout {

    private var binding: LogoBadgeBinding? = null

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(context, attrs, defStyleAttr) {
        View.inflate(context, R.layout.view_red_dot_layout, null)?.let {
            addView(it, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            binding = DataBindingUtil.bind(it)
        }
    }

    /**
     * 设置红点显示隐藏
     */
    fun setDotVisible(visible: Boolean) {
        binding?.ivRedDot?.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /**
     * 执行红点显示的动画
     */
    fun playShowAnimation(endAction: (() -> Unit)?) {
        // Without a binding nothing animates and endAction is never called.
        val target = binding ?: return
        if (target.ivRedDot.visibility == View.VISIBLE) {
            endAction?.invoke()
            return
        }

        // The logo scales 0 → 0.5 → 1.2 → 1 over 600 ms, overshooting before it settles, and X and
        // Y use identical values.
        val stateAnimatorX = ObjectAnimator.ofFloat(target.ivLogo, View.SCALE_X, 0f, 0.5f, 1.2f, 1f).apply {
            duration = 600
        }

        val stateAnimatorY = ObjectAnimator.ofFloat(target.ivLogo, View.SCALE_Y, 0f, 0.5f, 1.2f, 1f).apply {
            duration = 600
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    super.onAnimationEnd(animation)
                    // Runs at 600 ms, while the dot's own scale, started at 300 ms, is still in
                    // progress.
                    setDotVisible(true)
                }
            })
        }

        // Starts 300 ms in and lasts 1000 ms, so it ends at 1300 ms, the last of the set.
        val dotAnimatorX = ObjectAnimator.ofFloat(target.ivRedDot, View.SCALE_X, 0f, 1.2f, 1f).apply {
            duration = 1000
            startDelay = 300
        }
        val dotAnimatorY = ObjectAnimator.ofFloat(target.ivRedDot, View.SCALE_Y, 0f, 1.2f, 1f).apply {
            duration = 1000
            startDelay = 300
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    super.onAnimationEnd(animation)
                    // Completion is tied to this last-ending animator, about 1300 ms after start.
                    endAction?.invoke()
                }
            })
        }

        AnimatorSet().apply {
            playTogether(stateAnimatorX, stateAnimatorY, dotAnimatorX, dotAnimatorY)
            start()
        }
    }

    fun setImageDrawable(drawable: Drawable?) {
        binding?.ivLogo?.setImageDrawable(drawable)
    }
}
