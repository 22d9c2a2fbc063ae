/*
 * Runs a bottom-sheet rating prompt that splits users by the star they pick: a rating below a
 * configured threshold leads to an in-app feedback form, and a rating at or above it leads to the
 * app store. onCreate bumps the show counters, stamps the show time and loads the threshold, then
 * contentLayout wires the star callback and the submit button. These two share a local flag: the
 * star callback sets the flag and the submit click reads it. Only the feedback branch creates
 * NewFeedbackViewModel and registers the keyboard layout listener, which onDestroy tears down.
 * Every user step is reported through RateLogger with the current rating and threshold.
 */
package com.ixveno.pdf.editor.ui.main.dialog.comment

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Intent
import android.graphics.Rect
import android.graphics.Typeface
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.AbsoluteSizeSpan
import android.text.style.StyleSpan
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.annotation.StringRes
import androidx.databinding.DataBindingUtil
import android.animation.AnimatorListenerAdapter
import cn.norvavio.pdf.share.AppPreferences
import cn.norvavio.pdf.share.ui.activity.BaseBottomSheetActivity
import cn.norvavio.pdf.share.util.DisplayUtil
import cn.norvavio.pdf.share.util.MarketUtil
import cn.norvavio.pdf.share.util.PdfUtils
import cn.norvavio.pdf.share.util.PrefsManager
import cn.norvavio.pdf.share.util.ResourceUtils
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.ixveno.pdf.editor.R
import app.ui.binding.FeedbackDialogBindingBase
import click.DebouncedClickListener
import storage4.AppPrefs

@Route(path = "/comment/activity/new/comment/guide")
class NewCommentActivity : BaseBottomSheetActivity() {

    companion object

    /**
     * Null until submit takes the feedback branch; when set, it receives activity results and
     * onDestroy.
     */
    private var feedbackModel: NewFeedbackViewModel? = null
    private var binding: FeedbackDialogBindingBase? = null
    /**
     * True while bottomDivider is shown as a spacer for the on-screen keyboard.
     */
    private var keyboardVisible: Boolean = false

    @JvmField
    @Autowired(name = "pdf_refer")
    var refer: String? = null

    @JvmField
    @Autowired(name = "pdf_refer_detail")
    var referDetail: String? = null

    @JvmField
    @Autowired(name = "trigger_params")
    var trigger: String? = null

    /**
     * Despite its name, this holds the first visible-frame height measured, which later
     * measurements are compared against.
     */
    private var keyboardHeight = 0
    /**
     * Star threshold: ratings strictly below it go to feedback. onCreate replaces the default of 4
     * with RateManager's config, e.g. with 4, three stars gives feedback and four gives the store.
     */
    private var starCount = 4
    /**
     * Kept in a field so onDestroy can remove the same instance that the feedback branch added.
     */
    private val globalLayoutListener = ViewTreeObserver.OnGlobalLayoutListener {
        onKeyboardLayoutChanged()
    }
    /**
     * The divider heights before any header text is applied. setHeaderText adds the text height to
     * these bases, so repeated calls replace the extra height instead of stacking it.
     */
    private var topBaseHeight = 0
    private var bottomBaseHeight = 0

    /**
     * 0 until a star is chosen; it is sent with every logged event, including a close before any
     * rating.
     */
    private var currentRating: Int = 0

    /**
     * The peek height is the full display height in pixels.
     */
    override fun getPortraitPeekHeight(): Int = resources.displayMetrics.heightPixels

    override fun getBackgroundRes(): Int = R.drawable.bg_feedback

    override fun getContentLayoutId(): Int = R.layout.feedback_dialog_new

    /**
     * A null view does nothing. If binding fails, the field stays null and the header and pulse
     * helpers return early.
     */
    override fun contentLayout(view: View?) {
        view?.apply {
            val binding = DataBindingUtil.bind<FeedbackDialogBindingBase>(this)
            this@NewCommentActivity.binding = binding
            if (binding == null) return
            // true: open the in-app feedback form, false: go to the store rating
            var feedbackOrNot = true
            // The bases are read before the first setHeaderText, whose posted block rewrites these
            // heights.
            topBaseHeight = binding.topDivider.layoutParams.height
            bottomBaseHeight = binding.divider.layoutParams.height
            setHeaderText(R.string.home_comment_dialog_title2, R.string.home_comment_dialog_txt1)
            binding.starRating.callBackListener = object : StarRatingListener() {
                override fun onStarSelected(star: Int, bean: CommentStarBean?) {
                    PdfUtils.vibrate(longArrayOf(0, 50))

                    currentRating = star
                    bean?.let { this@NewCommentActivity.animateFaceChange(it.face) }
                    // The first star selection enables submit; later selections leave it enabled.
                    if (!binding.submitText.isEnabled) {
                        binding.submitText.isEnabled = true
                    }
                    // With starCount 4, rating 3 gives true (feedback) and rating 5 gives false
                    // (store).
                    feedbackOrNot = currentRating < this@NewCommentActivity.starCount
                    if (feedbackOrNot) {
                        this@NewCommentActivity.setHeaderText(
                            R.string.home_comment_dialog_title4,
                            R.string.home_comment_dialog_txt3
                        )
                        binding.hintText.text = ResourceUtils.getString2(R.string.home_comment_dialog_submit2)
                        // The submit button pulses only on the store branch; switching to a low
                        // rating stops the pulse and resets its scale.
                        this@NewCommentActivity.setPulseAnimating(false)
                    } else {
                        this@NewCommentActivity.setHeaderText(
                            R.string.home_comment_dialog_title5,
                            R.string.home_comment_dialog_txt22
                        )
                        binding.hintText.text = ResourceUtils.getString2(R.string.home_comment_dialog_submit3)
                        this@NewCommentActivity.setPulseAnimating(true)
                    }

                    RateLogger.logRateEvent(
                        "star_btn",
                        "click",
                        trigger,
                        AppPreferences.getInstance().commentShowCount.toString(),
                        currentRating,
                        starCount
                    )
                }

            }

            binding.submitText.setOnClickListener {
                // The flag is set on either branch, before the branch is chosen.
                AppPreferences.getInstance().setToGpComment(true)
                val guideToComment = feedbackOrNot
                if (guideToComment) {//跳到反馈页面
                    val model =
                        NewFeedbackViewModel(this@NewCommentActivity, binding, ResourceUtils.getString2(R.string.common_other))
                    model.init(refer)
                    feedbackModel = model
                    binding.root.visibility = View.GONE
                    binding.buttonContainer.visibility = View.VISIBLE
                    // The keyboard listener is registered only here, so the bottomDivider spacer
                    // logic runs only while the feedback form is showing.
                    window?.decorView?.viewTreeObserver?.addOnGlobalLayoutListener(globalLayoutListener)
                    // In feedback mode titleText acts as the send button: it logs the click and
                    // then delegates to the model.
                    binding.titleText.setOnClickListener {
                        RateLogger.logRateEvent(
                            "submit_btn",
                            "click",
                            trigger,
                            AppPreferences.getInstance().commentShowCount.toString(),
                            currentRating,
                            starCount
                        )
                        model.onSubmit()
                    }
                    // Two events mark entering feedback: the suggestion click, then the feedback
                    // page shown.
                    RateLogger.logRateEvent(
                        "rate_suggestion_btn",
                        "click",
                        trigger,
                        AppPreferences.getInstance().commentShowCount.toString(),
                        currentRating,
                        starCount
                    )
                    RateLogger.logRateEvent(
                        "feedback_page",
                        "show",
                        trigger,
                        AppPreferences.getInstance().commentShowCount.toString(),
                        currentRating,
                        starCount
                    )
                } else {//跳到应用商店评价
                    MarketUtil.openMarket(this@NewCommentActivity)
                    RateLogger.logRateEvent(
                        "goto_gp_btn",
                        "click",
                        trigger,
                        AppPreferences.getInstance().commentShowCount.toString(),
                        currentRating,
                        starCount
                    )
                    // The store is opened before this call, and the sheet closes only if
                    // sheetBehavior has been set.
                    finishIfReady()
                }
            }
            // The hint background is mirrored for right-to-left layouts.
            binding.frame.background = ResourceUtils.getDrawable(
                if (DisplayUtil.isRtlLayout()) R.drawable.home_dialog_hint_green_bg_rtl else R.drawable.home_dialog_hint_green_bg
            )
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // The close event is logged after super.onBackPressed, with whatever rating was last
        // chosen.
        RateLogger.logRateEvent(
            "close_btn",
            "click",
            trigger,
            AppPreferences.getInstance().commentShowCount.toString(),
            currentRating,
            starCount
        )
    }

    /**
     * Builds "title\ncontent" with the title range [0, title.length) bold and sized at 20dp. For a
     * 4-character title the spans cover indices 0–3, and the newline and content keep the default
     * style. The same text goes to errorText and countText.
     */
    private fun setHeaderText(@StringRes titleRes: Int, @StringRes contentRes: Int) {
        val binding = binding ?: return
        val title = ResourceUtils.getString2(titleRes)
        val content = ResourceUtils.getString2(contentRes)
        val spannable = SpannableStringBuilder("$title\n$content")
        spannable.setSpan(StyleSpan(Typeface.BOLD), 0, title.length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
        spannable.setSpan(
            AbsoluteSizeSpan(DisplayUtil.dpToPxInt(this, 20)),
            0,
            title.length,
            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )
        binding.errorText.text = spannable
        // Posting defers the step until errorText has a measured height. Each divider then becomes
        // its base plus that height, e.g. base 16 px and text 120 px gives 136 px.
        binding.errorText.post {
            val height = binding.errorText.height
            val paramsTop: ViewGroup.LayoutParams = binding.topDivider.layoutParams
            val paramsBottom: ViewGroup.LayoutParams = binding.divider.layoutParams
            paramsTop.height = topBaseHeight + height
            paramsBottom.height = bottomBaseHeight + height
            binding.topDivider.layoutParams = paramsTop
            binding.divider.layoutParams = paramsBottom
            binding.countText.text = spannable
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // This forwards results to the feedback model; it is a no-op if the feedback branch was
        // never taken.
        feedbackModel?.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Finishes only when the bottom sheet behavior exists; otherwise the activity stays open.
     */
    private fun finishIfReady() {
        if (sheetBehavior != null) {
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        overridePendingTransition(R.anim.open_from_up, R.anim.activity_bottom_exit)
        // The counters are bumped before the guide_page log, so the logged show count already
        // includes this showing.
        AppPreferences.getInstance().incrementCommentShowCount()
        AppPreferences.getInstance().incrementOpenAppCount()
        PrefsManager.getInstance().putLong(AppPrefs.showCommentTimeKey, System.currentTimeMillis())
        // starCount is loaded here, and the star callback and submit click read it later.
        starCount = RateManager.loadRateConfig().star
        RateLogger.logRateEvent(
            "guide_page",
            "show",
            trigger,
            AppPreferences.getInstance().commentShowCount.toString(),
            currentRating,
            starCount
        )
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cleanup order: first the feedback model, then the face animation, the keyboard layout
        // listener and the star animations.
        feedbackModel?.onDestroy()
        binding?.animationView?.clearAnimation()
        window?.decorView?.viewTreeObserver?.removeOnGlobalLayoutListener(globalLayoutListener)
        binding?.starRating?.cancelAnimations()
    }

    /**
     * Sets the image when the animator it is attached to starts. animateFaceChange attaches it to
     * the fade-in, so the swap happens while the view is fully transparent.
     */
    class ImageSwapListener(
        private val view: ImageView,
        private val imageRes: Int
    ) : AnimatorListenerAdapter() {
        override fun onAnimationStart(animation: Animator) {
            view.setImageResource(imageRes)
        }
    }

    /**
     * Non-null while the submit pulse runs; setPulseAnimating uses it to avoid starting a second
     * pulse.
     */
    private var pulseAnimator: AnimatorSet? = null

    /**
     * Passing false cancels the pulse, resets scale to 1 and clears the field. Passing true starts
     * X and Y scales of 1→1.1→1 over 800 ms, repeated indefinitely, unless a pulse already exists.
     */
    private fun setPulseAnimating(start: Boolean) {
        val binding = binding ?: return
        if (!start) {
            pulseAnimator?.cancel()
            binding.submitText.scaleX = 1f
            binding.submitText.scaleY = 1f
            pulseAnimator = null
            return
        }
        if (pulseAnimator != null) return

        // 定义微妙的缩放倍数
        val scaleUp = 1.1f
        val duration = 800L

        // 创建X轴缩放动画
        val scaleX = ObjectAnimator.ofFloat(binding.submitText, View.SCALE_X, 1f, scaleUp, 1f).apply {
            this.duration = duration
            repeatCount = ValueAnimator.INFINITE
            start()
        }

        // 创建Y轴缩放动画
        val scaleY = ObjectAnimator.ofFloat(binding.submitText, View.SCALE_Y, 1f, scaleUp, 1f).apply {
            this.duration = duration
            repeatCount = ValueAnimator.INFINITE
            start()
        }

        // 组合动画
        pulseAnimator = AnimatorSet().apply {
            playTogether(scaleX, scaleY)
            start()
        }
    }

    /**
     * Fades closeButton out over 210 ms, waits 80 ms, then fades it in over 210 ms, about 500 ms
     * in total. The new face image is set at the start of the fade-in, while alpha is still 0.
     */
    private fun animateFaceChange(faceResId: Int) {
        val target = binding?.closeButton ?: return
        val animatorSet = AnimatorSet()

        val swapListener = ImageSwapListener(target, faceResId)

        val fadeOutAnimator = ObjectAnimator.ofFloat(target, View.ALPHA, 1f, 0f).apply {
            duration = 210
        }

        val fadeInAnimator = ObjectAnimator.ofFloat(target, View.ALPHA, 0f, 1f).apply {
            duration = 210
            addListener(swapListener)
            startDelay = 80
        }

        val animators = listOf(fadeOutAnimator, fadeInAnimator)
        animatorSet.playSequentially(animators)
        animatorSet.start()
    }

    /**
     * The first call only records the visible height. When a later height differs, the keyboard
     * counts as open and the divider gets the difference, e.g. 2000 − 1200 = 800 px. The height is
     * set only on the closed-to-open change. A return to the recorded height hides the divider.
     */
    private fun onKeyboardLayoutChanged() {
        val r = Rect()
        window?.decorView?.getWindowVisibleDisplayFrame(r)
        val visibleHeight = r.height()
        if (keyboardHeight == 0) {
            keyboardHeight = visibleHeight
            return
        }

        if (keyboardHeight != visibleHeight) {
            val heightDifference = keyboardHeight - visibleHeight
            val divider = binding?.bottomDivider ?: return
            if (!keyboardVisible) {
                keyboardVisible = true
                divider.visibility = View.VISIBLE
                val param = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, heightDifference)
                divider.layoutParams = param
            }
        } else {
            if (keyboardVisible) {
                keyboardVisible = false
                binding?.bottomDivider?.visibility = View.GONE
            }
        }
    }

    /**
     * An outside tap logs close_btn like the back key, then hides the sheet via
     * hideBottomSheet(false).
     */
    override fun getOutsideClickListener(): DebouncedClickListener {
        return object : DebouncedClickListener() {
            override fun onDebouncedClick(v: View): Unit =
                v.run {
                    RateLogger.logRateEvent(
                        "close_btn",
                        "click",
                        trigger,
                        AppPreferences.getInstance().commentShowCount.toString(),
                        currentRating,
                        starCount
                    )
                    hideBottomSheet(false)
                }
        }
    }
}
