/*
 * Shows a fixed-size, non-cancelable rating prompt whose five star icons scale in one after
 * another. It reports every choice to analytics through RateLogger and to the
 * CommentActionListener. show records a show count and a timestamp that RateManager reads when
 * deciding whether to prompt again. Each of the three buttons ends in dismiss; after that, the
 * rate button calls onDismiss and the suggestion button calls onPrimaryAction. The source code
 * passed in picks the trigger name sent with each event.
 */
package com.ixveno.pdf.editor.ui.main.dialog.comment

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.view.get
import app.dialog.BaseDialog
import app.ui.binding.ItemIconTextBindingBase
import cn.norvavio.pdf.share.AppPreferences
import cn.norvavio.pdf.share.util.DisplayUtil
import cn.norvavio.pdf.share.util.PrefsManager
import com.ixveno.pdf.editor.R

/**
 * source codes other than 1 and 3 are all logged as launch_times, for example 2 or 5.
 */
class RateDialog(
    context: Context,
    private val source: Int,
    private val mCommentAction: CommentActionListener
) : BaseDialog<ItemIconTextBindingBase>(context, R.style.dialog_transparency) {

    // star index and the delay in ms before its animation starts
    private val starSteps = arrayOf(
        Pair(0, 0),
        Pair(1, 80),
        Pair(2, 160),
        Pair(3, 240),
        Pair(4, 320)
    )

    override fun getLayoutId(): Int {
        return R.layout.item_icon_text_binding_base
    }

    override fun initWidgets() {
        setCancelable(false)
        setWindowSize()
        addStars()
        binding!!.titleText.setOnClickListener { onRateClick(it) }
        binding!!.subtitleText.setOnClickListener { onSuggestionClick(it) }
        binding!!.icon.setOnClickListener { onCloseClick(it) }
    }

    /**
     * container[i.first] reads the child at that index, so it is the star just added only when the
     * container starts out empty. Each star is 44 dp square and stays invisible until its
     * animation begins.
     */
    private fun addStars() {
        val imageViews = ArrayList<Pair<View, Int>>(starSteps.size)
        for (i in starSteps) {
            val iv = ImageView(context)
            iv.layoutParams = ViewGroup.LayoutParams(
                DisplayUtil.dpToPxInt(context, 44),
                DisplayUtil.dpToPxInt(context, 44)
            )
            iv.setImageDrawable(context.getDrawable(R.drawable.icon_rate_star))
            iv.visibility = View.INVISIBLE
            binding!!.container.addView(iv)
            imageViews.add(Pair(binding!!.container[i.first], i.second))
        }
        for (i in imageViews) {
            playStarAnimation(i.first, i.second)
        }
    }

    private fun onRateClick(v: View) {
        RateLogger.logRateGuideEvent(
            "rate_btn", "click",
            getTriggerName(), AppPreferences.getInstance().commentShowCount.toString()
        )
        dismiss()
        mCommentAction.onDismiss()
    }

    private fun onSuggestionClick(v: View) {
        dismiss()
        RateLogger.logRateGuideEvent(
            "suggestion_btn", "click",
            getTriggerName(), AppPreferences.getInstance().commentShowCount.toString()
        )
        mCommentAction.onPrimaryAction()
    }

    private fun onCloseClick(v: View) {
        dismiss()
        RateLogger.logRateGuideEvent(
            "close_btn", "click",
            getTriggerName(), AppPreferences.getInstance().commentShowCount.toString()
        )
    }

    private fun createScaleAnimator(
        view: View,
        property: String,
        from: Float,
        to: Float,
        duration: Long,
        delay: Long
    ): Animator {
        return ObjectAnimator.ofFloat(view, property, from, to).apply {
            startDelay = delay?.toLong() ?: 0
            this.duration = duration.toLong()
        }
    }

    /**
     * Four scale stages run on both axes inside one AnimatorSet, placed in time by their start
     * delays: 0.3 to 1.2 over 0 to 240 ms, 1.2 to 0.97 over 240 to 720 ms, 0.97 to 1.01 over 760
     * to 1240 ms, and 1.01 to 1 over 1240 to 1480 ms. postDelayed keeps the view hidden for i ms
     * first, so the fifth star (i = 320) settles 1800 ms after addStars.
     */
    private fun playStarAnimation(view: View?, i: Int) {
        if (view == null) {
            return
        }
        view?.visibility = View.INVISIBLE
        val scaleX = createScaleAnimator(view, "scaleX", 0.3f, 1.2f, 240, 0)
        val scaleY = createScaleAnimator(view, "scaleY", 0.3f, 1.2f, 240, 0)
        val scaleX2 = createScaleAnimator(view, "scaleX", 1.2f, 0.97f, 480, 240)
        val scaleY2 = createScaleAnimator(view, "scaleY", 1.2f, 0.97f, 480, 240)
        val scaleX3 = createScaleAnimator(view, "scaleX", 0.97f, 1.01f, 480, 760)
        val scaleY3 = createScaleAnimator(view, "scaleY", 0.97f, 1.01f, 480, 760)
        val scaleX4 = createScaleAnimator(view, "scaleX", 1.01f, 1f, 240, 1240)
        val scaleY4 = createScaleAnimator(view, "scaleY", 1.01f, 1f, 240, 1240)
        val animatorSet = AnimatorSet()
        animatorSet.playTogether(
            scaleX,
            scaleX2,
            scaleX3,
            scaleX4,
            scaleY,
            scaleY2,
            scaleY3,
            scaleY4
        )
        view.postDelayed({
            view.visibility = View.VISIBLE
            animatorSet.start()
        }, i.toLong())
    }

    fun getTriggerName(): String {
        return when (source) {
            1 -> "launch_nextday"
            3 -> "edit_submit"
            else ->
                "launch_times"
        }
    }

    /**
     * Writing the attributes back to the window is what applies the 280 by 460 dp size, converted
     * to pixels for the device.
     */
    protected fun setWindowSize() {
        val attributes = window!!.attributes
        attributes.width = DisplayUtil.dpToPxInt(context, 280)
        attributes.height = DisplayUtil.dpToPxInt(context, 460)
        attributes.gravity = Gravity.CENTER
        window!!.attributes = attributes
    }

    /**
     * Every button goes through here, so onSecondaryAction fires for each of them before any
     * button-specific callback.
     */
    override fun dismiss() {
        super.dismiss()
        mCommentAction.onSecondaryAction()
    }

    override fun onBackPressed() {
        super.onBackPressed()
        dismiss()
        RateLogger.logRateGuideEvent(
            "close_btn", "click",
            getTriggerName(), AppPreferences.getInstance().commentShowCount.toString()
        )
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        // The transparent window background leaves only the layout's own drawing visible inside
        // the sized window.
        window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

    /**
     * The count is incremented before logging, so show_times already includes this showing: the
     * first prompt logs 1.
     */
    override fun show() {
        super.show()
        AppPreferences.getInstance().incrementCommentShowCount()
        AppPreferences.getInstance().incrementOpenAppCount()
        // RateManager measures its timeGap, in minutes, from this timestamp.
        PrefsManager.getInstance()
            .putLong(storage4.AppPrefs.showCommentTimeKey, System.currentTimeMillis())
        RateLogger.logRateGuideEvent(
            "guide_page", "show",
            getTriggerName(), AppPreferences.getInstance().commentShowCount.toString()
        )
    }
}
