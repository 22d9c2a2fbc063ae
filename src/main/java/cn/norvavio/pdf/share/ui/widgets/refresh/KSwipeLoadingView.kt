/*
 * Inflates a layout holding a loading icon and starts fully transparent. It spins the icon with an
 * endless one-second rotation that callers start and cancel. customAlpha exposes alpha on a 0–255
 * scale, and View animation start and end events are relayed to animationListener.
 */
package cn.norvavio.pdf.share.ui.widgets.refresh

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.animation.Animation
import android.widget.LinearLayout
import androidx.databinding.DataBindingUtil
import app.databinding3.LoadingImageBinding
import cn.norvavio.pdf.share.R

class KSwipeLoadingView : LinearLayout {

    private var binding: LoadingImageBinding? = null
    private var rotationAnimator: ObjectAnimator? = null
    var animationListener: Animation.AnimationListener? = null

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        View.inflate(context, R.layout.view_swipe_loading_layout, null)?.let {
            addView(it)
            binding = DataBindingUtil.bind(it)
        }
        createRotationAnimator()
        alpha = 0f
    }

    /**
     * Scales alpha 0..1 to 0..255 and back: alpha 0.5 reads as 127 after truncation, and setting
     * 51 gives 0.2.
     */
    var customAlpha: Int
        get() = (alpha * 255).toInt()
        set(value) {
            alpha = value / 255f
        }

    private fun createRotationAnimator() {
        // Stays null when binding failed, so startAnimation and cancelAnimation then do nothing.
        rotationAnimator = binding?.ivLoading?.let {
            ObjectAnimator.ofFloat(it, "rotation", 0f, 360f).apply {
                duration = 1000
                repeatCount = ValueAnimator.INFINITE
            }
        }
    }

    fun startAnimation() {
        rotationAnimator?.start()
    }

    fun cancelAnimation() {
        rotationAnimator?.cancel()
    }

    override fun onAnimationEnd() {
        super.onAnimationEnd()
        // The listener receives getAnimation(), which is null when no View animation is attached.
        animationListener?.onAnimationEnd(getAnimation())
    }

    override fun onAnimationStart() {
        super.onAnimationStart()
        animationListener?.onAnimationStart(getAnimation())
    }
}
