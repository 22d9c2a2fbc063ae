/*
 * A thin progress strip that inflates a bar layout at a styled height and, once progress first
 * reaches 10, keeps sliding a loading image across the filled part of the bar. setProgress moves
 * the inner bar and starts the sweep loop; each sweep is posted with a short delay, and when it
 * ends the listener posts the next one. Once progress reaches 100, one more sweep runs and the
 * image is then hidden. reset bumps a generation counter and cancels the running animator, so
 * stale posted sweeps and end callbacks do nothing.
 */
package cn.norvavio.pdf.share.ui.widgets.view

import android.animation.Animator
import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.LinearLayout
import androidx.databinding.DataBindingUtil
import android.animation.AnimatorListenerAdapter
import app.databinding3.LoadingProgressBinding
import cn.norvavio.pdf.share.R
import cn.norvavio.pdf.share.util.DisplayUtil

class LoadProgressBar @kotlin.jvm.JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
    /**
     * Denominator for the sweep distance; taken from the inner bar's max when that is positive,
     * otherwise 100.
     */
    private var max = 100
    private var progress = 0
    private var hidden = false
    private var binding: LoadingProgressBinding? = null
    private var animationStarted = false
    /**
     * Each posted sweep captures this value and skips itself if reset has incremented it since.
     */
    private var sweepGeneration = 0
    /**
     * The sweep most recently started; the end listener compares against it before chaining
     * another sweep.
     */
    private var sweepAnimator: Animator? = null

    init {
        val typedArray = context.obtainStyledAttributes(
            attrs, R.styleable.ProgressBarView, defStyleAttr, 0
        )
        // Falls back to 2 dp converted to pixels when the attribute is not set.
        val progressHeight = typedArray.getDimension(
            R.styleable.ProgressBarView_progressHeight, DisplayUtil.dpToPx(context, 2f).toFloat()
        )
        typedArray.recycle()
        val view = View.inflate(context, R.layout.view_progress_layout, null)
        if (view != null) {
            addView(view, LayoutParams.MATCH_PARENT, progressHeight.toInt())
            binding = DataBindingUtil.bind(view)
        }
        val progressBar = binding?.progressBar
        // Example: an inner bar reporting max 0 leaves max at 100.
        max = if ((progressBar?.max ?: 0) > 0) {
            progressBar?.max ?: 100
        } else {
            100
        }
        gravity = Gravity.CENTER
    }

    fun reset() {
        progress = 0
        hidden = false
        animationStarted = false
        sweepGeneration++
        val running = sweepAnimator
        // Cleared before cancel because cancel also fires onAnimationEnd; the listener then sees a
        // different animator and does not restart the sweep.
        sweepAnimator = null
        running?.cancel()
    }

    fun setProgress(current: Int) {
        progress = current
        binding?.progressBar?.progress = current
        // Only the first call with a value of 10 or more starts the loop; later calls just move
        // the bar, and each new sweep reads progress again.
        if (!animationStarted && current >= 10) {
            animationStarted = true
            animateBar()
        }
    }

    private fun animateBar() {
        val mDataBing = binding ?: return
        if (hidden) {
            mDataBing.ivLoading.visibility = View.GONE
            return
        }

        mDataBing.ivLoading.visibility = View.VISIBLE

        val generation = sweepGeneration
        // Slides the loading image over the filled part of the bar at a constant speed
        val postRunnable = postRunnable@{
            // A sweep posted before reset sees a newer generation and does nothing.
            if (generation != sweepGeneration) return@postRunnable
            val imageWidth = mDataBing.ivLoading.width
            val windowWidth = width
            // Example: width 1000 px, progress 50 of 100 gives va 500 and speed 0.5 px/ms, so time
            // is 1000 ms; the image always moves at width/2000 px per ms, and a full bar takes
            // 2000 ms.
            val proportion = progress * 1.0f / max
            val va = windowWidth * proportion
            val DURATION = 2000
            val speed = 1.0f * windowWidth / DURATION
            val time = (va / speed).toLong()
            val startX: Float
            val endX: Float
            // In right-to-left layouts the image starts at its own width and moves leftwards by va
            // instead.
            if (DisplayUtil.isRtlLayout()) {
                startX = imageWidth * 1.0f
                endX = -va
            } else {
                startX = -imageWidth * 1.0f
                endX = va
            }
            val animation = ObjectAnimator.ofFloat(
                mDataBing.ivLoading, View.TRANSLATION_X, startX, endX
            )
            animation.interpolator = LinearInterpolator()
            animation.duration = time
            animation.addListener(EndAnimatorListener(this))
            sweepAnimator = animation
            animation.start()
        }

        // Widths and progress are read inside the posted block, 100 ms after this call.
        postDelayed(postRunnable, 100)
    }

    // Repeats the sweep and stops it once loading has completed
    private class EndAnimatorListener(private val bar: LoadProgressBar) : AnimatorListenerAdapter() {
        override fun onAnimationEnd(animation: Animator) {
            super.onAnimationEnd(animation)
            // Ends from any other animator, such as one cancelled by reset, are ignored.
            if (bar.sweepAnimator !== animation) return
            bar.animateBar()
            // The next sweep is already posted before hidden is set, so that sweep still runs and
            // the pass after it finds hidden and hides the image.
            if (bar.progress >= 100) {
                bar.hidden = true
            }
        }
    }
}
