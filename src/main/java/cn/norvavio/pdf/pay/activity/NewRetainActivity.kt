/*
 * Shows a full-height bottom sheet that cannot be dismissed by back or outside touches, holding a
 * feature guide chosen by RetainUserProvider's current category (a looping asset video, a Lottie
 * animation or a flipper of images), a rotating strip of user comments, a 24-hour countdown, and
 * price and buy texts from a serializable intent extra. onCreate reads the price bean, then
 * contentLayout binds the views, wires the TextureView surface listener, picks the guide and
 * starts the arrow animation. Video playback needs both a Surface and a cached copy of the asset
 * stored in the view's tag, and whichever arrives second triggers preparation. After each video or
 * Lottie run, the comment strip rotates for six seconds and then stops while the guide replays.
 * finish reports the chosen outcome to the caller as an extra on a RESULT_OK result.
 */
package cn.norvavio.pdf.pay.activity

import android.animation.Animator
import android.animation.ObjectAnimator
import android.content.Intent
import android.graphics.Color
import android.graphics.SurfaceTexture
import android.media.MediaPlayer
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.Surface
import android.view.TextureView
import android.view.View
import android.view.ViewTreeObserver
import android.widget.ImageView
import androidx.databinding.DataBindingUtil
import android.animation.AnimatorListenerAdapter
import app.binding2.VideoPlayBindingBase
import app.comment.RetainUserProvider
import app.comment.UserCommentBean
import app.dialog.FunctionGuideDialog
import app.log.FileUtils
import app.log.Logger
import cn.norvavio.pdf.pay.R
import cn.norvavio.pdf.pay.view.billing.BaseBillingFragment
import cn.norvavio.pdf.pay.view.widget.RetainUserCommentView
import cn.norvavio.pdf.share.ui.activity.BaseBottomSheetActivity
import cn.norvavio.pdf.share.util.DisplayUtil
import cn.norvavio.pdf.share.util.MainThreadHandler
import imageloader.Md5Util
import java.io.File
import java.io.FileOutputStream
import settings.TemporaryPrefs
import executor.TaskExecutor
import com.alibaba.android.arouter.facade.annotation.Route
import com.airbnb.lottie.LottieAnimationView

@Route(
    path = "/pay/activity/new/retain"
)
/**
 * Retention bottom sheet whose only exits are the close button and the buy button, both ending in
 * finish.
 */
class NewRetainActivity : BaseBottomSheetActivity() {

    private var binding: VideoPlayBindingBase? = null
    private var surface: Surface? = null
    private var mediaPlayer: MediaPlayer? = null
    /**
     * Stays empty unless the "scan" category sets it, and it is handed to the Lottie view as its
     * image folder.
     */
    private var imageAssetsFolder = ""
    private var animationName = "scan.json"
    /**
     * Filled from the intent in onCreate; when it is null, setContentLayout leaves the layout's
     * own texts in place.
     */
    private var priceBean: BaseBillingFragment.RetainLogicBean? = null
    private var floatAnimator: Animator? = null
    /**
     * Gate read by scheduleNextFlip on every tick; clearing it ends the self-reposting chain at
     * its next tick.
     */
    private var flipperCanScroll = false
    /**
     * Starts as cancel; only the buy button switches it before closing, and finish turns it into
     * the result extra.
     */
    private var result = "const_result_cancel"

    /**
     * A peek height equal to the screen height makes the sheet open fully.
     */
    override fun getPortraitPeekHeight(): Int = resources.displayMetrics.heightPixels

    override fun isTransparentStatusBar(): Boolean = true

    override fun getBackgroundRes(): Int = R.drawable.translate_bg

    override fun isOutsideTouchEnabled(): Boolean = false

    override fun contentLayout(view: View?) {
        if (view == null) return
        binding = DataBindingUtil.bind(view) as VideoPlayBindingBase?
        if (binding == null) return
        // Clears the shown flag each time the sheet lays out its content.
        TemporaryPrefs.setRetainDialogShown(false)
        binding?.ivClose?.setOnClickListener { closeActivity() }
        binding?.tvTry?.setOnClickListener {
            result = "const_result_buy"
            closeActivity()
        }
        binding?.middleView?.setCornerRadius(DisplayUtil.dpToPxInt(this, 8).toFloat())
        intiView()
        binding?.videoPlay?.surfaceTextureListener = object : TextureView.SurfaceTextureListener {
            override fun onSurfaceTextureAvailable(
                surfaceTexture: SurfaceTexture,
                width: Int,
                height: Int
            ) {
                // If the video copy is already cached (tag set), playback starts here; otherwise
                // the copy task's own updatePlaybackState call starts it later.
                surface = Surface(surfaceTexture)
                updatePlaybackState()
            }

            override fun onSurfaceTextureSizeChanged(
                surface: SurfaceTexture,
                width: Int,
                height: Int
            ) = Unit

            // Returning true lets the TextureView release its SurfaceTexture; the player is
            // released and nulled so later updatePlaybackState calls find no player and skip.
            override fun onSurfaceTextureDestroyed(surface: SurfaceTexture) = true.also {
                this@NewRetainActivity.surface = null
                mediaPlayer?.let {
                    if (it.isPlaying) {
                        it.stop()
                    }
                    it.release()
                }
                mediaPlayer = null
            }

            override fun onSurfaceTextureUpdated(surface: SurfaceTexture) = Unit
        }
        // The guide is chosen first so updateAnimationControlStatus sees the visibilities it sets;
        // setContentLayout relies on priceBean read in onCreate.
        updateGuideDialogType()
        addUserComments()
        setContentLayout()
        startTranslateAnimation()
    }

    /**
     * Delays assigning the comment until the view's first pre-draw, after it has been measured; it
     * removes itself so it runs once and returns true so that frame still draws.
     */
    class CommentPreDrawListener(
        private val view: RetainUserCommentView,
        private val bean: UserCommentBean
    ) : ViewTreeObserver.OnPreDrawListener {
        override fun onPreDraw(): Boolean {
            view.viewTreeObserver.removeOnPreDrawListener(this)
            view.userCommentBean = bean
            return true
        }
    }

    private fun addUserComments() {
        val dialogBinding = binding ?: return
        // Adds one comment view to the flipper for each entry the provider returns.
        for (commentBean in RetainUserProvider.getRetainUsers()) {
            val commentView = RetainUserCommentView(this)
            commentView.viewTreeObserver.addOnPreDrawListener(CommentPreDrawListener(commentView, commentBean))
            dialogBinding.userCommentFlipper.addView(commentView)
        }
    }

    private fun updateFlipperScrollState(
        canScroll: Boolean,
        continueRotation: Boolean
    ) {
        // With canScroll true, continueRotation flips at once and then every 3 s; otherwise the
        // first flip comes after 3 s.
        flipperCanScroll = canScroll
        if (!canScroll) return
        val runnable = Runnable { this.scheduleNextFlip() }
        if (continueRotation) {
            runnable.run()
        } else {
            MainThreadHandler.getInstance().postDelayed(runnable, 3000L)
        }
    }

    /**
     * Reposts itself every 3 seconds for as long as flipperCanScroll stays true and the activity
     * is not destroyed.
     */
    private fun scheduleNextFlip() {
        if (!flipperCanScroll || isDestroyed) return
        binding?.userCommentFlipper?.showNext()
        MainThreadHandler.getInstance().postDelayed(Runnable { scheduleNextFlip() }, 3000L)
    }

    /**
     * Only records the animation and shows the view; playback begins in
     * updateAnimationControlStatus, which checks that visibility.
     */
    fun showLottieGuide(animData: String) {
        animationName = animData
        binding?.anim?.visibility = View.VISIBLE
    }

    private fun updateGuideDialogType() {
        val type = RetainUserProvider.getCurrentCategory()
        // An empty category shows no guide and skips animation control; an unknown one shows
        // nothing but still runs it.
        if (type.isEmpty()) return
        when (type) {
            "annotate" -> showVideoGuide(
                "video/annotate.mp4",
                R.drawable.guide_dialog_annotate_place_holder_img
            )

            "edit" -> showVideoGuide(
                "video/edit.mp4",
                R.drawable.guide_dialog_edit_place_holder_img
            )

            "scan" -> {
                imageAssetsFolder = "scan_images"
                showLottieGuide("scan.json")
            }

            "sign" -> showVideoGuide(
                "video/sign.mp4",
                R.drawable.guide_dialog_sign_place_holder_img
            )

            "fillform" -> showVideoGuide(
                "video/fill.mp4",
                R.drawable.guide_dialog_fill_place_holder_img
            )

            "convert" -> {
                showImageFlipper(
                    R.drawable.func_guide_convert_excel,
                    R.drawable.func_guide_convert_word,
                    R.drawable.func_guide_convert_ppt
                )
                // No completion callback exists for the image flipper, so comment rotation is
                // started here with a 3 s delay.
                updateFlipperScrollState(true, false)
            }
        }
        // Must come after the when, because it acts on the visibilities the branches set.
        updateAnimationControlStatus()
    }

    private fun showVideoGuide(assetPath: String, placeHolderRes: Int) {
        val dialogBinding = binding ?: return
        dialogBinding.videoPlay.visibility = View.VISIBLE
        // The placeholder image covers the TextureView until the player reports its first rendered
        // frame.
        dialogBinding.videoPlaceHolder.visibility = View.VISIBLE
        dialogBinding.videoPlaceHolder.setImageResource(placeHolderRes)
        mediaPlayer = MediaPlayer()
        prepareVideoFile(assetPath)
    }

    private fun showImageFlipper(vararg imageResIds: Int) {
        val dialogBinding = binding ?: return
        for (resId in imageResIds) {
            val imageView = ImageView(this)
            imageView.setImageResource(resId)
            dialogBinding.viewFlipper.addView(imageView)
        }
        dialogBinding.viewFlipper.visibility = View.VISIBLE
        // Images change every 6000 ms; flipping itself starts in updateAnimationControlStatus.
        dialogBinding.viewFlipper.setFlipInterval(6000)
    }

    private fun intiView() {
        // 24 hours in ms minus the time since the stored countdown start; for example, a start 20
        // h ago leaves 14,400,000 ms (4 h), and anything older than 24 h gives zero or less and
        // hides the timer.
        val timeLeftMs = 86400000L - (System.currentTimeMillis() - TemporaryPrefs.getSubscribeBtnCountdownTime())
        binding?.cdTimeView?.let {
            it.setTextSize(24f)
            it.setTextColor(Color.parseColor("#F7002B"))
            if (timeLeftMs > 0L) {
                it.visibility = View.VISIBLE
                it.createTimer(timeLeftMs)
                it.start()
            } else {
                it.visibility = View.GONE
            }
        }
    }

    private fun setContentLayout() {
        priceBean?.let { bean ->
            binding?.also {
                it.tvPrice.visibility = if (bean.showPrice) View.VISIBLE else View.GONE
                it.tvPrice.text = bean.priceText
                it.tvTry.text = bean.buyText
            }
        }
    }

    private fun closeActivity() {
        // Finishes only once the base class has set sheetBehavior; before that, a click does
        // nothing.
        if (sheetBehavior != null) {
            finish()
        }
    }

    private fun updatePlaybackState() {
        // The cached file in the tag and the surface arrive in either order, so both paths call
        // this, and only the second passes; preparation is posted to the main looper because the
        // copy path calls from a background thread.
        if (binding != null && surface != null && binding!!.videoPlay.tag != null) {
            mediaPlayer?.let {
                Handler(Looper.getMainLooper()).post { prepareMediaPlayer(it) }
            }
        }
    }

    private fun prepareMediaPlayer(mediaPlayer: MediaPlayer) {
        try {
            if (mediaPlayer.isPlaying) {
                return
            }
            // The cached copy of the asset, set as the view's tag by prepareVideoFile.
            mediaPlayer.setDataSource((binding!!.videoPlay.tag as? File)?.absolutePath ?: "")
            mediaPlayer.setSurface(surface)
            mediaPlayer.setOnPreparedListener {
                // Hides the placeholder only on the rendering-start event and reports it handled;
                // other info events return false.
                mediaPlayer.setOnInfoListener { _: MediaPlayer?, what: Int, _: Int ->
                    if (what != MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                        return@setOnInfoListener false
                    }
                    binding!!.videoPlaceHolder.visibility = View.GONE
                    true
                }
                if (!mediaPlayer.isPlaying) {
                    startMediaPlayer(mediaPlayer)
                }
            }
            mediaPlayer.setOnCompletionListener {
                // After a run ends, comments rotate at once, then after 6 s rotation is stopped
                // and the video restarts, unless the activity is finishing.
                MainThreadHandler.getInstance().postDelayed({
                    if (!isFinishing) {
                        updateFlipperScrollState(
                            false,
                            false
                        )
                        startMediaPlayer(mediaPlayer)
                    }
                }, 6000L)
                updateFlipperScrollState(true, true)
            }
            // Synchronous prepare, which fires the prepared listener; any exception in this setup
            // is printed and leaves the video unplayed with the placeholder showing.
            mediaPlayer.prepare()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun startMediaPlayer(mediaPlayer: MediaPlayer) {
        try {
            // Any Throwable from start, for example on a player already released, is swallowed.
            mediaPlayer.start()
        } catch (e: Throwable) {
        }
    }

    private fun prepareVideoFile(assetsPath: String) {
        val dialogBinding = binding ?: return
        if (TextUtils.isEmpty(assetsPath)) {
            Logger.logError(NewRetainActivity::class.java.simpleName, "asset path is null")
            closeActivity()
            return
        }
        // Naming the cache file by the MD5 of the asset path maps each asset to one stable file
        // under externalCacheDir/.guide that later launches reuse.
        val fileName = Md5Util.stringMd5(assetsPath)
        val guideDir = File(externalCacheDir, ".guide")
        if (!guideDir.exists()) {
            guideDir.mkdirs()
        }
        val copyFile = File(guideDir, fileName)
        // An existing copy is used without copying again.
        if (copyFile.exists()) {
            dialogBinding.videoPlay.tag = copyFile
            updatePlaybackState()
        } else {
            // Copy the video out of the assets on a background thread
            TaskExecutor.execute {
                try {
                    assets.open(assetsPath).use { inputStream ->
                        FileOutputStream(copyFile).use { outputStream ->
                            FileUtils.copyStream(inputStream, outputStream)
                            outputStream.flush()
                        }
                    }
                    // Publishing the tag and then calling updatePlaybackState lets playback start
                    // here if the surface is already available.
                    dialogBinding.videoPlay.tag = copyFile
                    updatePlaybackState()
                } catch (e: Exception) {
                    // A partial copy is removed so a later launch does not treat it as a complete
                    // cached file.
                    copyFile.delete()
                    Logger.logException(FunctionGuideDialog::class.java.simpleName, "", e)
                }
            }
        }
    }

    private fun startTranslateAnimation() {
        val dialogBinding = binding ?: return
        // Keyframes 0, 15, 0, -15, 0 px over 800 ms, repeated forever (repeatCount -1); it is kept
        // so onDestroy can cancel it.
        val animator = ObjectAnimator.ofFloat(dialogBinding.ivArrow, "translationX", *floatArrayOf(0f, 15f, 0f, -15f, 0f))
        animator.duration = 800
        animator.repeatCount = -1
        animator.start()
        floatAnimator = animator
    }

    private fun updateAnimationControlStatus() {
        val dialogBinding = binding ?: return
        // Only the "scan" category makes this view visible.
        if (dialogBinding.anim.visibility == View.VISIBLE) {
            val localDialogBinding = dialogBinding
            val lottieAnimationView: LottieAnimationView = localDialogBinding.anim
            lottieAnimationView.setImageAssetsFolder(imageAssetsFolder)
            lottieAnimationView.setAnimation(animationName)
            lottieAnimationView.playAnimation()
            // Repeats the video's cycle: rotate comments right after each run, then after 6 s stop
            // them and replay.
            lottieAnimationView.addAnimatorListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animator: Animator) {
                    super.onAnimationEnd(animator)
                    MainThreadHandler.getInstance().postDelayed({
                        if (!isFinishing) {
                            updateFlipperScrollState(
                                false,
                                false
                            )
                            lottieAnimationView.playAnimation()
                        }
                    }, 6000L)
                    updateFlipperScrollState(true, true)
                }
            })
        }

        if (dialogBinding.viewFlipper.visibility == View.VISIBLE) {
            dialogBinding.viewFlipper.startFlipping()
        }

        when (dialogBinding.ivAnim.visibility) {
            View.VISIBLE -> Unit
            View.GONE -> Unit
        }

        when (dialogBinding.videoPlay.visibility) {
            View.VISIBLE -> Unit
            View.GONE -> Unit
        }
    }

    /**
     * Back is ignored so the sheet can only be left through its buttons.
     */
    override fun onBackPressed() {
        /*do nothing*/
    }

    override fun onDestroy() {
        super.onDestroy()
        // The arrow animator repeats forever, so it is cancelled here.
        if (floatAnimator != null) {
            floatAnimator!!.cancel()
        }
    }

    override fun getContentLayoutId(): Int = R.layout.activity_new_retain_layout

    override fun isHideable(): Boolean = false

    override fun finish() {
        // Pauses the countdown, then sends RESULT_OK (-1) in both cases, and the caller tells them
        // apart by which extra key is present.
        binding?.cdTimeView?.pause()
        when (result) {
            "const_result_buy" -> {
                val intent = Intent()
                intent.putExtra("const_result_buy", "CONST_RESULT_BUY")
                setResult(-1, intent)
            }

            "const_result_cancel" -> {
                val intent = Intent()
                intent.putExtra("const_result_cancel", "CONST_RESULT_CANCEL")
                setResult(-1, intent)
            }
        }
        super.finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        @Suppress("DEPRECATION")
        val serializableExtra = intent?.getSerializableExtra("retain_dialog_show_price_bean")
        // A missing extra or one of another type leaves priceBean null.
        priceBean = serializableExtra as? BaseBillingFragment.RetainLogicBean
        super.onCreate(savedInstanceState)
        overridePendingTransition(R.anim.activity_bottom_enter, -1)
        setFinishOnTouchOutside(false)
    }

    companion object
}
