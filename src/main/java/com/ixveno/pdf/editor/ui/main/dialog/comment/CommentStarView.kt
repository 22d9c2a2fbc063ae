/*
 * Shows a five-star rating row with a hint animation that points at the stars. When inflated from
 * XML, onFinishInflate wires clicks on the five star images and, 500 ms later, plays an entrance:
 * a hint frame slides in, five decorative images pop in one after another and fade, then a pulse
 * set loops. Tapping a star selects it and every star before it, pulses them and reports the
 * 1-based rating with its bean to callBackListener. Choosing the last star stops the loop and
 * hides the hint frame. loopStopped and animatorSet are shared by selectStar, the loop listener
 * and cancelAnimations.
 */
package com.ixveno.pdf.editor.ui.main.dialog.comment

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.animation.AnimatorListenerAdapter
import androidx.databinding.DataBindingUtil
import app.log.dpToPx
import app.log.dpToPxInt
import app.ui.binding.IconGridBindingBase
import cn.norvavio.pdf.share.util.DisplayUtil
import com.ixveno.pdf.editor.R

class CommentStarView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Faces ordered from lowest to highest rating. Position i pairs with the image at the same
     * position in selectStar's array, and the list size is the star count.
     */
    private val starBeans = arrayListOf(
        CommentStarBean(R.drawable.pdf_ic_star_suck),
        CommentStarBean(R.drawable.pdf_ic_star_bad),
        CommentStarBean(R.drawable.pdf_ic_star_dislike),
        CommentStarBean(R.drawable.pdf_ic_star_just),
        CommentStarBean(R.drawable.pdf_ic_star_good),
    )

    /**
     * Stays null if the inflated layout yields no binding; each method that reads it returns early
     * then.
     */
    private var binding: IconGridBindingBase? = null

    /**
     * -1 until a star is chosen; tapping the star that is already selected is ignored.
     */
    private var selectedIndex = -1

    var callBackListener: RateStarListener? = null

    init {
        // Inflated without a root, added by hand at full width and wrapped height, then bound to
        // get the generated binding.
        val itemView = inflate(context, R.layout.comment_star_item_layout, null)
        itemView?.run {
            addView(itemView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
            binding = DataBindingUtil.bind(this)
        }
    }

    private fun selectStar(imageView: ImageView) {
        if (binding == null) {
            return
        }
        // the tag holds the 1-based star number
        val index = if (imageView.tag is String) {
            (imageView.tag as String).toInt() - 1
        } else {
            0
        }
        if (selectedIndex == index) {
            return
        }
        selectedIndex = index
        // An index outside the five faces stops here, with no view change and no callback.
        val bean = starBeans.getOrNull(index) ?: return

        val imageViews = arrayOf(
            binding!!.imageEnd,
            binding!!.imageTop,
            binding!!.imageBottom,
            binding!!.imageLeft,
            binding!!.imageRight
        )
        // Stars up to and including the chosen one are selected and pulsed. Index 2 selects and
        // pulses the first three stars and deselects the other two.
        imageViews.forEachIndexed { i, iv ->
            iv.isSelected = i <= index
            if (iv.isSelected) {
                playPulseAnimation(iv)
            }
        }

        // Only the top rating, index 4, ends the hint loop and hides the hint frame; lower ratings
        // leave it running.
        if (index == (getStarSize() - 1)) {
            loopStopped = true
            animatorSet?.removeAllListeners()
            binding!!.frameLayout.visibility = View.GONE
        }

        callBackListener?.onStarSelected(index + 1, bean)
    }

    private fun playPulseAnimation(imageView: ImageView) {
        // Each call builds a fresh 400 ms set that scales the star to 1.3 and back.
        val scaleUp = ObjectAnimator.ofFloat(imageView, SCALE_X, 1f, 1.3f, 1f)
        val scaleUpY = ObjectAnimator.ofFloat(imageView, SCALE_Y, 1f, 1.3f, 1f)
        val animatorSet = AnimatorSet().apply {
            playTogether(scaleUp, scaleUpY)
            duration = 400
        }
        animatorSet.start()
    }

    /**
     * The looping hint set, assigned in playEntranceAnimation and null until then; selectStar and
     * cancelAnimations reach it through ?.
     */
    private var animatorSet: AnimatorSet? = null

    // Set once the hint loop must not restart, even if the loop has not been created yet.
    private var loopStopped = false
    private fun playEntranceAnimation() {
        if (binding == null) {
            return
        }
        // dp is 52dp in pixels, and RTL mirrors the slide: LTR moves from 0 to 52dp, RTL from 52dp
        // to 0.
        val dp = 52f.dpToPx()
        val start = if (DisplayUtil.isRtlLayout()) dp.toFloat() else 0f
        val end = if (DisplayUtil.isRtlLayout()) 0f else dp.toFloat()

        // Stage 1, 150 ms: the hint frame slides sideways, drops 24dp and fades in.
        val topAnimatorSet = AnimatorSet().apply {
            playTogether(
                ObjectAnimator.ofFloat(binding!!.frameLayout, TRANSLATION_X, start, end),
                ObjectAnimator.ofFloat(binding!!.frameLayout, TRANSLATION_Y, 0f, 24f.dpToPx()),
                ObjectAnimator.ofFloat(binding!!.frameLayout, ALPHA, 0f, 1f)
            )
            duration = 150
        }

        val topAnimatorSet2 = AnimatorSet()
        val start2 = if (DisplayUtil.isRtlLayout()) 0f else end
        // Stage 2 slide over 850 ms: LTR goes from 52dp to 244dp (52 + 192), RTL from 0 to -244dp.
        val end2 = if (DisplayUtil.isRtlLayout()) -(192.dpToPxInt() + dp) else dp + 192.dpToPxInt()
        topAnimatorSet2.playTogether(
            ObjectAnimator.ofFloat(
                binding!!.frameLayout,
                TRANSLATION_X,
                start2,
                end2.toFloat()
            )
        )
        topAnimatorSet2.duration = 850

        val beforeDelay = 250L
        // Each image's pop starts index * 250 ms late and runs 250 ms, so the delays are 0, 250,
        // 500, 750 and 1000 ms. The last pop ends at 1250 ms, outlasting the 850 ms slide, so it
        // sets the length of stage 2.
        val animatorSets = arrayListOf(
            binding!!.imageCenter, binding!!.imageBadge, binding!!.imageHint,
            binding!!.imageExtra, binding!!.imageMark
        ).foldIndexed(arrayListOf<AnimatorSet>()) { index, acc, imageView ->
            acc.add(AnimatorSet().apply {
                playTogether(
                    ObjectAnimator.ofFloat(imageView, SCALE_X, 1.5f, 1f).apply {
                        addListener(object : AnimatorListenerAdapter() {
                            override fun onAnimationStart(animation: Animator) {
                                // An image is marked selected only when its own delayed pop
                                // begins.
                                imageView.isSelected = true
                            }
                        })
                    },
                    ObjectAnimator.ofFloat(imageView, SCALE_Y, 1.5f, 1f),
                    ObjectAnimator.ofFloat(imageView, ALPHA, 0f, 1f)
                )
                duration = 250
                startDelay = beforeDelay * index
            })
            acc
        }

        // Stage 3: all five images fade out together over 240 ms.
        val alphaAnimators = arrayListOf(
            binding!!.imageCenter, binding!!.imageBadge, binding!!.imageHint,
            binding!!.imageExtra, binding!!.imageMark
        ).foldIndexed(arrayListOf<Animator>()) { index, acc, imageView ->
            val alphaAnimator = ObjectAnimator.ofFloat(imageView, ALPHA, 1f, 0f).apply {
                duration = 240
            }
            acc.add(alphaAnimator)
            acc
        }

        // Stage 4, the loop: the frame wiggles to -10 degrees over 600 ms while two rings expand
        // and flash, imageStart from 300 ms and imageBack from 450 ms. Each ring's second ALPHA
        // animator waits 350 ms, so it fades out after fading in.
        animatorSet = AnimatorSet().apply {
            playTogether(
                ObjectAnimator.ofFloat(binding!!.frameLayout, ROTATION, 0f, -10f, 0f).apply {
                    duration = 600
                },
                AnimatorSet().apply {
                    startDelay = 300
                    playTogether(
                        ObjectAnimator.ofFloat(binding!!.imageStart, SCALE_X, 1f, 1.5f).apply {
                            duration = 350
                        },
                        ObjectAnimator.ofFloat(binding!!.imageStart, SCALE_Y, 1f, 1.5f),
                        ObjectAnimator.ofFloat(binding!!.imageStart, ALPHA, 0f, 0.3f),
                        ObjectAnimator.ofFloat(binding!!.imageStart, ALPHA, 0.3f, 0f).apply {
                            startDelay = 350
                            duration = 350
                        }
                    )
                },
                AnimatorSet().apply {
                    startDelay = 450
                    playTogether(
                        ObjectAnimator.ofFloat(binding!!.imageBack, SCALE_X, 1f, 1.5f).apply {
                            duration = 350
                        },
                        ObjectAnimator.ofFloat(binding!!.imageBack, SCALE_Y, 1f, 1.5f),
                        ObjectAnimator.ofFloat(binding!!.imageBack, ALPHA, 0f, 0.1f),
                        ObjectAnimator.ofFloat(binding!!.imageBack, ALPHA, 0.1f, 0f).apply {
                            startDelay = 350
                            duration = 350
                        }
                    )
                }
            )
            // loops until the listeners are removed or the loop is stopped
            addListener(object : AnimatorListenerAdapter() {
                // Restarts itself at each end. removeAllListeners drops this listener and
                // loopStopped skips the restart; either way the current cycle plays to its end.
                override fun onAnimationEnd(animation: Animator) {
                    if (!loopStopped) animatorSet?.start()
                }
            })
        }

        AnimatorSet().apply {
            // Stages run in order. Before the loop they take 150 + 1250 + 240 = 1640 ms, counted
            // after the 500 ms post delay.
            playSequentially(
                topAnimatorSet,
                AnimatorSet().apply {
                    playTogether(topAnimatorSet2, *(animatorSets.toTypedArray()))
                },
                AnimatorSet().apply {
                    playTogether(alphaAnimators)
                    addListener(object : AnimatorListenerAdapter() {
                        // leftLayout appears as the fade starts, and rightLayout is hidden once
                        // the fade ends.
                        override fun onAnimationStart(animation: Animator) {
                            binding!!.leftLayout.visibility = View.VISIBLE
                        }

                        override fun onAnimationEnd(animation: Animator) {
                            binding!!.rightLayout.visibility = View.GONE
                        }
                    })
                },
                animatorSet
            )
        }.start()
    }

    /**
     * Five, the number of faces in starBeans.
     */
    fun getStarSize() = starBeans.size

    private fun initViews() {
        if (binding == null) {
            return
        }
        val imageViews = arrayOf(
            binding!!.imageEnd,
            binding!!.imageTop,
            binding!!.imageBottom,
            binding!!.imageLeft,
            binding!!.imageRight
        )
        // Clicks go through selectStar, which reads each view's tag for its rating.
        imageViews.forEach { imageView ->
            imageView.setOnClickListener { selectStar(imageView) }
        }
        if (DisplayUtil.isRtlLayout()) {
            // Mirrors imageFront horizontally for right-to-left layouts.
            binding!!.imageFront.scaleX = -1f
        }
        // The entrance starts 500 ms after initViews, posted on this view.
        postDelayed({
            playEntranceAnimation()
        }, 500)
    }

    override fun onFinishInflate() {
        // Runs only when this view is inflated from XML, not when it is built in code.
        super.onFinishInflate()
        initViews()
    }

    fun cancelAnimations() {
        // Stops the loop from restarting but cancels nothing that is running, so the entrance
        // stages and the current loop cycle play out.
        loopStopped = true
        animatorSet?.removeAllListeners()
    }
}
